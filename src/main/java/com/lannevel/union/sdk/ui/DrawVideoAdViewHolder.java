/*
 * Looks up the views of one draw video ad item once, in its constructor. It keeps them in final
 * public fields, so binding code can reach them without further lookups.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of layout listitem_ad_draw_video.
 */
public final class DrawVideoAdViewHolder {
    /**
     * Held as a ViewGroup, so child views can be added to it.
     */
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    public final ImageView img_thumb;
    public final ImageView iv_head_icon;
    public final ImageView iv_app_icon;
    public final TextView user_nick_name;
    public final TextView tv_desc;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final ProgressBar pb_ad;
    /**
     * These three are typed only as View, so callers can set visibility or click handling, but
     * need a cast for anything else.
     */
    public final View iv_close;
    public final View rl_ad_detail_card;
    public final View ll_ad_detail;
    public final TextView tv_video_ad_action;
    public final TextView btn_video_ad_action;

    /**
     * Each lookup searches under the given view. An id missing from it leaves that field null, and
     * a view of another class fails with a ClassCastException on assignment.
     */
    public DrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        pb_ad = view.findViewById(R.id.pb_ad);
        iv_close = view.findViewById(R.id.iv_close);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
    }
}

/*
 * Holds the views of a GDT draw video item, found once in the constructor. The container is the
 * SDK's NativeAdContainer and the video area is its MediaView, so the item can be bound with the
 * qq.e native ad classes. The other fields are the title, action, description, timer and app card
 * views.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The views of layout listitem_gdt_ad_draw_video.
 */
public final class GDTDrawVideoAdViewHolder {
    /**
     * These two are declared with the SDK's own types. The layout must put a NativeAdContainer and
     * a MediaView under these ids, or the constructor fails with a ClassCastException.
     */
    public final NativeAdContainer layout_container_ad;
    public final MediaView video_layout;
    public final RelativeLayout adInfoContainer;
    public final View layoutTitle;
    public final View layoutAction;
    public final TextView ad_title;
    public final TextView ad_action;
    public final TextView tv_ad_desc;
    public final TextView ad_video_time;
    public final View rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final View iv_close;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final TextView tv_video_ad_action;

    /**
     * A missing id leaves its field null rather than failing.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_title = view.findViewById(R.id.ad_title);
        ad_action = view.findViewById(R.id.ad_action);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        iv_close = view.findViewById(R.id.iv_close);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
    }
}

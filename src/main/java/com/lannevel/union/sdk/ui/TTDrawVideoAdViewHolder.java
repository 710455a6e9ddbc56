/*
 * Holds the views of a TT draw video item, looked up once in the constructor. Its container and
 * video area are plain ViewGroups, a thumbnail ImageView is added, and it shares the title,
 * action, description, timer and info container fields with the GDT holder.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of layout listitem_tt_ad_draw_video.
 */
public final class TTDrawVideoAdViewHolder {
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    public final ImageView img_thumb;
    public final RelativeLayout adInfoContainer;
    public final View layoutTitle;
    public final View layoutAction;
    public final TextView ad_title;
    public final TextView ad_action;
    public final TextView tv_ad_desc;
    public final TextView ad_video_time;

    /**
     * Lookups run under the given item view. An absent id leaves its field null, and a view of
     * another type fails when assigned.
     */
    public TTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_title = view.findViewById(R.id.ad_title);
        ad_action = view.findViewById(R.id.ad_action);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        ad_video_time = view.findViewById(R.id.ad_video_time);
    }
}

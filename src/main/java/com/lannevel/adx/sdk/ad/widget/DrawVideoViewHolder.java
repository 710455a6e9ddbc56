/*
 * Looks up every view of the inflated draw layout once and keeps them in final fields, so the ad
 * code reaches them without repeated searches.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

/**
 * The views of layout ad_draw_video.
 */
public final class DrawVideoViewHolder {
    public final DrawVideoPlayer player;
    public final View clickArea;
    public final View coverView;
    public final View contentPanel;
    public final View detailPanel;
    public final ImageView iconView;
    public final ImageView iconBgView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView actionView;
    public final TextView detailTitleView;
    public final TextView detailDescriptionView;
    public final TextView detailActionView;
    public final View detailOpenButton;

    /**
     * findViewById returns null for an id the given view does not contain, so a field is null when
     * the layout lacks that view. The generic lookup for player throws ClassCastException if the
     * player id belongs to a view that is not a DrawVideoPlayer.
     */
    public DrawVideoViewHolder(View view) {
        player = view.findViewById(R.id.player);
        clickArea = view.findViewById(R.id.clickArea);
        coverView = view.findViewById(R.id.coverView);
        contentPanel = view.findViewById(R.id.contentPanel);
        detailPanel = view.findViewById(R.id.detailPanel);
        iconView = view.findViewById(R.id.iconView);
        iconBgView = view.findViewById(R.id.iconBgView);
        titleView = view.findViewById(R.id.titleView);
        descriptionView = view.findViewById(R.id.descriptionView);
        actionView = view.findViewById(R.id.actionView);
        detailTitleView = view.findViewById(R.id.detailTitleView);
        detailDescriptionView = view.findViewById(R.id.detailDescriptionView);
        detailActionView = view.findViewById(R.id.detailActionView);
        detailOpenButton = view.findViewById(R.id.detailOpenButton);
    }
}

/*
 * Feeds a RecyclerView from the belly bar items of the FusionModel's homepage config.
 * onCreateViewHolder inflates belly_bar_item, onBindViewHolder fills the title and the white font
 * icon and sets the tap handler, and getItemCount reports the list size. The list is read once, in
 * the constructor.
 */
package com.zensanor.tenant_app.dashboard.bellyBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.joanzapata.iconify.IconDrawable;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.navigation.BellyBarItem;

import java.util.ArrayList;

/**
 * Tiles of the belly bar: the item's font icon over its link text, white on the bar's colour, as
 * the quick link tiles are drawn. A tap goes to the host listener.
 */
public class BellyBarAdapter extends RecyclerView.Adapter<BellyBarAdapter.MyViewHolder> {

    /**
     * Icon edge in dp; sizeDp converts it to pixels for the screen's density.
     */
    private static final int ICON_SIZE_DP = 32;

    private final Context mContext;
    private final ArrayList<BellyBarItem> mData;
    private final OnBellyItemTappedListener mListener;

    public BellyBarAdapter(Context context, FusionModel fusionModel, OnBellyItemTappedListener listener) {
        mContext = context;
        // The list returned by getBellyBarItems is kept as given; it must not be null, since
        // getItemCount calls size on it.
        mData = fusionModel.getHomepageConfig().getBellyBarItems();
        mListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.belly_bar_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        BellyBarItem item = mData.get(position);
        holder.tvTitle.setText(item.getLinkText());
        holder.tvTitle.setTextColor(Color.WHITE);

        // The icon class is a font-awesome key; one that cannot be built falls back to "fa-minus".
        IconDrawable icon;
        try {
            icon = new IconDrawable(mContext, item.getIosBannerIconClass());
        } catch (Exception e) {
            icon = new IconDrawable(mContext, "fa-minus");
            Crashlytics.logException(e);
        }
        // SRC_ATOP keeps the glyph's shape and paints it white, whatever colour the IconDrawable
        // had.
        icon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        holder.ivIcon.setImageDrawable(icon.sizeDp(ICON_SIZE_DP));

        // The listener captures the position it was bound at and reads the item from mData again
        // when tapped, passing it to the host.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBellyItemTapped(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the tile's icon and title views, filled by ButterKnife when the holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the host activity, which receives the tapped item.
     */
    public interface OnBellyItemTappedListener {
        void onBellyItemTapped(BellyBarItem item);
    }
}

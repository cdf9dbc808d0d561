/*
 * Feeds a drawer list to a RecyclerView: one row per navigation item, then a single footer row
 * after the last item. getItemCount adds one for the footer, and getItemViewType marks the
 * position equal to the list size as the footer, so with three items positions 0 to 2 are rows and
 * 3 is the footer. Each row takes its title, font icon, optional remote image and colours from its
 * item and the colour config, and a tap is passed to the listener. The context is taken from the
 * parent in onCreateViewHolder and used later when binding.
 */
package com.zensanor.tenant_app.navigationDrawer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.crashlytics.android.Crashlytics;
import com.joanzapata.iconify.IconDrawable;
import com.zensanor.R;
import com.zensanor.model.fusion_config.nodes.ColorConfig;
import com.zensanor.model.navigation.NavigationItemList;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed in, and read again on every bind and every click.
     */
    private ArrayList<NavigationItemList.NavigationItem> navigationItems;
    private NavigationClickedListener mListener;
    /**
     * Set from the parent each time a holder is created; binding depends on it, which holds
     * because RecyclerView creates a holder before binding it.
     */
    private Context mContext;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    private int fontColor;
    private ColorConfig mColorConfig;
    public interface NavigationClickedListener {
        void onNavigationItemTapped(NavigationItemList.NavigationItem navigationItem);
        void onSearchTapped(String searchString);
    }

    public NavigationAdapter(NavigationClickedListener listener, ArrayList<NavigationItemList.NavigationItem> list, ColorConfig colorConfig) {
        navigationItems = list;
        mListener = listener;
        mColorConfig = colorConfig;
        // Colour slot 8 is read once here, so later changes to it reach neither titles nor icon
        // tints; slots 13 and 23 are read on every bind instead.
        fontColor = colorConfig.getColor(8).getColor();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == navigationItems.size()){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if(viewType == TYPE_ITEM) {
            return new DrawerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.navigation_item, parent, false));
        }
        else if (viewType == TYPE_FOOTER){
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.navigation_footer, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The index is fixed at bind time, but the click listener looks the item up only when
        // tapped.
        final int safePosition = holder.getAdapterPosition();
        // The footer only gets its background, from colour slot 23.
        if(holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).navigationFooterView.setBackgroundColor(mColorConfig.getColor(23).getColor());
        }else {
            final NavigationItemList.NavigationItem item = navigationItems.get(safePosition);
            final DrawerViewHolder drawerViewHolder = ((DrawerViewHolder) holder);
            drawerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onNavigationItemTapped(navigationItems.get(safePosition));
                }
            });
            drawerViewHolder.tvTitle.setText(item.getTitle());
            drawerViewHolder.tvTitle.setTextColor(fontColor);
            IconDrawable iconDrawable;
            // An icon name that IconDrawable rejects falls back to a minus icon, and the exception
            // goes to Crashlytics instead of failing the bind.
            try {
                iconDrawable = new IconDrawable(mContext, item.getFontAwesome());
            } catch (Exception e) {
                iconDrawable = new IconDrawable(mContext, "fa-minus");
                Crashlytics.logException(e);
            }
            // SRC_ATOP paints fontColor over the glyph's opaque pixels, so the icon takes the
            // title colour.
            iconDrawable.setColorFilter(new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP));
            // An icon still loading for the item this row showed before is cancelled, so it cannot
            // land on this one.
            Glide.with(mContext).clear(drawerViewHolder.iconLoad);
            // The font icon shows first; when a remote icon is set, the loaded image replaces it.
            drawerViewHolder.ivIcon.setImageDrawable(iconDrawable);
            // An empty icon string means no remote image, so the row keeps the font icon.
            if (!navigationItems.get(position).getIcon().equals("")) {
                RequestOptions requestOptions = new RequestOptions().centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                // The target is kept on the holder so the next bind of this row can cancel it;
                // centerInside fits the image without cropping, and AUTOMATIC lets Glide choose
                // what to cache on disk.
                drawerViewHolder.iconLoad = Glide.with(mContext).load(navigationItems.get(position).getIcon())
                        .apply(requestOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        drawerViewHolder.ivIcon.setImageDrawable(resource);
                    }
                });
            }
            // Row background comes from colour slot 13.
            drawerViewHolder.itemView.setBackgroundColor(mColorConfig.getColor(13).getColor());
        }
    }

    @Override
    public int getItemCount() {
        // One more than the item count, for the footer, so an empty list still shows the footer.
        return navigationItems.size() + 1;
    }


    class DrawerViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tvTitle) TextView tvTitle;
        /**
         * Shadows ViewHolder's own itemView: through a DrawerViewHolder reference it means the
         * item_view view, which gets the click listener and the row background.
         */
        @BindView(R.id.item_view) View itemView;
        /** The icon load last started for this row, or null. */
        SimpleTarget<Drawable> iconLoad;

        DrawerViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.navigationFooterImage) ImageView ivLogo;
        @BindView(R.id.navigationFooterView) View navigationFooterView;
        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}

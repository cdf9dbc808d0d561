/*
 * Fills a grid of quick-link tiles from a list of navigation items and reports a tap on a tile to
 * a listener. For each bound tile the title is set in white and a white font icon named by the
 * item is shown at once. If the item also has an icon URL, Glide loads it and replaces the font
 * icon when it is ready. The icon box is sized from the screen width, which is read once at
 * construction.
 */
package com.zensanor.tenant_app.dashboard.quickLinks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import com.zensanor.model.navigation.NavigationItemList;

import java.util.ArrayList;

public class QuickLinksAdapter extends RecyclerView.Adapter<QuickLinksAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Held by reference; binding and getItemCount read this list directly, so it must not change
     * without notifying the adapter.
     */
    private final ArrayList<NavigationItemList.NavigationItem> mData;
    private final OnQuicklinkTappedListener mListener;
    private int parentHeight;
    private float screenWidth;


    public QuickLinksAdapter(Context context, ArrayList<NavigationItemList.NavigationItem> quickLinkItems,
                             OnQuicklinkTappedListener listener) {
        mContext = context;
        mData = quickLinkItems;
        mListener = listener;
        // Screen width in pixels, taken once here, so a later rotation does not update it.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without attaching, because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.quick_links_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.tvTitle.setText(mData.get(position).getTitle());
        holder.tvTitle.setTextColor(Color.WHITE);
        IconDrawable icon = null;
        // If an item's icon name cannot be built into an icon, a minus icon is used instead and
        // the exception is reported to Crashlytics rather than failing the bind.
        try {
            icon = new IconDrawable(mContext, mData.get(position).getFontAwesome());
        } catch (Exception e) {
            icon = new IconDrawable(mContext, "fa-minus");
            Crashlytics.logException(e);
        }
        icon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        // Sized to 50 dp, this drawable shows until any remote icon arrives.
        IconDrawable sizedIcon = icon.sizeDp(50);
        // An icon still loading for the item this holder showed before is cancelled, so it cannot
        // land on this one.
        Glide.with(mContext).clear(holder.iconLoad);
        holder.ivIcon.setImageDrawable(sizedIcon);

        // An empty icon string means there is no remote image, so the font icon stays.
        if (!mData.get(position).getIcon().equals("")) {

            RequestOptions options = new RequestOptions()
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // The target is kept on the holder so the next bind of this holder can clear it; its
            // callback writes into the holder captured here.
            holder.iconLoad = Glide.with(mContext)
                    .load(mData.get(position).getIcon())
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            holder.ivIcon.setImageDrawable(resource);

                        }
                    });
        }

        //setting the width of the icon
        holder.ivIcon.getLayoutParams().width = (int) screenWidth / 4;
        // The icon width was just set to a quarter of the screen. For example, 1080 px gives 270
        // px, and after this switch the height is set equal, making the icon 270×270. Positions
        // 0–5 get a background color here; later ones get the tile's own background back.
        switch (position) {
            case 0:
                holder.itemView.setBackgroundColor(Color.parseColor("#00b588"));
                break;
            case 1:
                holder.itemView.setBackgroundColor(Color.parseColor("#5b1f69"));
                break;
            case 2:
                holder.itemView.setBackgroundColor(Color.parseColor("#8d78b7"));
                break;
            case 3:
                holder.itemView.setBackgroundColor(Color.parseColor("#bd3632"));
                break;
            case 4:
                holder.itemView.setBackgroundColor(Color.parseColor("#4e4e4b"));
                break;
            case 5:
                holder.itemView.setBackgroundColor(Color.parseColor("#6cc8bf"));
                break;
            default:
                holder.itemView.setBackgroundResource(R.color.tile_background);
                break;

        }
        //keeping the height the same as the width
        holder.ivIcon.getLayoutParams().height = holder.ivIcon.getLayoutParams().width;
        //reload the view
        holder.ivIcon.requestLayout();

        // The click hands the listener the item at the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onQuicklinkTapped(mData.get(position));

            }
        });

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds a tile's container, icon and title, which ButterKnife looks up from the tile layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemView)
        ConstraintLayout itemView;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        /** The icon load last started for this tile, or null. */
        SimpleTarget<Drawable> iconLoad;


        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the host activity; the fragment casts getActivity to this when it builds the
     * adapter.
     */
    public interface OnQuicklinkTappedListener {
        void onQuicklinkTapped(NavigationItemList.NavigationItem item);
    }
}

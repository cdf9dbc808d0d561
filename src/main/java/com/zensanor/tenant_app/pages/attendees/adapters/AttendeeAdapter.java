/*
 * Shows attendees as rows, each with the name in "Last, First" form, a photo or initials tile and
 * a gray chevron, and passes row taps to a listener. onCreateViewHolder inflates the row layout,
 * onBindViewHolder fills it from the current list, and updateList swaps the whole list and redraws
 * every row. Photos are fetched with Glide from the base URL plus an uploads path. The holder
 * keeps its running load, so a reused row can cancel it before it starts another.
 */
package com.zensanor.tenant_app.pages.attendees.adapters;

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
import com.joanzapata.iconify.IconDrawable;
import com.zensanor.R;
import com.zensanor.model.fusion_config.nodes.AttendeeConfig;
import com.zensanor.utilities.CommonUtils;
import com.zensanor.utilities.TextDrawable;

import java.util.ArrayList;

public class AttendeeAdapter extends RecyclerView.Adapter<AttendeeAdapter.MyViewHolder> {
    private final Context mContext;
    /**
     * Prefix for photo URLs; each attendee's photo file name is appended after
     * "/_uploads/profiles/".
     */
    private final String mBaseUrl;
    private final OnAttendeeTappedListener mListener;
    /**
     * Replaced by reference in updateList and read on every bind and tap, so edits made to the
     * same list elsewhere show only after a notify call.
     */
    private ArrayList<AttendeeConfig> mData;

    public AttendeeAdapter(Context context, String baseUrl, ArrayList<AttendeeConfig> data, OnAttendeeTappedListener listener) {
        mContext = context;
        mBaseUrl = baseUrl;
        mData = data;
        mListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.attendee_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Points the adapter at the new list and rebinds all rows, whatever changed.
     */
    public void updateList(ArrayList<AttendeeConfig> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final AttendeeConfig attendee = mData.get(position);
        // fullName, in First Last order, feeds the initials, while the row shows Last, First. For
        // example, first " Ann " and last "Lee" give "Ann Lee" and "Lee, Ann". Both getters must
        // return non-null strings or trim throws.
        final String fullName = attendee.getFirstName().trim() + " " + attendee.getLastName().trim();
        String name = attendee.getLastName().trim() + ", " + attendee.getFirstName().trim();

        holder.tvName.setText(name);

        // Initials placeholder, shown when there is no photo or loading it fails
        String initials = CommonUtils.getInitials(fullName);
        final TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.parseColor("#bcbdbc"))
                .withBorder(2)
                .endConfig()
                .buildRect(initials, Color.parseColor("#aaaaaa"));

        // A photo still loading for the attendee this row showed before is cancelled, so it
        // cannot land on this one.
        Glide.with(mContext).clear(holder.photoLoad);
        // An empty photo name means there is no photo, so the initials tile is set at once and no
        // load starts. The photo name must not be null.
        if (attendee.getPhoto().equals("")) {
            holder.ivSpeaker.setBackground(drawable);
        } else {
            // centerCrop fills the image box and crops what overflows; AUTOMATIC lets Glide choose
            // what to keep in its disk cache.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            // The target is kept in the holder so that the clear call above can cancel it the next
            // time this holder is bound. Both callbacks set the view background rather than its
            // image, so photo and initials are drawn the same way.
            holder.photoLoad = Glide.with(mContext)
                    .load(mBaseUrl + "/_uploads/profiles/" + attendee.getPhoto())
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            holder.ivSpeaker.setBackground(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            holder.ivSpeaker.setBackground(drawable);
                        }
                    });
        }

        // The chevron is rebuilt on every bind. SRC_ATOP keeps the icon's shape and paints it
        // gray.
        IconDrawable chevronIcon = new IconDrawable(mContext, "fa-chevron-right");
        chevronIcon.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
        holder.ivDetail.setImageDrawable(chevronIcon);

        // The listener reads mData at the position captured at bind time, so it gets whatever
        // attendee sits at that index in the current list when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onAttendeeTapped(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the row's views, which ButterKnife.bind fills from the ids in the annotations.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemView)
        ConstraintLayout itemView;
        @BindView(R.id.ivSpeaker)
        ImageView ivSpeaker;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivDetail)
        ImageView ivDetail;
        /** The photo load last started for this row, or null. */
        SimpleTarget<Drawable> photoLoad;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the attendee of the tapped row.
     */
    public interface OnAttendeeTappedListener {
        void onAttendeeTapped(AttendeeConfig attendee);
    }
}

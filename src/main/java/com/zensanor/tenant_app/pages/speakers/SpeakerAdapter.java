/*
 * Feeds a list of speakers into a scrolling list, filling one row per speaker with name, company,
 * job title and either a photo or an initials tile. How a row looks depends on the display type
 * fixed at construction. LAYOUT_1 shows a favorite heart, a detail chevron and, when key contacts
 * are on, LinkedIn and email text, while LAYOUT_2 shows the bio and hides both icons. Taps on a
 * row or on the heart go to the listener given at construction, and updateList swaps the whole
 * list and redraws every row.
 */
package com.zensanor.tenant_app.pages.speakers;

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
import com.zensanor.Constants;
import com.zensanor.R;
import com.zensanor.model.fusion_config.nodes.SpeakerConfig;
import com.zensanor.utilities.CommonUtils;
import com.zensanor.utilities.TextDrawable;

import java.util.ArrayList;

public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.MyViewHolder> {
    /**
     * Receives the user's actions on a row; each callback gets the speaker at the position the row
     * had when it was bound.
     */
    public interface OnSpeakerTappedListener {
        void onSpeakerFavorited(SpeakerConfig speaker);
        void onSpeakerTapped(SpeakerConfig speaker);
        void onSpeakerUnfavorited(SpeakerConfig speaker);
    }

    private final Context mContext;
    private final OnSpeakerTappedListener mListener;
    private final Constants.SpeakerDisplayType mDisplayType;
    private ArrayList<SpeakerConfig> mData;
    /**
     * Server root that photo file names are joined to, as baseUrl + "/_uploads/profiles/" + name.
     */
    private final String mBaseUrl;
    /**
     * When true, LAYOUT_1 rows swap the heart and chevron for LinkedIn and email lines.
     */
    private boolean keyContactsEnabled = false;


    public SpeakerAdapter(Context context, String baseUrl, boolean keyContactsEnabled, Constants.SpeakerDisplayType type, ArrayList<SpeakerConfig> data, OnSpeakerTappedListener listener) {
        mContext = context;
        mDisplayType = type;
        mBaseUrl = baseUrl;
        mData = data;
        mListener = listener;
        this.keyContactsEnabled = keyContactsEnabled;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.speaker_item, parent, false);
        return new MyViewHolder(itemView);
    }
    
    public void updateList(ArrayList<SpeakerConfig> data) {
        mData = data;
        // notifyDataSetChanged redraws all rows, since the new list may differ in any position and
        // in length.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        SpeakerConfig speaker = mData.get(position);
        // Both parts are trimmed before joining, so a speaker with no names yields a single space,
        // which the trim check below treats as empty. Example: " Ada " and "Lee" give "Ada Lee".
        final String fullName = speaker.getFirstName().trim() + " " + speaker.getLastName().trim();

        // The layout step runs before the shared text fields are set; a type other than these two
        // leaves icon and bio visibility as they are.
        if (mDisplayType == Constants.SpeakerDisplayType.LAYOUT_1) {
            configureLayout1(holder, position);
        } else if (mDisplayType == Constants.SpeakerDisplayType.LAYOUT_2) {
            configureLayout2(holder, position);
        }

        // Each text field is hidden when its value is empty, and otherwise made visible and set;
        // visibility is set in both branches because a reused row may have hidden the field for an
        // earlier speaker.
        if (fullName.trim().equals("")) {
            holder.tvName.setVisibility(View.GONE);
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(fullName);
        }

        if (speaker.getCompany().equals("")) {
            holder.tvCompany.setVisibility(View.GONE);
        } else {
            holder.tvCompany.setVisibility(View.VISIBLE);
            holder.tvCompany.setText(speaker.getCompany());
        }


        if (speaker.getJobTitle().equals("")) {
            holder.tvPosition.setVisibility(View.GONE);
        } else {
            holder.tvPosition.setVisibility(View.VISIBLE);
            holder.tvPosition.setText(speaker.getJobTitle());
        }

        String initials = CommonUtils.getInitials(fullName);
        // The initials tile is built for every row, even one with a photo, because it is also the
        // fallback when the photo load fails.
        final TextDrawable initialsDrawable = TextDrawable.builder().beginConfig().textColor(Color.parseColor("#bcbdbc")).withBorder(2).endConfig().buildRect(initials, Color.parseColor("#aaaaaa"));

        // Images. A photo still loading for the speaker this row showed before is cancelled, so
        // it cannot land on this one.
        Glide.with(mContext).clear(holder.photoLoad);
        // An empty photo name skips the network load and shows the tile at once.
        if (speaker.getPhotoName().equals("")) {
            holder.ivSpeaker.setBackground(initialsDrawable);
        } else {
            RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // The target is kept on the holder so the next bind of this row can cancel it; both
            // callbacks set the view's background, not its image source.
            holder.photoLoad = Glide.with(mContext).load(mBaseUrl + "/_uploads/profiles/" + speaker.getPhotoName()).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    holder.ivSpeaker.setBackground(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    holder.ivSpeaker.setBackground(initialsDrawable);
                }
            });
        }
    }

    /**
     * Sets up a LAYOUT_1 row: heart coloured by follow state, chevron, a tap handler on the whole
     * row and, with key contacts on, LinkedIn and email lines. The position is captured at bind
     * time and used by both click handlers.
     */
    private void configureLayout1(final MyViewHolder holder, final int position) {
        holder.tvBio.setVisibility(View.GONE);
        final IconDrawable favoriteIconSelected = new IconDrawable(mContext, "fa-heart");
        final IconDrawable detailIcon = new IconDrawable(mContext, "fa-chevron-right");

        // A non-empty getFollowed value counts as followed and paints the heart red; an empty one
        // paints it gray.
        if (!mData.get(position).getFollowed().equals("")) {
            favoriteIconSelected.setColorFilter(new PorterDuffColorFilter(Color.RED,
                    PorterDuff.Mode.SRC_ATOP));
        } else {
            favoriteIconSelected.setColorFilter(new PorterDuffColorFilter(Color.GRAY,
                    PorterDuff.Mode.SRC_ATOP));
        }
        detailIcon.setColorFilter(new PorterDuffColorFilter(Color.GRAY,
                PorterDuff.Mode.SRC_ATOP));
        holder.ivFavorite.setImageDrawable(favoriteIconSelected);

        holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heart is recoloured at once from the follow state as it stands at tap time,
                // and the listener is told to follow or unfollow; the stored state itself is not
                // changed here.
                if (!mData.get(position).getFollowed().equals("")) {
                    favoriteIconSelected.setColorFilter(new PorterDuffColorFilter(Color.GRAY,
                            PorterDuff.Mode.SRC_ATOP));
                    mListener.onSpeakerUnfavorited(mData.get(position));
                } else {
                    favoriteIconSelected.setColorFilter(new PorterDuffColorFilter(Color.RED,
                            PorterDuff.Mode.SRC_ATOP));
                    mListener.onSpeakerFavorited(mData.get(position));
                }
                holder.ivFavorite.setImageDrawable(favoriteIconSelected);
            }
        });

        holder.ivDetail.setImageDrawable(detailIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSpeakerTapped(mData.get(position));
            }
        });
        // Key contacts mode hides both icons; tvPhone carries the LinkedIn address and tvBio the
        // email, each shown only when non-empty and tinted blue.
        if (this.keyContactsEnabled) {
            holder.ivFavorite.setVisibility(View.GONE);
            holder.ivDetail.setVisibility(View.GONE);

            String linkedinURL = mData.get(position).getLinkedinURL();
            String email = mData.get(position).getEmail();

            if (linkedinURL.equals("")) {
                holder.tvPhone.setVisibility(View.GONE);
            } else {
                holder.tvPhone.setVisibility(View.VISIBLE);
                holder.tvPhone.setTextColor(Color.parseColor("#007aff"));
                holder.tvPhone.setText(mData.get(position).getLinkedinURL());
            }

            if (email.equals("")) {
                holder.tvBio.setVisibility(View.GONE);
            } else {
                holder.tvBio.setVisibility(View.VISIBLE);
                holder.tvBio.setTextColor(Color.parseColor("#007aff"));
                holder.tvBio.setText(mData.get(position).getEmail());
            }

        } else {
            // Without key contacts both extra lines are hidden; tvBio was already hidden at the
            // start of this method.
            holder.tvBio.setVisibility(View.GONE);
            holder.tvPhone.setVisibility(View.GONE);
        }
    }

    /**
     * LAYOUT_2 rows show the bio when it is non-empty and never show the heart or chevron, so no
     * click handlers are set here.
     */
    private void configureLayout2(final MyViewHolder holder, final int position) {
        if (mData.get(position).getBio().equals("")) {
            holder.tvBio.setVisibility(View.GONE);
        } else {
            holder.tvBio.setVisibility(View.VISIBLE);
            holder.tvBio.setText(mData.get(position).getBio());
        }
        holder.ivFavorite.setVisibility(View.GONE);
        holder.ivDetail.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds one row's child views; the ButterKnife.bind call in the constructor fills the
     * annotated fields by id.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemView) ConstraintLayout itemView;
        @BindView(R.id.ivSpeaker) ImageView ivSpeaker;
        @BindView(R.id.ivHeart) ImageView ivFavorite;
        @BindView(R.id.tvName) TextView tvName;
        @BindView(R.id.tvCompany) TextView tvCompany;
        @BindView(R.id.tvBio) TextView tvBio;
        @BindView(R.id.tvPosition) TextView tvPosition;
        @BindView(R.id.tvPhone) TextView tvPhone;
        @BindView(R.id.ivDetail) ImageView ivDetail;
        /** The photo load last started for this row, or null. */
        SimpleTarget<Drawable> photoLoad;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

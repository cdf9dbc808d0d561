/*
 * Binds a list of sessions to agenda rows for a RecyclerView and reports row taps and heart taps
 * to a listener. The adapter holds the caller's list, not a copy, and each bind reads one session
 * to fill its title, time range, optional track line, a time header and colored category or tag
 * labels. This code only reads the follow state. The heart handler asks the listener to favorite
 * or delete, and the listener changes the session. timeHeaders holds the distinct start times,
 * filled by the constructor and resetHeaders, while onBindViewHolder decides each header by
 * scanning the session list.
 */
package com.zensanor.tenant_app.pages.agenda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.zensanor.R;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Category;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Tag;
import com.zensanor.utilities.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one row per session in list order. A time header appears only on the first row of each
 * distinct start time.
 */
public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * The caller's own list, so rows reflect later edits to it once RecyclerView is told to rebind
     * them.
     */
    private final ArrayList<Session> mData;
    private final OnSessionTappedListener mListener;
    /**
     * The list's distinct start times in first-seen order; resetHeaders refills it from the
     * current list.
     */
    private ArrayList<String> timeHeaders = new ArrayList<>();


    /**
     * Inflates one agenda_item row without attaching it, so RecyclerView can attach it. The
     * holder's constructor then binds its child views.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.agenda_item, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Rebuilds the header times from the current list, one entry per distinct start time, in
     * first-seen order. An empty list leaves none.
     */
    public void resetHeaders() {
        // Clearing first keeps start times from an earlier list out of the rebuilt one.
        timeHeaders.clear();
        for(Session session: mData) {
            // Duplicates are skipped by a linear contains check, e.g. start times A, A, B give [A,
            // B].
            if (!timeHeaders.contains(session.getStartTime())) {
                timeHeaders.add(session.getStartTime());

            }
        }
    }

    /**
     * Each bind sets every view, including visibility and listeners, because holders are recycled
     * and would otherwise keep state from the session bound before.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).getTitle());
        //set icons

        final IconDrawable heartIcon = new IconDrawable(mContext, "fa-heart");
        // Fresh icon drawables are made on each bind, so a tint set on one row's icon does not
        // reach the icons of another row.
        IconDrawable clockIcon = new IconDrawable(mContext, "fa-clock-o");
        IconDrawable locationIcon = new IconDrawable(mContext, "fa-thumb-tack");
        IconDrawable detailIcon = new IconDrawable(mContext, "fa-chevron-right");

        //set colors
        if (!mData.get(position).getFollowed().equals("")) {
            // A non-empty followed value makes the heart red, and an empty one makes it gray.
            heartIcon.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
        }
        else {
            heartIcon.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
        }
        clockIcon.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
        detailIcon.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));


        holder.ivFavorite.setImageDrawable(heartIcon);
        // The handler captures this bind's position and heart drawable, and the next bind of the
        // holder replaces it with a new one.
        holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Followed sessions are reported as deleted and others as favorited. The listener
                // owns the follow state, and this handler only reports it and recolors the heart
                // with the new state.
                if (!mData.get(position).getFollowed().equals("")) {
                    heartIcon.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
                    mListener.onSessionDeleted(mData.get(position));
                }
                else {
                    heartIcon.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
                    mListener.onSessionFavorited(mData.get(position));
                }
                holder.ivFavorite.setImageDrawable(heartIcon);
            }
        });

        holder.ivClock.setImageDrawable(clockIcon);

        // An empty track hides both the pin and its text. The else branch sets both back to
        // VISIBLE because a recycled row may have hidden them.
        if (mData.get(position).getTrack().equals("")) {
            holder.ivLocation.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.GONE);
        }
        else {
            locationIcon.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
            holder.ivLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.ivLocation.setImageDrawable(locationIcon);
            holder.tvLocation.setText(mData.get(position).getTrack());
        }

        holder.ivDetail.setImageDrawable(detailIcon);

        // A tap anywhere on the row passes the session at this bind's position to onSessionTapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSessionTapped(mData.get(position));
            }
        });

        holder.tvTitle.setText(mData.get(position).getTitle());
        Date start = mData.get(position).getStartDT();
        Date end = mData.get(position).getEndDT();

        // The pattern gives 12-hour time with an AM/PM marker in the device locale, e.g. 14:05
        // becomes 2:05 PM.
        SimpleDateFormat desiredDateFormat = new SimpleDateFormat("h:mm aa", Locale.getDefault());
        String startStr = desiredDateFormat.format(start);

        // Without an end time only the start is shown. Otherwise the text is start and end joined
        // by " - ", e.g. "9:00 AM - 10:30 AM".
        if (end != null) {
            String endStr = desiredDateFormat.format(end);
            holder.tvTime.setText(startStr + " - " + endStr);

        } else {
            holder.tvTime.setText(startStr);

        }

        // Only the first row in the list with this start time shows the header, however often
        // rows are bound again on scrolling. The header shows the formatted time, not the raw
        // start string.
        int first = 0;
        while (!mData.get(first).getStartTime().equals(mData.get(position).getStartTime())) first++;
        // The scan always ends at or before position because the row's own session matches. For
        // start times A, A, B, rows 0 and 2 show a header and row 1 hides it.
        if (first == position)
        {
            holder.tvHeader.setText(startStr);
            holder.tvHeader.setVisibility(View.VISIBLE);

        }
        else {
            // GONE also removes the header's space, so rows after the first in a time group sit
            // directly under it.
            holder.tvHeader.setVisibility(View.GONE);

        }

        //manage categories
        holder.rvTags.removeAllViews();

        // Categories take precedence, so tags are shown only for a session with no categories. The
        // labels were removed just above because a recycled row keeps its old children.
        if(mData.get(position).getCategories().size() > 0) {
            for (Category cat: mData.get(position).getCategories()) {
                // parseColor throws IllegalArgumentException on a color string it cannot read. The
                // parsed color is replaced by red when the name, ignoring case, is high, very high
                // or extra high.
                int color = Color.parseColor(cat.getColor());
                if (cat.getCategoryName().toLowerCase().equals("high")
                        || cat.getCategoryName().toLowerCase().equals("very high")
                        || cat.getCategoryName().toLowerCase().equals("extra high")) {
                    color = Color.RED;
                }
                AppCompatTextView tvCat = buildLabel(cat.getCategoryName(), color);
                holder.rvTags.addView(tvCat);
            }

        }
        else {
            for (Tag tag: mData.get(position).getTags()) {
                // Tags always use their own parsed color, with no name-based override.
                AppCompatTextView tvCat = buildLabel(tag.getTagName(), Color.parseColor(tag.getTagColor()));
                holder.rvTags.addView(tvCat);
            }
        }
    }

    /**
     * Builds a white 10sp label on the rounded category background, padded 8dp on the sides and
     * 4dp top and bottom. Color.BLACK leaves the background untinted, and any other color tints it
     * with SRC_ATOP.
     */
    private AppCompatTextView buildLabel(String text, int color) {
        //create and initialize the label
        AppCompatTextView tvCategory = new AppCompatTextView(mContext);
        tvCategory.setText(text);
        tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvCategory.setPadding((int)dpToPx(8), (int)dpToPx(4), (int)dpToPx(8), (int) dpToPx(4));

        Drawable background = ContextCompat.getDrawable(mContext, R.drawable.category_rounded_corner);
        if (color != Color.BLACK) {
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        tvCategory.setBackground(background);

        return tvCategory;
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 8dp at density 2.0 gives 16.0. Callers
     * cast the result to int, which drops the fraction.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy. Fills the header times the same
     * way as resetHeaders.
     */
    public AgendaAdapter(Context context, ArrayList<Session> data, OnSessionTappedListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mListener = listener;

        timeHeaders.clear();

        for (Session session: data) {
            if (!timeHeaders.contains(session.getStartTime()))
                timeHeaders.add(session.getStartTime());
        }


    }

    /**
     * Each annotated field receives the view with the matching id when the constructor calls
     * ButterKnife.bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivClock)
        ImageView ivClock;
        @BindView(R.id.ivLocation)
        ImageView ivLocation;
        @BindView(R.id.ivFavorite)
        ImageView ivFavorite;
        @BindView(R.id.tvLocation)
        TextView tvLocation;
        @BindView(R.id.rvTags)
        FlowLayout rvTags;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.itemView)
        ConstraintLayout itemView;
        @BindView(R.id.ivDetail)
        ImageView ivDetail;
        @BindView(R.id.tvHeader)
        TextView tvHeader;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onSessionTapped is called for a row tap. A heart tap calls onSessionFavorited for an
     * unfollowed session and onSessionDeleted for a followed one.
     */
    public interface OnSessionTappedListener {
        void onSessionTapped(Session session);
        void onSessionFavorited(Session session);
        void onSessionDeleted(Session session);
    }


}

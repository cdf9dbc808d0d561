/*
 * Shows general-info entries as RecyclerView rows and reports taps through OnInfoTappedListener.
 * The owner passes in the list and the listener, and updateList later swaps the list and redraws
 * every row. Each bind reads the entry at its position and draws one of two rows: a placeholder
 * that ignores clicks, or a row with a grey chevron whose click hands that entry to the listener.
 */
package com.zensanor.tenant_app.pages.generalInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.zensanor.R;
import com.zensanor.model.fusion_config.nodes.GeneralInfoConfig;

import java.util.ArrayList;

public class GeneralInfoAdapter extends RecyclerView.Adapter<GeneralInfoAdapter.MyViewHolder> {

    private final Context mContext;
    private final String mBaseUrl;

    /**
     * The list is held by reference, so the item count and the rows follow whichever list was
     * passed in last.
     */
    private ArrayList<GeneralInfoConfig> mData;
    private final OnInfoTappedListener mListener;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemView)
        ConstraintLayout itemView;
        @BindView(R.id.ivDetail)
        ImageView ivDetail;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;

        /**
         * Binding here fills the four annotated view fields before any bind call reads them.
         */
        MyViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

        }
    }

    public interface OnInfoTappedListener {
        void onInfoTapped(GeneralInfoConfig generalInfoConfig);
    }

    public GeneralInfoAdapter(Context context, String baseUrl,
                              ArrayList<GeneralInfoConfig> data, OnInfoTappedListener listener) {
        mContext = context;
        mBaseUrl = baseUrl;
        mData = data;
        mListener = listener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.general_info_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no per-item change is worked out.
     */
    public void updateList(ArrayList<GeneralInfoConfig> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The placeholder is recognised only by this exact title text, and this branch clears the
        // click listener a recycled row may still carry.
        if (mData.get(position).getTitle().equals("Nothing Added Yet")) {
            holder.itemView.setOnClickListener(null);
            holder.ivDetail.setVisibility(View.GONE);
            holder.tvTitle.setText(mData.get(position).getTitle());
            holder.tvSubTitle.setText("Please check back later...");
        } else {
            // Captured as final so the click reports the entry bound at this moment; a later bind
            // of this holder sets a new listener in its place.
            final GeneralInfoConfig infoConfig = mData.get(position);
            IconDrawable drawable = new IconDrawable(mContext, "fa-chevron-right");
            // SRC_ATOP tints only the icon's drawn pixels grey and leaves its transparent areas
            // untouched.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP));
            holder.ivDetail.setImageDrawable(drawable);
            holder.ivDetail.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(infoConfig.getTitle());
            holder.tvSubTitle.setText("Click to Learn More...");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onInfoTapped(infoConfig);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, so no rows are drawn.
        return mData.size();
    }

}

/*
 * Shows a list of strings, one per row, keeps one row marked as selected and passes taps to a
 * listener. selectedPosition is shared between binds and clicks: a bind marks the row whose index
 * equals it, and a tap moves it and rebinds the old and new rows. updateList swaps the list and
 * redraws every row but keeps selectedPosition as it was.
 */
package com.zensanor.tenant_app.pages.attendees.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensanor.R;

import java.util.ArrayList;

public class NameAdapter extends RecyclerView.Adapter<NameAdapter.MyViewHolder> {
    private final Context mContext;
    private final OnCharTappedListener mListener;
    private ArrayList<String> mData;
    /**
     * Index into mData of the selected row, or -1 before the first bind.
     */
    private int selectedPosition = -1;

    public NameAdapter(Context context, ArrayList<String> data, OnCharTappedListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.attendee_char_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        String ch = mData.get(position);
        holder.tvChar.setText(ch);

        // With nothing selected yet, the first bound item becomes the selection
        if (selectedPosition == -1) {
            holder.itemView.setSelected(true);
            selectedPosition = position;
        } else {
            holder.itemView.setSelected(selectedPosition == position);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding the old index clears its selected state and rebinding the new one sets
                // it. For example, with 2 selected, a tap on 5 rebinds rows 2 and 5, and only 5
                // then shows as selected. The listener then gets the string at the tapped index in
                // the current list.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                mListener.onCharTapped(mData.get(position));
            }
        });
    }

    public void updateList(ArrayList<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemView)
        ConstraintLayout itemView;
        @BindView(R.id.tvChar)
        TextView tvChar;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the string of the tapped row.
     */
    public interface OnCharTappedListener {
        void onCharTapped(String ch);
    }
}

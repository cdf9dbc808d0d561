/*
 * Shows one row per date with its short weekday name and day of month, and keeps track of a single
 * selected row. The first row bound while nothing is selected becomes selected. A tap moves the
 * selection, has both the old and the new row bound again, and passes the tapped date to the
 * listener.
 */
package com.zensanor.tenant_app.pages.agenda.adapters;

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
import java.util.Date;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.MyViewHolder> {

    private final Context mContext;
    private final ArrayList<Date> mData;
    private final OnDateTappedListener mListener;
    /**
     * -1 means no row is selected yet. The first bind replaces it with that row's position.
     */
    private int selectedPosition = -1;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.agenda_day_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // EEE gives the short weekday name, e.g. Mon, and d gives the day of month without a
        // leading zero, e.g. 5.
        Date currentDate = mData.get(position);

        //format day of week
        CharSequence dayOfWeek = android.text.format.DateFormat.format("EEE", currentDate);
        //format day of month
        CharSequence dayOfMonth = android.text.format.DateFormat.format("d", currentDate);

        holder.tvDayOfMonth.setText(dayOfMonth);
        holder.tvDayOfWeek.setText(dayOfWeek);

        // Whichever row is bound first while the value is -1 becomes selected, and every later
        // bind compares its position with the stored one.
        if (selectedPosition == -1) {
            holder.itemView.setSelected(true);
            selectedPosition = position;
        }
        else {
            holder.itemView.setSelected(selectedPosition == position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prevPosition = selectedPosition;
                selectedPosition = position;

                // Rebinding both rows lets onBindViewHolder mark the old row unselected and the
                // new one selected.
                notifyItemChanged(prevPosition);
                notifyItemChanged(selectedPosition);

                mListener.onDateTapped(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public DayAdapter(Context context, ArrayList<Date> data, OnDateTappedListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mListener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDayOfMonth)
        TextView tvDayOfMonth;
        @BindView(R.id.tvDayOfWeek)
        TextView tvDayOfWeek;
        @BindView(R.id.itemView)
        ConstraintLayout itemView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnDateTappedListener {
        void onDateTapped(Date selectedDate);
    }


}

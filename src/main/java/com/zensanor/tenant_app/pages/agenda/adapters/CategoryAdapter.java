/*
 * Shows one row per parent category, each with a spinner of its child categories and a flow of
 * gray labels for the active filters. The listener holds the filter state. Binding asks
 * categoryAlreadyActive to rebuild the labels, picking a spinner entry calls addCategoryFilter and
 * adds a label, and tapping a label removes it and calls removeCategoryFilter with its text. After
 * each pick the spinner goes back to its prompt at index 0, so the same entry can be picked again.
 */
package com.zensanor.tenant_app.pages.agenda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensanor.R;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Category;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.ParentCategory;
import com.zensanor.utilities.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private final Context mContext;
    private final ArrayList<ParentCategory> mData;
    private final CategoryFilterListener mListener;
    private int selectedPosition = -1;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.category_filter_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.tvCategory.setText(mData.get(position).getCategoryName());
        //get list of categories
        String[] categoryList;
        List<String> categories = new ArrayList<>();
        // The first spinner entry is a prompt, e.g. "Select a Track". Picking it (position 0) is
        // ignored.
        categories.add("Select a " + mData.get(position).getCategoryName());
        // Child names follow the prompt in list order, so spinner index i above 0 is child i-1.
        for(Category c: mData.get(position).getCategories()) {
            categories.add(c.getCategoryName());
        }
        categoryList = categories.toArray(new String[0]);
        // A new adapter is built on each bind, so a recycled spinner only lists the children of
        // the category bound now.
        SpinnerAdapter<String> spinnerArrayAdapter = new SpinnerAdapter<>
                (mContext, R.layout.category_spinner, categoryList);
        holder.spnCategory.setAdapter(spinnerArrayAdapter);
        // One handler serves every label in this row. It removes the tapped view from this row's
        // flow and passes the label's text, which is the category name, to the listener.
        final View.OnClickListener removeLabel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.flTags.removeView(v);
                String labelName = ((TextView) v).getText().toString();
                mListener.removeCategoryFilter(labelName);
            }
        };
        // Rows are recycled, so the labels are rebuilt from the active filters of this row's
        // categories.
        holder.flTags.removeAllViews();
        for (Category c : mData.get(position).getCategories()) {
            if (mListener.categoryAlreadyActive(c.getCategoryName())) {
                AppCompatTextView tvLabel = buildLabel(c.getCategoryName(), Color.GRAY);
                tvLabel.setOnClickListener(removeLabel);
                holder.flTags.addView(tvLabel);
            }
        }
        // Setting this on every bind replaces the handler left by the category the holder showed
        // before.
        holder.spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
                // Index 0 is the prompt, and it is also where the reset below lands, so this
                // return keeps the handler's own reset from adding a filter.
                if (pos == 0)
                    return;

                String category = holder.spnCategory.getSelectedItem().toString();

                // The label is built either way but added only when the filter is new, so picking
                // an active category adds no second filter or label.
                AppCompatTextView tvLabel = buildLabel(category, Color.GRAY);
                tvLabel.setOnClickListener(removeLabel);
                if (!mListener.categoryAlreadyActive(category)) {
                    mListener.addCategoryFilter(category);
                    holder.flTags.addView(tvLabel);
                }

                holder.spnCategory.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        holder.flTags.setChildSpacing(44);
    }

    /**
     * Same kind of label as in the agenda list but smaller, with 8sp text and 8dp by 2dp padding.
     * Here the tint is always applied, black included.
     */
    private AppCompatTextView buildLabel(String text, int color) {
        //create and initialize the label
        AppCompatTextView tvCategory = new AppCompatTextView(mContext);
        tvCategory.setText(text);
        tvCategory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tvCategory.setPadding((int)dpToPx(8), (int)dpToPx(2), (int)dpToPx(8), (int) dpToPx(2));

        Drawable background = ContextCompat.getDrawable(mContext, R.drawable.category_rounded_corner);
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tvCategory.setBackground(background);

        return tvCategory;
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 2dp at density 3.0 gives 6.0.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public CategoryAdapter(Context context, ArrayList<ParentCategory> data, CategoryFilterListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mListener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCategory)
        TextView tvCategory;
        @BindView(R.id.spnCategory)
        Spinner spnCategory;
        @BindView(R.id.flTags)
        FlowLayout flTags;
        @BindView(R.id.itemView)
        ConstraintLayout itemView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * categoryAlreadyActive alone decides which labels a row shows when bound. The add and remove
     * calls receive the category name exactly as displayed.
     */
    public interface CategoryFilterListener {
        void addCategoryFilter(String category);
        void removeCategoryFilter(String category);
        boolean categoryAlreadyActive(String category);
    }


}

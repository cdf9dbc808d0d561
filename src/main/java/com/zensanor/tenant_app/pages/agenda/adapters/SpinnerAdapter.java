/*
 * Array adapter for spinners that shows the selected item as 12sp text with its padding removed,
 * whenever the item view is a TextView.
 */
package com.zensanor.tenant_app.pages.agenda.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerAdapter<T> extends ArrayAdapter<T> {
        public SpinnerAdapter(Context context,  int textViewResourceId, T[] objects) {
        super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the view for the closed spinner is changed here. The dropdown list uses
            // getDropDownView, which keeps ArrayAdapter's styling.
            View v = super.getView(position, convertView, parent);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
            tv.setTextSize(12);
            tv.setPadding(0,0,0,0);
        }
        v.setPadding(0,0,0,0);
        return v;
    }
}

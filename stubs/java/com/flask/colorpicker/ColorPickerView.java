/*
 * Stand-in for the QuadFlask colour picker's ColorPickerView. Instead of a drawn colour wheel it
 * shows a bar with the current colour over a grid of tappable swatches: one row of greys and rows
 * of hues at several saturations and brightnesses, `density` swatches per row. Both wheel types
 * give this same grid.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's ColorPickerView, a single View that draws its wheel, this stub is a
 * LinearLayout whose children are the colour bar and the swatch rows. Each swatch is a clickable
 * child View carrying its colour as tag and as a #RRGGBB content description.
 */
public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    /** Saturation and brightness of each row of hues. */
    private static final float[][] HUE_ROWS = {{0.3f, 1f}, {0.6f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.45f}};

    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final List<View> swatches = new ArrayList<>();
    private final View currentColorBar;
    private int selectedColor = Color.WHITE;
    private int density = 10;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(16);
        setPadding(pad, dp(8), pad, 0);
        currentColorBar = new View(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(36));
        barParams.bottomMargin = dp(8);
        addView(currentColorBar, barParams);
        buildSwatches();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        buildSwatches();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        refreshSelection();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    private void selectColor(int color) {
        selectedColor = color;
        refreshSelection();
        for (OnColorSelectedListener listener : listeners) {
            listener.onColorSelected(color);
        }
    }

    private void buildSwatches() {
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        swatches.clear();
        float[] hsv = new float[3];
        LinearLayout greys = addRow();
        for (int i = 0; i < density; i++) {
            hsv[2] = 1f - (float) i / (density - 1);
            addSwatch(greys, Color.HSVToColor(hsv));
        }
        for (float[] sv : HUE_ROWS) {
            LinearLayout row = addRow();
            for (int i = 0; i < density; i++) {
                hsv[0] = 360f * i / density;
                hsv[1] = sv[0];
                hsv[2] = sv[1];
                addSwatch(row, Color.HSVToColor(hsv));
            }
        }
        refreshSelection();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(32)));
        return row;
    }

    private void addSwatch(LinearLayout row, final int color) {
        View swatch = new View(getContext());
        swatch.setTag(color);
        swatch.setContentDescription(String.format("#%06X", 0xFFFFFF & color));
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor(color);
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        params.setMargins(dp(1), dp(1), dp(1), dp(1));
        row.addView(swatch, params);
        swatches.add(swatch);
    }

    /** Repaints the current colour bar and outlines the swatch of the selected colour. */
    private void refreshSelection() {
        currentColorBar.setBackgroundColor(selectedColor);
        for (View swatch : swatches) {
            int color = (Integer) swatch.getTag();
            GradientDrawable fill = new GradientDrawable();
            fill.setColor(color);
            if (color == selectedColor) {
                int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
                fill.setStroke(dp(3), brightness > 128 ? Color.BLACK : Color.WHITE);
            }
            swatch.setBackground(fill);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

/*
 * Stand-in for the QuadFlask colour picker's ColorPickerClickListener: the dialog button listener
 * that receives the chosen colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}

/*
 * Stand-in for the QuadFlask colour picker's OnColorSelectedListener: told each time a colour is
 * picked in a ColorPickerView.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}

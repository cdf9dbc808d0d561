/*
 * Holds up to thirty theme color strings from JSON keys color1 to color30 and turns a numbered
 * slot into an Android ColorDrawable. getColor takes the slot's own value, or the matching value
 * from a second ColorConfig given through setDefaults when its own is null, and passes that string
 * to getColorDrawable. The helper accepts hex with or without a leading #, the word clear, or an
 * rgba(...) string, which colorFromRgb parses.
 */
package com.zensanor.model.fusion_config.nodes;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class contains various color configurations that can be changed in the app's theme.
 */
public class ColorConfig implements Serializable{
    @Expose
    @SerializedName("color1")
    private String color1;

    @Expose
    @SerializedName("color2")
    private String color2;

    @Expose
    @SerializedName("color3")
    private String color3;

    @Expose
    @SerializedName("color4")
    private String color4;

    @Expose
    @SerializedName("color5")
    private String color5;

    @Expose
    @SerializedName("color6")
    private String color6;

    @Expose
    @SerializedName("color7")
    private String color7;

    @Expose
    @SerializedName("color8")
    private String color8;

    @Expose
    @SerializedName("color9")
    private String color9;

    @Expose
    @SerializedName("color10")
    private String color10;

    @Expose
    @SerializedName("color11")
    private String color11;

    @Expose
    @SerializedName("color12")
    private String color12;

    @Expose
    @SerializedName("color13")
    private String color13;

    @Expose
    @SerializedName("color14")
    private String color14;

    @Expose
    @SerializedName("color15")
    private String color15;

    @Expose
    @SerializedName("color16")
    private String color16;

    @Expose
    @SerializedName("color17")
    private String color17;

    @Expose
    @SerializedName("color18")
    private String color18;

    @Expose
    @SerializedName("color19")
    private String color19;

    @Expose
    @SerializedName("color20")
    private String color20;

    @Expose
    @SerializedName("color21")
    private String color21;

    @Expose
    @SerializedName("color22")
    private String color22;

    @Expose
    @SerializedName("color23")
    private String color23;

    @Expose
    @SerializedName("color24")
    private String color24;

    @Expose
    @SerializedName("color25")
    private String color25;

    @Expose
    @SerializedName("color26")
    private String color26;

    @Expose
    @SerializedName("color27")
    private String color27;

    @Expose
    @SerializedName("color28")
    private String color28;

    @Expose
    @SerializedName("color29")
    private String color29;

    @Expose
    @SerializedName("color30")
    private String color30;

    /**
     * Fallback set that getColor reads for each slot whose own value is null. It is not mapped
     * from JSON and is set only through setDefaults.
     */
    private ColorConfig defaults;

    public void setDefaults(ColorConfig defaults) {
        this.defaults = defaults;
    }

    /**
     * Slots run from 1 to 30. setDefaults must have been given a non-null config before any slot
     * that is null here is requested, and the chosen string must itself be non-null, because
     * getColorDrawable calls methods on it directly. For example, if color3 is null and
     * defaults.color3 is "#00FF00", slot 3 yields a green drawable.
     */
    public ColorDrawable getColor(int slot) {
        switch(slot) {
            case 1:
                return getColorDrawable(color1 != null ? color1 : defaults.color1);
            case 2:
                return getColorDrawable(color2 != null ? color2 : defaults.color2);
            case 3:
                return getColorDrawable(color3 != null ? color3 : defaults.color3);
            case 4:
                return getColorDrawable(color4 != null ? color4 : defaults.color4);
            case 5:
                return getColorDrawable(color5 != null ? color5 : defaults.color5);
            case 6:
                return getColorDrawable(color6 != null ? color6 : defaults.color6);
            case 7:
                return getColorDrawable(color7 != null ? color7 : defaults.color7);
            case 8:
                return getColorDrawable(color8 != null ? color8 : defaults.color8);
            case 9:
                return getColorDrawable(color9 != null ? color9 : defaults.color9);
            case 10:
                return getColorDrawable(color10 != null ? color10 : defaults.color10);
            case 11:
                return getColorDrawable(color11 != null ? color11 : defaults.color11);
            case 12:
                return getColorDrawable(color12 != null ? color12 : defaults.color12);
            case 13:
                return getColorDrawable(color13 != null ? color13 : defaults.color13);
            case 14:
                return getColorDrawable(color14 != null ? color14 : defaults.color14);
            case 15:
                return getColorDrawable(color15 != null ? color15 : defaults.color15);
            case 16:
                return getColorDrawable(color16 != null ? color16 : defaults.color16);
            case 17:
                return getColorDrawable(color17 != null ? color17 : defaults.color17);
            case 18:
                return getColorDrawable(color18 != null ? color18 : defaults.color18);
            case 19:
                return getColorDrawable(color19 != null ? color19 : defaults.color19);
            case 20:
                return getColorDrawable(color20 != null ? color20 : defaults.color20);
            case 21:
                return getColorDrawable(color21 != null ? color21 : defaults.color21);
            case 22:
                return getColorDrawable(color22 != null ? color22 : defaults.color22);
            case 23:
                return getColorDrawable(color23 != null ? color23 : defaults.color23);
            case 24:
                return getColorDrawable(color24 != null ? color24 : defaults.color24);
            case 25:
                return getColorDrawable(color25 != null ? color25 : defaults.color25);
            case 26:
                return getColorDrawable(color26 != null ? color26 : defaults.color26);
            case 27:
                return getColorDrawable(color27 != null ? color27 : defaults.color27);
            case 28:
                return getColorDrawable(color28 != null ? color28 : defaults.color28);
            case 29:
                return getColorDrawable(color29 != null ? color29 : defaults.color29);
            case 30:
                return getColorDrawable(color30 != null ? color30 : defaults.color30);
            // Any slot outside 1 to 30, including 0 and negative numbers, gives a transparent
            // drawable rather than an error.
            default:
                return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Transforms a stored color string into a {@link ColorDrawable} object.
     * @param color Color string to parse.
     * @return New {@link ColorDrawable} object.
     */
    private ColorDrawable getColorDrawable(String color) {
        // Every # is removed wherever it appears, so "#ff0000" and "ff0000" both become "ff0000"
        // before a single # is added back for parsing.
        if(color.contains("#")) {
            color = color.replace("#", "");
        }
        // The checks run in order. The word clear, in any case, gives transparent. Text containing
        // lowercase rgb goes to colorFromRgb. Anything else must be six or eight hex digits for
        // Color.parseColor, which throws IllegalArgumentException on other input, and that
        // exception is not caught here.
        int drawableColor = color.equalsIgnoreCase("clear") ? Color.TRANSPARENT :
                color.contains("rgb") ? colorFromRgb(color) : Color.parseColor("#" + color);
        return new ColorDrawable(drawableColor);
    }

    private int colorFromRgb(String colorString) {
        try {
            // Only the rgba( prefix and the closing parenthesis are stripped, so the text must
            // carry four comma-separated parts. For example, "rgba(255, 128, 0, 0.5)" becomes
            // "255, 128, 0, 0.5", which splits into r 255, g 128, b 0 and alpha 0.5.
            colorString = colorString.replace("rgba(", "").replace(")", "");
            String[] splitArray = colorString.split(",");
            int r = Integer.valueOf(splitArray[0].trim());
            int g = Integer.valueOf(splitArray[1].trim());
            int b = Integer.valueOf(splitArray[2].trim());
            // Alpha arrives as a fraction from 0 to 1 and is scaled to the 0–255 range. For
            // example, 0.5 gives 127.5, which Math.round turns into 128.
            float alpha = Float.valueOf(splitArray[3].trim()) * 255;
            return Color.argb(Math.round(alpha), r, g, b);
        } catch(NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            // A non-numeric or missing component yields light grey #d3d3d3 instead of propagating
            // the exception.
            return Color.parseColor("#d3d3d3");
        }
    }
}

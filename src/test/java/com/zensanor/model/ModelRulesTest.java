/*
 * Checks how the settings and API models turn JSON text into values: colour strings into ARGB
 * ints, session time strings into dates, and absent settings into fallbacks. Each test builds the
 * models with Gson straight from JSON, with no screen or server, so only the models' getters are
 * exercised.
 */
package com.zensanor.model;

import android.graphics.Color;

import com.google.gson.Gson;
import com.zensanor.Constants;
import com.zensanor.model.fusion_config.nodes.ApiConfig;
import com.zensanor.model.fusion_config.nodes.ColorConfig;
import com.zensanor.model.fusion_config.nodes.EventConfig;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The colour forms of the settings file and the session date forms of the API. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /** Hex with or without '#', AARRGGBB, "clear", rgba(), the grey fallback, defaults and slots out of range. */
    @Test
    public void colourForms() {
        // Slots 1 to 7 cover each accepted form and two rejected ones; slot 8 is absent here and
        // can only come from the defaults.
        Gson gson = new Gson();
        ColorConfig colors = gson.fromJson("{\"color1\":\"#e63946\",\"color2\":\"e63946\",\"color3\":\"#80ff0000\","
                + "\"color4\":\"Clear\",\"color5\":\"rgba(255, 0, 0, 0.5)\",\"color6\":\"rgb(1, 2, 3)\","
                + "\"color7\":\"rgba(a, 0, 0, 1)\"}", ColorConfig.class);
        // Defaults fill only the slots the first object leaves empty: slot 8 takes the green,
        // while slot 1 keeps its own red over the default black.
        colors.setDefaults(gson.fromJson("{\"color8\":\"#00ff00\",\"color1\":\"#000000\"}", ColorConfig.class));

        // Hex with no alpha gets full opacity, FF, whether or not it starts with '#'.
        assertEquals(0xFFE63946, colors.getColor(1).getColor());
        assertEquals(0xFFE63946, colors.getColor(2).getColor());
        // Eight hex digits keep their own alpha byte, here 0x80.
        assertEquals(0x80FF0000, colors.getColor(3).getColor());
        // The word is matched regardless of case, since "Clear" still gives transparent.
        assertEquals(Color.TRANSPARENT, colors.getColor(4).getColor());
        // An rgba() alpha of 0.5 ends as the byte 0x80, the same colour as slot 3.
        assertEquals(0x80FF0000, colors.getColor(5).getColor());
        // rgb() without the a, and rgba() with a non-number in it, both give the light grey
        // fallback instead of failing.
        assertEquals(0xFFD3D3D3, colors.getColor(6).getColor());
        assertEquals(0xFFD3D3D3, colors.getColor(7).getColor());
        assertEquals(0xFF00FF00, colors.getColor(8).getColor());
        // Slot 0 and a slot past the last one give transparent rather than an exception.
        assertEquals(Color.TRANSPARENT, colors.getColor(0).getColor());
        assertEquals(Color.TRANSPARENT, colors.getColor(31).getColor());
    }

    /** "June 09, 2026 14:30:00": the day at local midnight, the full time, empty or bad text gives null. */
    @Test
    public void sessionDates() {
        // The default locale is shared by the whole process, so it is pinned here and reset in the
        // finally block below for the tests that follow.
        Locale.setDefault(Locale.US);
        Gson gson = new Gson();
        // The Date getters drop the time and return local midnight; the DT getters keep hours and
        // minutes.
        Session session = gson.fromJson("{\"start_time\":\"June 09, 2026 14:30:00\",\"end_time\":\"June 10, 2026 23:45:00\"}", Session.class);
        assertEquals(new GregorianCalendar(2026, Calendar.JUNE, 9).getTime(), session.getStartDate());
        assertEquals(new GregorianCalendar(2026, Calendar.JUNE, 10).getTime(), session.getEndDate());
        assertEquals(new GregorianCalendar(2026, Calendar.JUNE, 9, 14, 30).getTime(), session.getStartDT());
        assertEquals(new GregorianCalendar(2026, Calendar.JUNE, 10, 23, 45).getTime(), session.getEndDT());

        // A start in another format and an empty end both give null from all four getters instead
        // of throwing.
        Session open = gson.fromJson("{\"start_time\":\"2026-06-09 14:30\",\"end_time\":\"\"}", Session.class);
        assertNull(open.getStartDate());
        assertNull(open.getStartDT());
        assertNull(open.getEndDate());
        assertNull(open.getEndDT());

        // the API's month names are English whatever the device's language
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(new GregorianCalendar(2026, Calendar.JUNE, 9).getTime(), session.getStartDate());
            assertEquals(new GregorianCalendar(2026, Calendar.JUNE, 10, 23, 45).getTime(), session.getEndDT());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    /** Settings the server leaves out: the second speaker layout, no step start date, a dark status bar. */
    @Test
    public void missingSettingsFallBack() {
        // Parsing an empty object leaves every field unset, so these asserts see only the getters'
        // fallbacks.
        ApiConfig api = new Gson().fromJson("{}", ApiConfig.class);
        assertEquals(Constants.SpeakerDisplayType.LAYOUT_2, api.getSpeakerDisplayType());
        assertNull(api.getStepCountStartDate());
        assertFalse(new Gson().fromJson("{}", EventConfig.class).isLightStatusBarEnabled());
    }
}

/*
 * Loads the drawing widget's settings once, in the constructor, from the default shared
 * preferences, and then hands them out through plain getters. Grid and background colors are
 * stored as ints. The character color is stored as a hex string. Stroke width, result count and
 * timeout are stored as strings and parsed, and a parse failure shows a short toast and falls back
 * to a fixed value. Because everything is read at construction, a preference changed later is only
 * seen by a newly built instance. With logging on, the constructor ends by writing the loaded
 * values to the log.
 */
package com.evvofen.android.chinese.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.evvofen.android.internal.chinese.R;

public class WidgetConfiguration {

    private static final String TAG = "WidgetConfig";

    boolean mUseTimeout;
    int mTimeout;
    private boolean mUseTraditional;
    private boolean mUseSimplified;
    double mMinimalStrokeLength;
    private float mStrokeWidth;
    int mGridColor;
    int mBackgroundColor;
    int mCharacterColor;
    int mNumberOfResults;
    /**
     * When true, the constructor ends by logging the loaded configuration; it is set here and
     * nothing in this class changes it.
     */
    boolean mOutputConfig = true;

    WidgetConfiguration(Context context) {

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Load default colors

        int defaultGridColor = getDefaultColorForGrid(context);
        // Stored colors are packed ARGB ints, so only the default needs building from resources.
        mGridColor = settings.getInt("grid_color", defaultGridColor);

        int defaultBackgroundColor = getDefaultColorForBackground(context);
        mBackgroundColor = settings.getInt("background_color", defaultBackgroundColor);

        mUseTimeout = settings.getBoolean("use_timeout", true);

        mUseTraditional = settings.getBoolean("use_traditional", true);
        mUseSimplified = settings.getBoolean("use_simplified", true);

        // The character color is kept as a hex string rather than an int, so it must be parsed
        // before use.
        String characterColorString = settings.getString("character_color",getDefaultColorForCharacter(context));
        // Parsed as a long because an opaque color such as "FF33E5E1" is 4281591265, above
        // Integer.MAX_VALUE, where Integer.parseInt would throw.
        long characterColorLong = Long.parseLong(characterColorString, 16);
        // The cast keeps the low 32 bits, so the example becomes the ARGB int -13376031, the same
        // bit pattern as 0xFF33E5E1.
        mCharacterColor = (int)characterColorLong;

        // When loading string parameters there can be exceptions
        try {
            String strokeWidth = settings.getString("stroke_width", context.getResources().getString(R.string.ginger_chinese_draw_widget_default_stroke_width, "10.0"));
            // A non-numeric string such as "thin" throws NumberFormatException, which leads to the
            // toast and the 3.0 width below.
            mStrokeWidth = Float.parseFloat(strokeWidth);
        } catch (NumberFormatException e) {
            int duration = Toast.LENGTH_SHORT;

            CharSequence text = "Error parsing stroke width";
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            // Fallback width used only when the stored or resource string does not parse.
            mStrokeWidth = 3.0f;
        }

        try {
            String numResults = settings.getString("number_of_results", context.getResources().getString(R.string.num_results_default, "40"));
            // A value such as "40.0" is not a valid int here and takes the fallback path to 40.
            mNumberOfResults = Integer.parseInt(numResults);
        } catch (NumberFormatException e) {
            int duration = Toast.LENGTH_SHORT;

            CharSequence text = "Error parsing number of results";
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            mNumberOfResults = 40;
        }

        try {
            String timeout = settings.getString("timeout", context.getResources().getString(R.string.ginger_chinese_draw_widget_default_timeout));
            // Parsed as a float and truncated toward zero, so a decimal string is accepted:
            // "700.9" becomes 700.
            mTimeout = (int) Float.parseFloat(timeout);
        } catch (NumberFormatException e) {
            int duration = Toast.LENGTH_SHORT;

            CharSequence text = "Error parsing timeout";
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            mTimeout = 700;
        }

        if (true == mOutputConfig) {
            outputConfig();
        }

    }

    /**
     * Builds the default grid color from three resource strings holding decimal channel values. If
     * any one fails to parse, all three become 52, giving opaque gray 0xFF343434, since Color.rgb
     * sets alpha to 255.
     */
    private int getDefaultColorForGrid(Context context) {
        Resources resources = context.getResources();

        int r,g,b;
        try {
            r = Integer.parseInt(resources.getString(R.string.ginger_chinese_draw_widget_default_grid_color_r, "52"));
            g = Integer.parseInt(resources.getString(R.string.ginger_chinese_draw_widget_default_grid_color_g, "52"));
            b = Integer.parseInt(resources.getString(R.string.ginger_chinese_draw_widget_default_grid_color_b, "52"));
        } catch (NumberFormatException e){
            //  r, g, b, were not valid integers
            r = 52;
            g = 52;
            b = 52;
        }

        return Color.rgb(r,g,b);
    }

    /**
     * Same scheme as the grid default, but with 78 per channel, giving opaque gray 0xFF4E4E4E when
     * parsing fails.
     */
    private int getDefaultColorForBackground(Context context) {
        Resources resources = context.getResources();

        int r,g,b;
        try {
            r = Integer.parseInt(resources.getString(R.string.ginger_chinese_draw_widget_default_background_color_r, "78"));
            g = Integer.parseInt(resources.getString(R.string.ginger_chinese_draw_widget_default_background_color_g, "78"));
            b = Integer.parseInt(resources.getString(R.string.ginger_chinese_draw_widget_default_background_color_b, "78"));
        } catch (NumberFormatException e){
            //  r, g, b, were not valid integers
            r = 78;
            g = 78;
            b = 78;
        }

        return Color.rgb(r,g,b);
    }

    /**
     * Returns the hex string as is; the constructor does the parsing.
     */
    private String getDefaultColorForCharacter(Context context) {

        Resources resources = context.getResources();
        return resources.getString(R.string.ginger_chinese_draw_widget_default_character_color_hex, "0xFF33E5E1");
    }


    /**
     * Formats the red, green and blue channels for the log; for example, 0xFF343434 gives "r=52
     * g=52 b=52".
     */
    String getColorString(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int a = Color.alpha(color);

        StringBuilder out = new StringBuilder();

        out.append("r=").append(r).append(" ");

        out.append("g=").append(g).append(" ");

        out.append("b=").append(b);

        return out.toString();
    }


    /**
     * Writes each setting at info level under TAG, with every color shown both as its signed int
     * and as its channels.
     */
    private void outputConfig() {

        Log.i(TAG, "Type: V3");
        Log.i(TAG, "Grid Color:" + mGridColor + " " + getColorString(mGridColor));
        Log.i(TAG, "Background Color:" + mBackgroundColor + " " + getColorString(mBackgroundColor));
        Log.i(TAG, "Character Color:" + mCharacterColor + " " + getColorString(mCharacterColor));

        Log.i(TAG, "Number of results:" + mNumberOfResults);
        Log.i(TAG, "Minimal Stroke Length:" + mMinimalStrokeLength);
        Log.i(TAG, "Stroke width:" + mStrokeWidth);

        Log.i(TAG, "Use Timeout:" + (mUseTimeout ? "YES" : "NO"));
        Log.i(TAG, "Timeout:" + mTimeout);

        Log.i(TAG, "UseTraditional:" + (mUseTraditional ? "YES" : "NO"));
        Log.i(TAG, "UseSimplified:" + (mUseSimplified ? "YES" : "NO"));
    }

    int getGridColor() {
        return mGridColor;
    }

    int getBackgroundColor() {
        return mBackgroundColor;
    }

    int getCharacterColor() {
        return mCharacterColor;
    }

    public int getNumberOfResults() {
        return mNumberOfResults;
    }

    public double getMinimalStrokeLength() {
        return mMinimalStrokeLength;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    boolean  useTimeout() {
        return mUseTimeout;
    }

    int getTimeout() {
        return mTimeout;
    }

    public boolean getUseTraditional() {
        return mUseTraditional;
    }

    public boolean getUseSimplified() {
        return mUseSimplified;
    }
}

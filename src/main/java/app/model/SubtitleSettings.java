/*
 * Persists four subtitle appearance choices (text colour, size, background and style) in private
 * shared preferences, stored as spinner positions, and applies them to a TextView. The name and
 * value arrays are parallel, so one saved position picks both the label shown and the value used.
 * showSettingsDialog fills four spinners and restores their saved positions. It then posts
 * runnables that attach listeners. Each listener calls the matching set* method, which saves the
 * new position and then updates the subtitle view. applyStyle reapplies all four saved values at
 * once.
 */
package app.model;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cloud.photosauthen.movhd.thphotos.R;

public class SubtitleSettings {
    
    public static final String PREFS_NAME = "PREFS_NAME_SUB";
    public static final String TEXT_SIZE = "TEXT_SIZE_SUB";
    public static final String TEXT_COLOR = "TEXT_COLOR_SUB";
    public static final String TEXT_BG = "TEXT_BG_SUB";
    public static final String TEXT_STYLE = "TEXT_STYLE_SUB";
    
    /**
     * Preferences store positions, not colours, so reordering this array or COLOR_VALUES changes
     * what saved values mean.
     */
    static final String[] COLOR_NAMES = new String[] {
        "White", "Red", "Blue", "Yellow", "Black", "Green", "Purple", "Orange", "Grey"
    };
    static final int[] COLOR_VALUES = new int[] {
        Color.WHITE, Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK, Color.GREEN, Color.parseColor("#9C27B0") , Color.parseColor("#E65100"), Color.parseColor("#424242")
    };
    
    /**
     * Holds 29 labels that are parsed as dp sizes. The steps widen after 16, and the default saved
     * position 6 is "7".
     */
    static final String[] SIZE_NAMES = new String[] {
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "18", "20", "22", "24", "26", "28", "30", "32", "35", "38", "41", "45", "50"
    };
    /**
     * The order differs from COLOR_NAMES, and position 0 is transparent "None", so colour and
     * background positions are not interchangeable.
     */
    static final String[] BG_NAMES = new String[] {
        "None", "Red", "Blue", "White", "Yellow", "Black", "Green", "Purple", "Orange", "Grey"
    };
    static final int[] BG_VALUES = new int[] {
        Color.TRANSPARENT, Color.RED, Color.BLUE, Color.WHITE, Color.YELLOW, Color.BLACK, Color.GREEN, Color.parseColor("#9C27B0"), Color.parseColor("#E65100"), Color.parseColor("#424242")
    };
    static final String[] STYLE_NAMES = new String[] {
        "Normal", "Bold", "Italic", "Bold | Italic"
    };
    
    // Maps a position in STYLE_NAMES to a Typeface style
    public static int toTypefaceStyle(int index) {
        // Any position outside 0-3 falls through to Typeface.NORMAL instead of failing.
        switch (index) {
            case 0:
                return Typeface.NORMAL;
            case 1:
                return Typeface.BOLD;
            case 2:
                return Typeface.ITALIC;
            case 3:
                return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
        
    }
    
    public static int getTextBg(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // The contains check and the getInt fallback both yield 0, the transparent "None" entry,
        // when nothing is saved.
        if (prefs.contains(TEXT_BG)) return prefs.getInt(TEXT_BG, 0);
        return 0;
    }
    
    /**
     * index must lie in 0-28. Otherwise SIZE_NAMES throws, after the preference has already been
     * saved.
     */
    public static void setTextSize(int index, Context ctx, TextView v) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TEXT_SIZE, index);
        // commit writes synchronously, so the value is stored before the view changes.
        editor.commit();
        
        int size = 3;
        try {
            // Example: index 6 gives label "7", so 7 dp; at display density 2.0 applyDimension
            // returns 14 px. If parsing fails, the size falls back to 3 dp.
            size = Integer.parseInt(SIZE_NAMES[index]);
        } catch (NumberFormatException e) {
            size = 3;
        }
        Resources r = ctx.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());
        // The size is passed as pixels because the density is already applied. A null view means
        // only the preference is saved.
        if (v != null)v.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
    
    /**
     * The view may be null, but sp must not be, and index must be below 10.
     */
    public static void setTextBg(int index, Context ctx, TextView v, Spinner sp) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TEXT_BG, index);
        editor.commit();
        
        if (v != null) v.setBackgroundColor(BG_VALUES[index]);
        sp.setBackgroundColor(BG_VALUES[index]);
        // Position 0 is transparent, so this overrides the previous line and gives the spinner a
        // semi-transparent white background, which keeps it visible.
        if (index == 0) sp.setBackgroundColor(Color.parseColor("#80FFFFFF"));
    }
    
    /**
     * Restores the saved positions and tints the colour and background spinners the way the
     * setters do, without writing preferences. Each getter call reads the preferences again.
     */
    public static void initSpinners(Context ctx, Spinner colorSpinner, Spinner sizeSpinner, Spinner bgSpinner, Spinner styleSpinner) {
        colorSpinner.setSelection(SubtitleSettings.getTextColor(ctx));
        sizeSpinner.setSelection(SubtitleSettings.getTextSize(ctx));
        bgSpinner.setSelection(SubtitleSettings.getTextBg(ctx));
        styleSpinner.setSelection(SubtitleSettings.getTextStyle(ctx));
        
        colorSpinner.setBackgroundColor(COLOR_VALUES[SubtitleSettings.getTextColor(ctx)]);
        bgSpinner.setBackgroundColor(BG_VALUES[SubtitleSettings.getTextBg(ctx)]);
        if (SubtitleSettings.getTextBg(ctx) == 0) bgSpinner.setBackgroundColor(Color.parseColor("#80FFFFFF"));
    }
    
    public static void applyStyle(Context ctx, TextView tv) {
        // Unlike the setters, tv must be non-null here.
        tv.setTextColor(COLOR_VALUES[SubtitleSettings.getTextColor(ctx)]);
        tv.setBackgroundColor(BG_VALUES[SubtitleSettings.getTextBg(ctx)]);
        int textStyle = SubtitleSettings.getTextStyle(ctx);
        // The stored style position is passed straight through as the Typeface style. This matches
        // toTypefaceStyle, because positions 0-3 equal Typeface NORMAL, BOLD, ITALIC and
        // BOLD_ITALIC. Building from the current typeface keeps its family.
        tv.setTypeface(Typeface.create(tv.getTypeface(), textStyle), textStyle);
        int size = 3;
        try {
            // This is the same dp-to-px conversion as setTextSize, applied to the saved position
            // (default 6, which gives 7 dp).
            size = Integer.parseInt(SIZE_NAMES[SubtitleSettings.getTextSize(ctx)]);
        } catch (NumberFormatException e) {
            size = 3;
        }
        Resources r = ctx.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
    
    public static int getTextColor(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.contains(TEXT_COLOR)) return prefs.getInt(TEXT_COLOR, 0);
        // Position 0 of COLOR_VALUES is white, so unsaved text is white.
        return 0;//white color
    }
    
    /**
     * The raw index is saved as given. The view only gets the mapped style, and any out-of-range
     * value becomes NORMAL.
     */
    public static void setTextStyle(int index, Context ctx, TextView v) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TEXT_STYLE, index);
        editor.commit();
        
        int style = toTypefaceStyle(index);
        if (v != null)v.setTypeface(Typeface.create(v.getTypeface(), style), style);
        
    }
    
    
    /**
     * index must be below 9, and sp must be non-null. The spinner background previews the chosen
     * text colour.
     */
    public static void setTextColor(int index, Context ctx, TextView v, Spinner sp) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(TEXT_COLOR, index);
        editor.commit();
        
        if (v != null)v.setTextColor(COLOR_VALUES[index]);
        sp.setBackgroundColor(COLOR_VALUES[index]);
    }
    
    /**
     * mSubText may be null, and then the setters only save preferences. The inflated layout must
     * contain the sColor, sSize, sBg and sStyle spinners.
     */
    public static void showSettingsDialog(final Context context, TextView mSubText) {
        View mainView = View.inflate(context, R.layout.videosetting, null);
        final Dialog dialog = new Dialog(context);
        
        dialog.setContentView(mainView);
        Spinner sColor = mainView.findViewById(R.id.sColor);
        Spinner sSize = mainView.findViewById(R.id.sSize);
        Spinner sBg = mainView.findViewById(R.id.sBg);
        Spinner sStyle = mainView.findViewById(R.id.sStyle);
        
        ArrayAdapter<String> colorAdapter = new ArrayAdapter<String>(context,
            android.R.layout.simple_spinner_item, COLOR_NAMES);
        colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sColor.setAdapter(colorAdapter);
        
        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(context,
            android.R.layout.simple_spinner_item, SIZE_NAMES);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sSize.setAdapter(sizeAdapter);
        
        ArrayAdapter<String> bgAdapter = new ArrayAdapter<String>(context,
            android.R.layout.simple_spinner_item, BG_NAMES);
        bgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sBg.setAdapter(bgAdapter);
        ArrayAdapter<String> styleAdapter = new ArrayAdapter<String>(context,
            android.R.layout.simple_spinner_item, STYLE_NAMES);
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sStyle.setAdapter(styleAdapter);
        // The dialog is shown before any listener exists. The posted runnables run later from the
        // message queue, so the selections made by initSpinners below are set first.
        dialog.show();
        
        sColor.post(new ColorSpinnerPoster(sColor, context, mSubText));
        sSize.post(new SizeSpinnerPoster(sSize, context, mSubText));
        sBg.post(new BgSpinnerPoster(sBg, context, mSubText));
        sStyle.post(new StyleSpinnerPoster(sStyle, context, mSubText));
        initSpinners(context, sColor, sSize, sBg, sStyle);
    }
    public static int getTextSize(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // Default position 6 maps to "7" in SIZE_NAMES.
        if (prefs.contains(TEXT_SIZE)) return prefs.getInt(TEXT_SIZE, 6);
        return 6;
    }
    
    public static int getTextStyle(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.contains(TEXT_STYLE)) return prefs.getInt(TEXT_STYLE, 0);
        return 0;
    }
}

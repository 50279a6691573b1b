/*
 * Forwards each style spinner selection to SubtitleSettings.setTextStyle, which saves the chosen
 * position and restyles the subtitle typeface.
 */
package app.model;

import android.view.View;
import android.widget.AdapterView;

class StyleSelectListener implements AdapterView.OnItemSelectedListener {
    final StyleSpinnerPoster poster;
    
    StyleSelectListener(StyleSpinnerPoster poster) {
        this.poster = poster;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0-3 still get saved, but they are shown as a normal typeface.
        SubtitleSettings.setTextStyle(position, poster.context, poster.view);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Forwards each size spinner selection to SubtitleSettings.setTextSize, which saves the chosen
 * position and resizes the subtitle text.
 */
package app.model;

import android.view.View;
import android.widget.AdapterView;

class SizeSelectListener implements AdapterView.OnItemSelectedListener {
    final SizeSpinnerPoster poster;
    
    SizeSelectListener(SizeSpinnerPoster poster) {
        this.poster = poster;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner is not passed on, because size changes do not tint the spinner.
        SubtitleSettings.setTextSize(position, poster.context, poster.view);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

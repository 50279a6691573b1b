/*
 * Forwards each colour spinner selection to SubtitleSettings.setTextColor, which saves the chosen
 * position and recolours the subtitle text and the spinner.
 */
package app.model;

import android.view.View;
import android.widget.AdapterView;

class ColorSelectListener implements AdapterView.OnItemSelectedListener {
    final ColorSpinnerPoster poster;
    
    ColorSelectListener(ColorSpinnerPoster poster) {
        this.poster = poster;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes COLOR_VALUES, so it must stay below its nine entries.
        SubtitleSettings.setTextColor(position, poster.context, poster.view, poster.spinner);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Forwards each background spinner selection to SubtitleSettings.setTextBg, which saves the chosen
 * position and recolours the subtitle view and the spinner.
 */
package app.model;

import android.view.View;
import android.widget.AdapterView;

class BgSelectListener implements AdapterView.OnItemSelectedListener {
    final BgSpinnerPoster poster;
    
    BgSelectListener(BgSpinnerPoster poster) {
        this.poster = poster;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes BG_VALUES, so it must stay below its ten entries.
        SubtitleSettings.setTextBg(position, poster.context, poster.view, poster.spinner);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

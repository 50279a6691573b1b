/*
 * Runnable posted to a background spinner; when run, it attaches a BgSelectListener that reads
 * this object's spinner, context and subtitle view.
 */
package app.model;

import android.content.Context;
import android.widget.Spinner;
import android.widget.TextView;

final class BgSpinnerPoster implements Runnable {
    final Spinner spinner;
    final Context context;
    final TextView view;
    
    BgSpinnerPoster(Spinner spinner, Context context, TextView view) {
        this.spinner = spinner;
        this.context = context;
        this.view = view;
    }
    @Override
    public void run() {
        spinner.setOnItemSelectedListener(new BgSelectListener(this));
    }
}

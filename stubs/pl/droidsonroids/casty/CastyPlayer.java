/* Stand-in for Casty's player on the stand-in device: it logs what it would play. */
package pl.droidsonroids.casty;

import android.util.Log;

public class CastyPlayer {
    public void loadMediaAndPlay(MediaData media) {
        Log.i("Casty", "playing " + media.title + " (" + media.contentType + ") from " + media.url);
    }
}

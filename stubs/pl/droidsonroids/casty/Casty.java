/*
 * Stand-in for the Casty cast library and a cast device (neither can be had here): a click on the
 * route button connects to the stand-in device, whose player only logs what it would play.
 */
package pl.droidsonroids.casty;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

public class Casty {
    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    private final CastyPlayer player = new CastyPlayer();
    private OnConnectChangeListener listener;
    private boolean connected;

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty withMiniController() {
        return this;
    }

    public void setUpMediaRouteButton(MediaRouteButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connected = !connected;
                Log.i("Casty", connected ? "connected to the stand-in device" : "disconnected");
                if (listener != null) {
                    if (connected) listener.onConnected(); else listener.onDisconnected();
                }
            }
        });
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
        this.listener = listener;
    }

    public CastyPlayer getPlayer() {
        return player;
    }
}

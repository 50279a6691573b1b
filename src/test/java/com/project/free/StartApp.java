/*
 * Runs the splash into MainActivity through AppTestSupport.startMain and prints the home screen as
 * text. The window's view tree is walked depth first, and each visible TextView with text gives
 * one line under a "== name" header.
 */
package com.project.free;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** README's start: the host's part. Runs the splash into MainActivity and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        print("Home", AppTestSupport.startMain());
    }

    static void print(String screen, Activity activity) {
        StringBuilder out = new StringBuilder("== " + screen + "\n");
        collect(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Titles can end in a NUL character, which is removed before printing.
            out.append(((TextView) view).getText().toString().replace("\0", "")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

/*
 * Runs under JUnit only to start SplashActivity as the launcher does. It lets pending main-looper
 * work run, then prints to standard output each text of the dialog then showing, walking its views
 * depth first.
 */
package com.galrator.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The starter, not a test (README): starts SplashActivity under Robolectric as the launcher does
 * and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        SplashActivityTest.launcherStart().setup();
        // Lets work posted during setup run before looking for the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When no dialog is open nothing is printed.
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // TextView is tested first, so Buttons, which extend it, print their labels and are not
        // walked into.
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Launch screen. onCreate drops a duplicate launcher copy, goes fullscreen, copies string
 * resources into SdkConfig and then gates on consent saved in preferences. Once consent is found
 * or given, proceedAfterPrivacy reports it to the game-center SDK and schedules a jump, after 2000
 * ms, to the class named by MAIN_CLASS. The static instance is set before config parsing and is
 * the context those helpers read.
 */
package com.galrator.views;

import sdk.core.SdkConfig;
import sdk.core.utils.DisplayUtils;
import sdk.core.utils.PreferenceUtils;
import sdk.core.utils.ResourceLookup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.core.app.ActivityCompat;

import com.privatra.demo.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    private boolean timerscheduled = false;
    public static SplashActivity instance;

    /**
     * With an empty list it goes straight on; otherwise it requests with code 100, and
     * onRequestPermissionsResult resumes from there.
     */
    private void requestPermissions() {
        ArrayList<String> permissions_need = new ArrayList<String>();

        if (permissions_need.size() == 0) {
            proceedAfterPrivacy();
        } else {
            String[] permissions = new String[permissions_need.size()];
            permissions_need.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    /**
     * Every consent path ends here, and the scheduleJump guard makes repeat calls harmless.
     */
    private void proceedAfterPrivacy() {
        MiCommplatform.getInstance().onUserAgreed(instance);
        scheduleJump();
    }

    /**
     * The flag is never reset, so there is at most one timer per activity instance. toNextActivity
     * runs on the timer's thread after 2000 ms; the timer is then cancelled so its thread ends.
     */
    private void scheduleJump() {
        if (timerscheduled) //防止多次调用
            return;
        timerscheduled = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toNextActivity();
                timer.cancel();
            }
        }, 2000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is swallowed so the splash cannot be left before the jump.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * If MAIN_CLASS names no loadable class, the error is only logged and the splash stays on
     * screen.
     */
    protected void toNextActivity() {

        try {
            String main_class_name = ResourceLookup.getString(instance, "R.string.MAIN_CLASS");
            Log.d("GALRATOR", "toNextActivity: " + main_class_name);
            Intent intent = new Intent();
            // Class.forName needs the fully qualified name, e.g. a value of the form
            // com.example.MainActivity.
            intent.setClass(this, Class.forName(main_class_name));
            startActivity(intent);
            finish();

        } catch (ClassNotFoundException e) {
            Log.e("GALRATOR", "ClassNotFoundException: " + e.getMessage());
        } catch (Exception e) {
            Log.e("GALRATOR", "toNextActivity " + e.getMessage());
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A launcher MAIN intent arriving when this is not the task root means the app's task
        // already exists, so this copy closes instead of starting a second splash.
        if (!isTaskRoot()) {
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }


        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayUtils.applyImmersiveMode(window);

        // From API 28 the window may draw into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
        setContentView(R.layout.splash_dialog);

        instance = this;
        parseConfig();
        showPrivacyIfNeeded();
    }

    private void parseConfig() {
        try {
            String app_id = ResourceLookup.getString(instance, "R.string.APP_ID");
            // A leading "mi_" is stripped, so "mi_12345" becomes "12345" while any other id is
            // kept as is.
            SdkConfig.appId = app_id.startsWith("mi_") ? app_id.substring(3) : app_id;
            String rewardSlotId = ResourceLookup.getString(instance, "R.string.rewardSlotId");
            // Appends, so each onCreate adds one more entry to rewardSlotIds.
            SdkConfig.rewardSlotIds.add(rewardSlotId);
            SdkConfig.privacyUrl = ResourceLookup.getString(instance, "R.string.PRIVACY_URL");
            String orientation = ResourceLookup.getString(instance, "R.string.orientation");
            // Any value other than exactly "landscape" gives portrait. An exception at any step
            // skips the steps after it.
            if (orientation.equals("landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            Log.e("GALRATOR", "parseConfig " + e.getMessage());
        }
    }

    private void showPrivacyIfNeeded() {
        // A null value means no consent has been saved; once "1" is stored on agree, later
        // launches skip the dialog.
        String privacy = PreferenceUtils.getString(instance, "privacy");
        if (privacy == null) {
            PrivacyDialog dialog = new PrivacyDialog(instance);
            dialog.show();
            dialog.onAgreed = new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    PreferenceUtils.putString(instance, "privacy", "1");
                    // Devices above API 22 go through requestPermissions; older ones proceed
                    // directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions();
                    } else {
                        proceedAfterPrivacy();
                    }
                }
            };
        } else {
            proceedAfterPrivacy();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Proceeds whatever grantResults hold.
            case 100:
                //申请权限后的回调
                proceedAfterPrivacy();
            default:
                break;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onStop() {

        super.onStop();
    }
}

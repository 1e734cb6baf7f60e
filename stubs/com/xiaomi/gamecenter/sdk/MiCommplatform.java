// Stand-in for the game-center SDK (not served by any registry): sign-in and the exit prompt are
// plain dialogs, answered by what the user taps. Codes: 0 signed in, -12 sign-in cancelled, -102
// sign-in before the user agreed to the privacy terms (kept in the app's preferences), -18006
// sign-in already under way; 10001 exit confirmed, 10002 exit cancelled.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform {

    private static final MiCommplatform instance = new MiCommplatform();

    /**
     * The uid is drawn at random once for each process, so every sign-in in one run gets the same
     * uid but a new start gives a different one; the real game-center SDK returns the uid of the
     * account the user signs in with, which stays the same across starts.
     */
    private final long uid = Math.abs(new Random().nextLong());
    private AlertDialog loginDialog;

    public static MiCommplatform getInstance() {
        return instance;
    }

    private static SharedPreferences preferences(Activity activity) {
        return activity.getSharedPreferences("gamecenter_stub", Context.MODE_PRIVATE);
    }

    public void onUserAgreed(Activity activity) {
        preferences(activity).edit().putBoolean("agreed", true).apply();
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (!preferences(activity).getBoolean("agreed", false)) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            listener.finishLoginProcess(-18006, null);
            return;
        }
        loginDialog = new AlertDialog.Builder(activity)
                .setMessage("登录游戏账号")
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.finishLoginProcess(-12, null);
                    }
                })
                .show();
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10001);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10002);
                    }
                })
                .show();
    }
}

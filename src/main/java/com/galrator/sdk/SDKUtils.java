/*
 * Connects a game Activity to the platform's login, exit and ad SDKs through static state, so
 * onCreate must run first with an Activity: it stores that Activity as the shared context, which
 * every later call casts to Activity. onCreate then starts the mediation ad SDK, overlays a
 * privacy button and begins login. A successful login sets isLogin. Some failure codes open a
 * retry/exit dialog whose retry calls login again, and another code ends the process. The back key
 * goes into the SDK exit flow, and showRewardedVideo turns the ad's integer result codes into
 * IRewardVideoListener calls.
 */
package com.galrator.sdk;

import sdk.core.SdkConfig;
import sdk.core.ads.RewardVideoAd;
import sdk.core.utils.DisplayUtils;
import sdk.core.utils.ResourceLookup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.galrator.views.ConfirmDialog;
import com.galrator.views.PrivacyPolicyDialog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class SDKUtils {

    protected static final SDKUtils instance = new SDKUtils();
    /**
     * Built when the class first loads, so it binds to that thread's Looper. pendingTask is
     * removed from it on login success and before the failure dialog.
     */
    private static Handler handler = new Handler();
    private static Runnable pendingTask = null;
    /**
     * Set only by onCreate; the exit, dialog and button code all cast it to Activity.
     */
    private static Context context;
    /**
     * Created on first showRewardedVideo, reused after that, and set back to null by
     * destroyRewardVideo.
     */
    private static RewardVideoAd rewardVideoAd;
    /**
     * Becomes true only on login code 0; showLoginFailedDialog checks it and shows nothing once it
     * is set.
     */
    private static boolean isLogin = false;
    /**
     * Kept so that a repeat showPrivacyButton call can detach the previous button before it adds a
     * new one.
     */
    private static View privacyBtn = null;

    /**
     * ゲームを終了
     *
     * @param context Activityのコンテキスト
     */
    private static void exitGame(final Context context) {
        // Only result code 10001 finishes the Activity and kills the process; with any other code
        // the game keeps running.
        MiCommplatform.getInstance().miAppExit((Activity) context, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    ((Activity) context).finish();
                    System.exit(0);
                }
            }
        });
    }

    /**
     * If starting the SDK exit flow throws, the prompt is skipped and the game exits at once.
     */
    private static void exitGameSafely(Context context) {
        try {
            exitGame(context);
        } catch (Exception e) {
            ((Activity) context).finish();
            System.exit(0);
        }
    }

    /**
     * The int array resource holds margins in dp in the order top, right, bottom, left. A positive
     * top wins over bottom, and a positive left wins over right; d_bottom and d_left are the
     * fallbacks. Example with array {0, 15, 0, 0} and defaults 20, 50: gravity is BOTTOM|RIGHT,
     * bottomMargin is dpToPx(50) and rightMargin is dpToPx(15).
     */
    private static void layoutPrivacyButton(Context _ctx, FrameLayout.LayoutParams lParams, int privacy_btn, int d_left, int d_bottom) {

        int ml = 0;      //  从左


        int mb = 0;     //  从底部
        int mt = 0;     //  从顶部
        int mr = 0;      //  从右

        Resources res = _ctx.getResources();
        // With no array id all four margins stay 0, so the defaults apply. An array shorter than
        // four throws partway through the reads; the margins already read are kept and the rest
        // stay 0.
        if (privacy_btn > 0) {
            try {
                int[] marginArgs = res.getIntArray(privacy_btn);

                mt = marginArgs[0];
                mr = marginArgs[1];
                mb = marginArgs[2];
                ml = marginArgs[3];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Vertical anchoring is set with = here, so the horizontal flag below must be OR-ed onto
        // it.
        if (mt > 0) {
            lParams.gravity = Gravity.TOP;
            mt = DisplayUtils.dpToPx(_ctx, mt);
            lParams.topMargin = mt;
        } else {
            lParams.gravity = Gravity.BOTTOM;

            if (mb > 0) {
                mb = DisplayUtils.dpToPx(_ctx, mb);
                lParams.bottomMargin = mb;
            } else {
                lParams.bottomMargin = DisplayUtils.dpToPx(_ctx, d_bottom);
            }
        }
        if (ml > 0) {
            lParams.gravity |= Gravity.LEFT;
            ml = DisplayUtils.dpToPx(_ctx, ml);
            lParams.leftMargin = ml;
        } else {
            if (mr > 0) {
                lParams.gravity |= Gravity.RIGHT;
                mr = DisplayUtils.dpToPx(_ctx, mr);
                lParams.rightMargin = mr;
            } else {
                lParams.gravity |= Gravity.LEFT;
                lParams.leftMargin = DisplayUtils.dpToPx(_ctx, d_left);
            }
        }
    }

    /**
     * Cancels pendingTask first, then builds the dialog on the UI thread. Exit kills the process.
     * Retry passes null to the callback and then dismisses the dialog; the callbacks that login
     * supplies call login again.
     */
    private static void showLoginFailedDialog(final ValueCallback<Boolean> callback) {
        handler.removeCallbacks(pendingTask);
        if (isLogin) // already logged in
            return;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ConfirmDialog dialog = new ConfirmDialog(context, "提示", "登陆失败，\n是否重新登入？");
                dialog.setExitButton("退出游戏", new ConfirmDialog.ExitListener() {
                    @Override
                    public void onExit() {
                        exitProcess();
                    }
                });
                dialog.setRetryButton("重新登入", new ConfirmDialog.RetryListener() {
                    @Override
                    public void onRetry() {
                        if (callback != null) {
                            callback.onReceiveValue(null);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The process is ended even when context was never set.
     */
    private static void exitProcess() {
        if (context != null) {
            ((Activity) context).finish();
        }
        System.exit(0);
    }

    /**
     * Ignores its argument; shared state is set up only by onCreate.
     */
    public static void init(Context context) {

    }

    // /////////////////////////////////////////
    // ログイン
    // /////////////////////////////////////////
    public static void login(final ValueCallback<Boolean> loginCallback) {
        try {
            MiCommplatform.getInstance().miLogin((Activity) context, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                    // Codes -102 and any unlisted code open the retry dialog. -18006 does nothing,
                    // so loginCallback is never called for it. -12 ends the process.
                    switch (code) {
                        case -102:
                            showLoginFailedDialog(new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object o) {
                                    login(loginCallback);
                                }
                            });
                            break;
                        case -18006:
                            break;
                        case -12:
                            exitProcess();
                            break;
                        case 0:
                            accountInfo.getUid();
                            accountInfo.getSessionId();
                            isLogin = true;
                            // Inside this case code == 0 always holds, so the callback always
                            // receives true.
                            handler.removeCallbacks(pendingTask);
                            if (loginCallback != null) {
                                loginCallback.onReceiveValue(code == 0);
                            }

                            break;
                        default:
                            showLoginFailedDialog(new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object o) {
                                    login(loginCallback);
                                }
                            });
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous throw from miLogin gets the same retry dialog as a failed result.
            showLoginFailedDialog(new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    login(loginCallback);
                }
            });
        }

    }

    public static void onCreate(Context context) {
        // Must be stored first, because the ad init, showPrivacyButton and login all read it.
        SDKUtils.context = context;

        // Debug mode follows whether the app is debuggable. The init result below is only logged
        // and does not hold back the button or login.
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(DisplayUtils.isDebuggable(SDKUtils.context)).build();
        MiMoNewSdk.init(context, SdkConfig.appId, "", config, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                Log.e("GALRATOR", "onFailed code: " + code);
            }

            @Override
            public void onSuccess() {
                Log.d("GALRATOR", "onSuccess");//成功回调
            }
        });

        showPrivacyButton();

        login(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {

            }
        });
    }

    /**
     * Back key press asks to exit the game.
     */
    public static boolean onKeyDown(Context context, int keyCode, KeyEvent event) {
        // Acts on every back event that is not ACTION_UP and consumes it by returning true; the
        // keyCode parameter is ignored in favor of the event's own code.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
            exitGameSafely(context);
            return true;
        }
        return false;
    }

    // /////////////////////////////////////////
    // ライフサイクル
    // /////////////////////////////////////////

    /**
     * Activityの活動サイクル{@link android.app.Activity#onResume()}
     */
    public static void onResume(Context context) {
    }

    /**
     * Activityの活動サイクル{@link android.app.Activity#onPause()}
     */
    public static void onPause(Context context) {
    }

    /**
     * Activityのライフサイクル{@link android.app.Activity#onRestart()}
     */
    public static void onRestart(Context context) {
    }

    /**
     * A null listener is tolerated. Codes map as 0 to load failure, 1 to reward, 2 to loaded, 3 to
     * hidden and 4 to clicked; any other value is ignored.
     */
    public static void showRewardedVideo(IRewardVideoListener listener) {
        if (rewardVideoAd == null) {
            rewardVideoAd = new RewardVideoAd(context);
        }

        rewardVideoAd.show(new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                switch (value) {
                    case 0:
                        if (listener != null) {
                            listener.onRewardLoadedFail();
                        }
                        break;
                    case 1:
                        if (listener != null) {
                            listener.onReward();
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onRewardLoaded();
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onRewardHidden();
                        }
                        break;
                    case 4:
                        if (listener != null) {
                            listener.onRewardClicked();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Works on the shared static ad, so the next showRewardedVideo builds a fresh RewardVideoAd.
     */
    public void destroyRewardVideo() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        rewardVideoAd = null;
    }

    private static void showPrivacyButton() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int privacyBtnArrayId = ResourceLookup.getIdentifier(context, "R.array.privacy_btn");
                // Without the privacy_btn array resource no button is added at all.
                if (privacyBtnArrayId <= 0)
                    return;
                // Detaches the earlier button from its parent so repeated calls do not stack
                // overlays.
                if (privacyBtn != null) {
                    ((ViewGroup)privacyBtn.getParent()).removeView(privacyBtn);
                }
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Fallback position is 20 dp from the left and 50 dp from the bottom.
                layoutPrivacyButton(context, lParams, privacyBtnArrayId, 20, 50);

                int privacyBtnLayoutId = ResourceLookup.getIdentifier(context, "R.layout.privacy_btn");
                privacyBtn = View.inflate(context, privacyBtnLayoutId, null);
                ((Activity) context).addContentView(privacyBtn, lParams);
                privacyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context, SdkConfig.privacyUrl);
                                    dialog.show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Filled in by showRewardedVideo from the ad's result codes; any of the methods may be called
     * after show.
     */
    public interface IRewardVideoListener {

        void onRewardLoaded();

        void onRewardLoadedFail();

        void onReward();

        void onRewardClicked();

        void onRewardHidden();

    }
}

/*
 * Robolectric tests that drive GameActivity through SDKUtils and the game-center and ad SDK
 * classes. They check sign-in, the privacy button, the back-key exit prompt and the rewarded-video
 * callbacks. Most tests start through startGame, which agrees to the consent dialog so sign-in can
 * proceed. The retry test skips the splash to get the -102 failure. Dialogs are picked up as
 * ShadowDialog's latest one, so the order in which they open matters.
 */
package com.galrator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrator.views.ConfirmDialog;
import com.galrator.views.PrivacyPolicyDialog;
import com.galrator.views.SplashActivity;
import com.galrator.views.SplashActivityTest;
import com.jr.xwxcj.mi.GameActivity;
import com.privatra.demo.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.core.SdkConfig;
import sdk.core.utils.DisplayUtils;

/**
 * No test taps 退出, 退出游戏 or the sign-in's 取消: those end the process, and with it the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKUtilsTest {

    /** The game center keeps its sign-in dialog across tests; an open one would answer -18006. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** The launcher's start, consent, and the game activity that the splash then opens. */
    private static GameActivity startGame() throws InterruptedException {
        SplashActivity splash = SplashActivityTest.launcherStart().setup().get();
        // Taps agree on the consent dialog, so the sign-in later sees that the user agreed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // Starts the game with the exact intent the splash launched, after waiting up to 5 s for
        // it.
        return Robolectric.buildActivity(GameActivity.class, SplashActivityTest.nextStartedActivity(splash)).setup().get();
    }

    private static void tap(View view) {
        view.performClick();
        // Runs work the click posted to the main looper, so callbacks have finished before the
        // next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameStartPlacesThePrivacyButtonAndStartsSignIn() throws InterruptedException {
        GameActivity game = startGame();
        // Game start has already opened the sign-in prompt, so it is the latest dialog.
        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(signIn.isShowing());
        assertEquals("登录", signIn.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // privacy_btn is {0, 0, 80, 16}: no top, so bottom 80dp; no right needed, left 16dp.
        View privacyButton = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) privacyButton.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
        // Margins are compared in pixels through dpToPx, so the check holds at any test density.
        assertEquals(DisplayUtils.dpToPx(game, 80), params.bottomMargin);
        assertEquals(DisplayUtils.dpToPx(game, 16), params.leftMargin);

        tap(privacyButton);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
    }

    @Test
    public void failedSignInOffersARetryThatSignsIn() throws Exception {
        // Restored without the splash: the game center never heard the user agree, and answers -102.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The -102 answer surfaces as a ConfirmDialog offering a retry and a no button.
        ConfirmDialog failed = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("登陆失败，\n是否重新登入？", ((TextView) failed.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.no).getVisibility());

        // Stores consent now, so the retry's sign-in gets past the agreed check instead of failing
        // with -102 again.
        MiCommplatform.getInstance().onUserAgreed(game);
        TextView retry = failed.findViewById(R.id.yes);
        assertEquals("重新登入", retry.getText().toString());
        tap(retry);
        assertFalse(failed.isShowing());

        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping 登录 answers code 0 with an account, which should set SDKUtils' private static
        // isLogin.
        tap(signIn.getButton(AlertDialog.BUTTON_POSITIVE));
        Field isLogin = SDKUtils.class.getDeclaredField("isLogin");
        isLogin.setAccessible(true);
        // getBoolean takes null because isLogin is static.
        assertTrue(isLogin.getBoolean(null));
    }

    @Test
    public void backOpensTheExitPromptAndCancelKeepsTheGame() throws InterruptedException {
        GameActivity game = startGame();
        // True means SDKUtils consumed the back key and opened the prompt instead of letting the
        // activity close.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Only 取消 is tapped: it answers 10002, and the game must stay open.
        tap(prompt.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(prompt.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void rewardedVideoReportsEachStepAndIsBuiltAfreshAfterDestroy() throws InterruptedException {
        GameActivity game = startGame();
        // Content child 0 is the game's FrameLayout, and its child 0 is the 看视频 button.
        View videoButton = ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        tap(videoButton);
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        // The custom panel's child 0 is the ad view. Tapping it reports a click, and the positive
        // 关闭 button reports the reward and then the close. So codes 2, 4, 1, 3 log as loaded,
        // clicked, reward, hidden.
        tap(((ViewGroup) ad.findViewById(android.R.id.custom)).getChildAt(0));
        tap(ad.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("loaded", "clicked", "reward", "hidden"), gameLog());

        tap(videoButton);
        Dialog second = ShadowDialog.getLatestDialog();
        // The second video is open; destroying it must dismiss its dialog.
        new SDKUtils().destroyRewardVideo();
        assertFalse(second.isShowing());

        // With no slot ids, the next show passes a null slot id and its load fails, so the last
        // log line must be loaded-fail.
        SdkConfig.rewardSlotIds.clear();
        tap(videoButton);
        List<String> log = gameLog();
        assertEquals("loaded-fail", log.get(log.size() - 1));
    }

    private static List<String> gameLog() {
        List<String> messages = new ArrayList<String>();
        // Only lines logged under the GAME tag, in the order they were written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAME")) {
            messages.add(item.msg);
        }
        return messages;
    }
}

/*
 * Robolectric tests of the splash. They cover the config it copies into SdkConfig, the consent
 * dialog's agree, disagree and policy-link paths, back-key handling, a repeated launcher start and
 * the landscape dialog width. launcherStart and nextStartedActivity are public static so
 * SDKUtilsTest starts the game the same way. Agreement is stored under the "privacy" preference,
 * and a later start that finds it skips the dialog.
 */
package com.galrator.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jr.xwxcj.mi.GameActivity;
import com.privatra.demo.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import sdk.core.SdkConfig;
import sdk.core.utils.DisplayUtils;
import sdk.core.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    public static ActivityController<SplashActivity> launcherStart() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home-screen tap sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent);
    }

    /** Waits for the splash's 2 s timer to start the next activity and finish the splash. */
    public static Intent nextStartedActivity(Activity splash) throws InterruptedException {
        // Sleeps in real time because the jump is timed on a Timer thread, not on the main looper;
        // 50 tries of 100 ms allow 5 s against the 2 s delay.
        for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
        }
        // Null if nothing started within the wait; reading the intent also removes it from the
        // shadow's queue.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartReadsConfigAndAsksForConsent() {
        SplashActivity splash = launcherStart().setup().get();

        // APP_ID "mi_123" must leave appId as "123".
        assertEquals(splash.getString(R.string.APP_ID), "mi_" + SdkConfig.appId);
        // Only membership is checked, not that this id comes first.
        assertTrue(SdkConfig.rewardSlotIds.contains(splash.getString(R.string.rewardSlotId)));
        assertEquals(splash.getString(R.string.PRIVACY_URL), SdkConfig.privacyUrl);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
        assertTrue(text.startsWith("本游戏需要获取") && text.contains("IMEI、IMSI：统计游戏数据"));
    }

    @Test
    public void agreeingOpensTheGameOnceAndLaterStartsSkipTheDialog() throws InterruptedException {
        // A snapshot of the live threads, so that only the Timer threads started by this test are
        // checked below.
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
        SplashActivity splash = launcherStart().setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_agree).performClick();

        assertFalse(dialog.isShowing());
        // Agreeing stores "1" under "privacy" through PreferenceUtils.
        assertEquals("1", PreferenceUtils.getString(splash, "privacy"));
        Intent next = nextStartedActivity(splash);
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity second = launcherStart().setup().get();
        // The latest dialog is still the first start's, so the second start showed no consent
        // dialog yet still jumps on.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(nextStartedActivity(second));
        // Each jump's timer thread ends once the jump has run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !threadsBefore.contains(thread)) {
                // A java.util.Timer thread stays alive until its timer is cancelled, so this
                // passes only if each splash cancels its timer once the jump has run.
                thread.join(1000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void disagreeingFinishesTheSplash() {
        SplashActivity splash = launcherStart().setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();

        assertTrue(splash.isFinishing());
        // Null means nothing was stored, so the next start asks again.
        assertEquals(null, PreferenceUtils.getString(splash, "privacy"));
    }

    @Test
    public void privacyLinkShowsThePolicyPage() {
        launcherStart().setup();
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_url);
        Spanned text = (Spanned) link.getText();
        // The link text carries a ClickableSpan; calling its onClick does what a tap on the link
        // does.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);

        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PrivacyPolicyDialog && policy.isShowing());
        // Content child 0 is the layout PrivacyPolicyDialog builds: child 0 is the WebView and
        // child 1 the close button.
        ViewGroup layout = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(SdkConfig.privacyUrl, shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
        layout.getChildAt(1).performClick();
        assertFalse(policy.isShowing());
    }

    @Test
    public void backIsSwallowedAndASecondLauncherStartFinishesAtOnce() {
        SplashActivity splash = launcherStart().setup().get();
        // Both the down and up events must be consumed, and the splash must stay open.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        ActivityController<SplashActivity> again = launcherStart();
        // Set before create: a launcher start into a task that already has a root finishes the
        // splash inside onCreate.
        shadowOf(again.get()).setIsTaskRoot(false);
        assertTrue(again.create().get().isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeConsentIsHalfTheDisplayWide() {
        SplashActivity splash = launcherStart().setup().get();
        ViewGroup root = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agreement);
        // The cast truncates: a display 1081 px wide gives 540.5, so 540.
        assertEquals((int) (DisplayUtils.getDefaultDisplay(splash).getWidth() * 0.5), root.getLayoutParams().width);
    }
}

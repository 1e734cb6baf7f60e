/*
 * Each show call builds a new loader for whatever slot id is first at that moment. After a load it
 * keeps the video in ad, reports code 2, wires the click, reward and close codes, and then shows
 * the video. destroy releases the video most recently kept.
 */
package sdk.core.ads;

import sdk.core.SdkConfig;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

import com.xiaomi.ad.mediation.rewardvideoad.RewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.RewardVideoLoader;

/**
 * Loads and shows a rewarded video for the first slot id in SdkConfig.rewardSlotIds. The context
 * must be an Activity. Codes sent to the callback: 0 load failed, 1 reward, 2 loaded, 3 closed,
 * 4 clicked.
 */
public class RewardVideoAd {

    private Context context;
    private RewardVideo ad;

    public RewardVideoAd(Context context) {
        this.context = context;
    }

    public void show(final ValueCallback<Integer> callback) {
        // For rewardSlotIds ["a", "b"] the slot is "a"; for an empty list the loader gets null.
        String slotId = SdkConfig.rewardSlotIds.isEmpty() ? null : SdkConfig.rewardSlotIds.get(0);
        new RewardVideoLoader(slotId).load(new RewardVideoLoader.LoadListener() {
            @Override
            public void onLoaded(RewardVideo loaded) {
                ad = loaded;
                // Code 2 goes out before the listener is attached and before showAd, so callers
                // always see it ahead of 4, 1 or 3.
                callback.onReceiveValue(2);
                loaded.setInteractionListener(new RewardVideo.InteractionListener() {
                    @Override
                    public void onAdClick() {
                        callback.onReceiveValue(4);
                    }

                    @Override
                    public void onReward() {
                        callback.onReceiveValue(1);
                    }

                    @Override
                    public void onAdClosed() {
                        callback.onReceiveValue(3);
                    }
                });
                // For a context that is not an Activity, this cast throws ClassCastException
                // inside the load callback.
                loaded.showAd((Activity) context);
            }

            @Override
            public void onLoadError(int code, String message) {
                Log.e("GALRATOR", "reward video load failed " + code + ": " + message);
                callback.onReceiveValue(0);
            }
        });
    }

    public void destroy() {
        // The null check makes destroy harmless before any load or when called twice; clearing ad
        // makes any later call a no-op until the next load.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}

// Stand-in for the ad SDK (not served by any registry): loads a rewarded video for a slot id at
// once, without a server. Loading fails before init or without a slot id.
package com.xiaomi.ad.mediation.rewardvideoad;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class RewardVideoLoader {

    private String slotId;

    public RewardVideoLoader(String slotId) {
        this.slotId = slotId;
    }

    public void load(LoadListener listener) {
        if (!MiMoNewSdk.isInitialized()) {
            listener.onLoadError(-1, "ad sdk not initialised");
        } else if (slotId == null || slotId.isEmpty()) {
            listener.onLoadError(-2, "no slot id");
        } else {
            listener.onLoaded(new RewardVideo(slotId));
        }
    }

    public interface LoadListener {

        void onLoaded(RewardVideo ad);

        void onLoadError(int code, String message);
    }
}

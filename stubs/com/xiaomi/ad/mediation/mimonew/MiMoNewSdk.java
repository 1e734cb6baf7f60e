// Stand-in for the ad SDK (not served by any registry): init succeeds for any non-empty app id and
// lets ads load from then on; nothing is fetched from a server.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    private static boolean initialized = false;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        initialized = appId != null && !appId.isEmpty();
        if (config.debug) {
            Log.d("MiMoNewSdk", "init " + appId + ": " + initialized);
        }
        if (initialized) {
            listener.onSuccess();
        } else {
            listener.onFailed(-1);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

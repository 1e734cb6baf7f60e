// Stand-in for the ad SDK (not served by any registry): the init callback.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {

    void onSuccess();

    void onFailed(int code);
}

package sdk.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Game config read by SplashActivity from the app's strings and used by SDKUtils and the ads.
 */
public class SdkConfig {

    /** APP_ID without its leading "mi_". */
    public static String appId;
    public static String privacyUrl;
    /** Rewarded-video slot ids; RewardVideoAd uses the first. */
    public static List<String> rewardSlotIds = new ArrayList<String>();
}

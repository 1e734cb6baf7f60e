// Stand-in for the ad SDK (not served by any registry): a loaded rewarded video, shown as a plain
// dialog. A tap on the ad reports a click; closing it reports the reward, then the close.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class RewardVideo {

    private String slotId;
    private InteractionListener listener;
    private AlertDialog dialog;

    RewardVideo(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        TextView adView = new TextView(activity);
        adView.setText("广告 " + slotId);
        adView.setPadding(48, 48, 48, 48);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setView(adView)
                .setCancelable(false)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onReward();
                        listener.onAdClosed();
                    }
                })
                .show();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface InteractionListener {

        void onAdClick();

        void onReward();

        void onAdClosed();
    }
}

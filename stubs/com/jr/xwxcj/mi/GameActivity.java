// Stand-in for the game's own activity (the game is not part of this project): it joins the game's
// lifecycle to SDKUtils and offers one button, 看视频, that asks for a rewarded video.
package com.jr.xwxcj.mi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galrator.sdk.SDKUtils;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        Button videoButton = new Button(this);
        videoButton.setText("看视频");
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKUtils.showRewardedVideo(new SDKUtils.IRewardVideoListener() {
                    @Override
                    public void onRewardLoaded() {
                        Log.d("GAME", "loaded");
                    }

                    @Override
                    public void onRewardLoadedFail() {
                        Log.d("GAME", "loaded-fail");
                    }

                    @Override
                    public void onReward() {
                        Log.d("GAME", "reward");
                    }

                    @Override
                    public void onRewardClicked() {
                        Log.d("GAME", "clicked");
                    }

                    @Override
                    public void onRewardHidden() {
                        Log.d("GAME", "hidden");
                    }
                });
            }
        });
        layout.addView(videoButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        SDKUtils.onCreate(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return SDKUtils.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKUtils.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKUtils.onRestart(this);
    }
}

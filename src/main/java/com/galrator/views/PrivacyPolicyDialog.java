/*
 * Builds its whole view in code when it is first shown. A white vertical layout holds a WebView
 * loading url and, under it, a close button that dismisses the dialog. The window is then
 * stretched to fill the screen.
 */
package com.galrator.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows the privacy policy at url in a WebView, above a button that closes the dialog.
 */
public class PrivacyPolicyDialog extends Dialog {

    private String url;

    public PrivacyPolicyDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android throws AndroidRuntimeException if
        // a window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        WebView webView = new WebView(getContext());
        // Links open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // A height of 0 with weight 1 gives the WebView all the height the wrap-content button
        // leaves, so the button stays at the bottom however long the page is.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button closeButton = new Button(getContext());
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(closeButton);

        setContentView(layout);
        // Runs after setContentView, so the page gets the whole screen rather than the Dialog
        // window's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

/*
 * Two-button confirmation dialog built on the hs_dialog layout. The setters only store text and
 * listeners. show() first lets the base class run onCreate and then binds views, texts and
 * listeners, so values set after show() never reach the screen. A button is made visible only when
 * it has a listener. Clicks just forward to the listener, so closing the dialog is up to the
 * caller.
 */
package com.galrator.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privatra.demo.mi.R;

public class ConfirmDialog extends Dialog {

    private RetryListener retryListener;
    private ExitListener exitListener;

    private String messageText;
    private String titleText;
    private String exitText;
    private String retryText;

    private Button retryButton;
    private Button exitButton;
    private TextView messageView;
    private TextView titleView;

    public ConfirmDialog(Context context, String title, String message) {
        super(context, R.style.MyDialog);
        setTitle(title);
        setMessage(message);
    }

    public void setMessage(String message) {
        this.messageText = message;
    }

    /**
     * A null title keeps the layout's own button text; a null listener leaves the button with the
     * layout's visibility.
     */
    public void setExitButton(String title, ExitListener listener) {
        if (title != null) {
            this.exitText = title;
        }
        this.exitListener = listener;
    }
    public void setRetryButton(String title, RetryListener listener) {
        if (title != null) {
            this.retryText = title;
        }
        this.retryListener = listener;
    }
    public void setTitle(String title) {
        this.titleText = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_dialog);
        // Only outside touches are blocked here; cancelable is left as is.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Retry is wired to id yes and exit to id no.
     */
    private void bindViews() {
        retryButton = findViewById(R.id.yes);
        exitButton = findViewById(R.id.no);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
    }

    private void applyTexts() {
        if (titleText != null) {
            titleView.setText(titleText);
        }

        if (messageText != null) {
            messageView.setText(messageText);
        }

        if (retryText != null) {
            retryButton.setText(retryText);
        }

        if (exitText != null) {
            exitButton.setText(exitText);
        }
    }

    /**
     * Visibility is only ever switched to VISIBLE, never hidden, so the layout's default applies
     * when a listener is missing.
     */
    private void bindListeners() {
        if (retryListener != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });

        if (exitListener != null) {
            exitButton.setVisibility(View.VISIBLE);
        }
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() must come first: the first show runs onCreate, which sets the content view,
        // and findViewById would return null before that.
        super.show();
        bindViews();
        applyTexts();
        bindListeners();
    }

    public interface RetryListener {
        void onRetry();
    }
    public interface ExitListener {
        void onExit();
    }

}

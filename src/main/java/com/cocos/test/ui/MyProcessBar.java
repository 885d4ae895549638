/*
 * Compound view that inflates its layout into itself and switches between a loading pane and an
 * error pane, with a message line and a retry button. setLoadState keeps exactly one pane visible.
 * setTryCallBack shows the retry button only when a listener is given. A retry click switches back
 * to loading, then calls the listener with 1 and this view, so the caller can restart the work and
 * later call setLoadState(false) if it fails again.
 */
package com.cocos.test.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import listener.OnConfirmListener;

public class MyProcessBar extends LinearLayout {
    private LinearLayout loadingLayout;
    private LinearLayout mainLayout;
    private ProgressBar progressBar;
    private TextView messageView;
    private LinearLayout errorLayout;
    TextView errorTextView;
    TextView retryButton;
    public Context context;
    private OnConfirmListener tryListener;

    public MyProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Bind Views
     */
    void initViews() {
        // Inflating with this as the root and attachToRoot true puts the layout's views inside
        // this view, so the findViewById lookups below can reach them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.process_bar, this, true);
        mainLayout = findViewById(R.id.process_main);
        // The message, progress, error text and retry views are looked up inside mainLayout, so
        // the layout must place them under process_main; the loading and error panes are looked up
        // from this.
        messageView = mainLayout.findViewById(R.id.process_message);
        progressBar = mainLayout.findViewById(R.id.process_progress);
        loadingLayout = findViewById(R.id.process_loading);
        errorLayout = findViewById(R.id.process_error);
        errorTextView = mainLayout.findViewById(R.id.process_error_text);
        retryButton = mainLayout.findViewById(R.id.process_retry);
    }

    /**
     * Empty hook run after every setText overload, for subclasses that react to message changes.
     */
    void onMessageUpdated() {

    }

    public void setErrorButtonText(int resId) {
        retryButton.setText(resId);
    }

    public void setErrorText(int resId) {
        errorTextView.setText(resId);
    }

    /**
     * true shows the loading pane and hides the error pane; false does the reverse.
     */
    public void setLoadState(boolean loading) {
        if (loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setMainVisibility(int visibility) {
        mainLayout.setVisibility(visibility);
    }

    public void setMsgColor(int color) {
        messageView.setTextColor(color);
    }

    public void setText(int resId) {
        messageView.setText(resId);
        this.onMessageUpdated();
    }

    /**
     * A null listener removes the click handler and hides the button, so no retry is offered.
     */
    public void setTryCallBack(final OnConfirmListener listener) {
        tryListener = listener;
        if (tryListener != null) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tryListener != null) {
                        // The view switches to loading before the listener runs, so the retry
                        // shows progress right away.
                        setLoadState(true);
                        tryListener.onConfirm(1, MyProcessBar.this);
                    }
                }
            });
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setOnClickListener(null);
            retryButton.setVisibility(View.GONE);
        }
    }

    public void setErrorButtonText(CharSequence text) {
        retryButton.setText(text);
    }

    public void setErrorText(CharSequence text) {
        errorTextView.setText(text);
    }

    public void setText(CharSequence text) {
        messageView.setText(text);
        this.onMessageUpdated();
    }
}

/*
 * Modal loading indicator whose layout is inflated once in the constructor and attached in
 * onCreate, with the window centred at full alpha. The cancel listener is always kept in
 * cancelListener but is registered with the platform only while the dialog is cancelable. When it
 * is not cancelable, a back press calls that listener directly and keeps the dialog open. Titles
 * may be set from any thread; off the main thread the update is posted to the content view.
 * stateUpdater picks between the ring progress bar and the spinner from state.
 */
package com.cocos.test.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private Context context;
    private Window window = null;
    private Object tag = null;
    private TextView titleView = null;
    private LinearLayout contentView = null;
    private OnCancelListener cancelListener = null;
    private RoundProgressBar progressBar;
    private ProgressBar spinner;
    private int state = 0;
    private boolean cancelable = true;
    private boolean showPending = false;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_theme);
        this.context = context;
        window = this.getWindow();
        // Inflation is skipped when the context is null, which leaves contentView and its children
        // null; setTitle checks contentView before touching titleView.
        if (contentView == null && this.context != null) {
            contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.loading_dialog, null);
            progressBar = contentView.findViewById(R.id.loading_progress);
            spinner = contentView.findViewById(R.id.loading_spinner);
            titleView = contentView.findViewById(R.id.loading_title);

        }
        this.applyCenteredLayout();

    }

    @Override
    public void cancel() {
        // Making the dialog cancelable re-registers the stored cancelListener with the platform,
        // so an explicit cancel notifies it even when back-press cancelling was disabled.
        this.setCancelable(true);
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Before the first show the decor view has not been created, so dismissing a dialog that
        // was never shown returns without reaching the platform.
        if (getWindow().peekDecorView() == null) {
            return;
        }
        super.dismiss();
    }

    public void applyCenteredLayout() {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        params.gravity = Gravity.CENTER;
        this.setWindowAttributes(params);
    }

    public void setWindowAttributes(WindowManager.LayoutParams params) {
        this.window.setAttributes(params);
    }
    /**
     * States 1 to 3 show the ring progress bar and hide the spinner, state 0 does the reverse, and
     * any other value leaves both views unchanged.
     */
    Runnable stateUpdater = new Runnable() {

        @Override
        public void run() {
            switch (state) {
                case 1:
                case 2:
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                    break;
                case 0:
                    progressBar.setVisibility(View.GONE);
                    spinner.setVisibility(View.VISIBLE);
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window feature
        // request fails.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled here, and only when the dialog is not
        // cancelable. It is consumed so the dialog stays up, and the stored listener is told
        // directly. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!this.cancelable) {
                if (cancelListener != null) {
                    cancelListener.onCancel(this);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        // While the dialog is not cancelable, the platform listener is detached so the system
        // cancel path cannot fire it; the listener itself stays in cancelListener.
        super.setOnCancelListener(flag ? cancelListener : null);
        super.setCancelable(flag);
    }

    @Override
    public void setOnCancelListener(final OnCancelListener listener) {
        // The listener is always stored but is registered with the platform only when currently
        // cancelable, matching the rule in setCancelable.
        if (this.cancelable) {
            super.setOnCancelListener(listener);
        }
        this.cancelListener = listener;
    }

    /**
     * Titles given as resource ids are ignored; only the CharSequence overload updates titleView.
     */
    @Override
    public void setTitle(int titleId) {
    }

    @Override
    public void setTitle(final CharSequence title) {
        if (contentView != null) {
            // The main thread is detected by comparing the main looper's thread id with the
            // caller's.
            boolean isMainThread = Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
            if (isMainThread) {
                // A null title clears the text and hides the view, so the view takes no space.
                if (title != null) {
                    titleView.setText(title.toString());
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setText("");
                    titleView.setVisibility(View.GONE);
                }
            } else {
                // Off the main thread the same update is queued on contentView, because views may
                // only be changed on the main thread.
                contentView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (title != null) {
                            titleView.setText(title.toString());
                            titleView.setVisibility(View.VISIBLE);
                        } else {
                            titleView.setText("");
                            titleView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void show() {
        // Any exception from the platform show is swallowed, so a failed show leaves the dialog
        // hidden with no error reported to the caller.
        try {
            this.showPending = false;
            super.show();
        } catch (Exception e) {

        }
    }
}

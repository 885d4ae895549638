/*
 * Base dialog that keeps the shown flag in step with its visibility: show sets it and cancel and
 * dismiss clear it. Subclasses get the context, the window fetched at construction, and
 * onCancelHook, which cancel runs before the platform cancel goes ahead.
 */
package com.cocos.test.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    protected Context context;

    protected Window window = null;
    protected Object tag = null;
    boolean shown = false;
    public boolean cancelable = true;
    protected boolean dismissible = true;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        window = this.getWindow();
    }

    public BaseDialog(Context context) {
        // The one-argument constructor always applies R.style.dialog_theme.
        super(context, R.style.dialog_theme);
        this.context = context;
        window = this.getWindow();

    }

    public synchronized void onCancelHook() {

    }

    @Override
    public void cancel() {
        // The flag is cleared and the hook runs before super.cancel(), so the hook sees the dialog
        // still on screen.
        shown = false;
        onCancelHook();
        super.cancel();
    }

    @Override
    public void dismiss() {
        shown = false;
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setWindowAttributes(WindowManager.LayoutParams params) {
        this.window.setAttributes(params);
    }

    @Override
    public void show() {
        // The flag is set only after super.show() returns, so an exception from the platform show
        // leaves shown false.
        super.show();
        shown = true;

    }
}

/*
 * Shows a dialog anchored to the bottom of the screen and as wide as the screen, which hosts a
 * deposit widget and a progress layout and guards against closing while a deposit is under way.
 * showDeposit opens a URL in the widget and reveals the progress layout. The back button, the
 * hardware back key and the widget's own close callback then lead to cancel, in some cases through
 * a ConfirmDialog. cancel restores fullscreen and orientation through NativeBridge, cancels the
 * loading dialog, destroys the widget's web view and closes the dialog. After a confirmed quit, a
 * close message is also sent to the JavaScript side.
 */
package com.cocos.test.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.bridge.NativeBridge;

import display.DensityUtil;
import listener.OnCloseListener;
import listener.OnConfirmListener;

public class RechargeDialog extends BaseDialog {
    private LinearLayout contentView = null;
    private RelativeLayout contentLayout;
    private TextView backButton;
    private ImageView closeIcon;
    private Widget_User_Deposit depositWidget;
    private View cancelButton;
    private RelativeLayout progressLayout;
    private String title = "";
    private boolean pendingCancel = false;
    private boolean cancelled = false;

    LoadingDialog loadingDialog;

    public RechargeDialog(Context context) {
        super(context, R.style.dialog_theme);
        // Touches outside the dialog do not close it, so the user can only leave through the click
        // handlers, the back key or the widget's close callback.
        this.setCanceledOnTouchOutside(false);
        // With a null context nothing is inflated, and the view fields stay null.
        if (this.contentView == null && context != null) {
            this.contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.recharge_dialog, null);
            this.contentLayout = this.contentView.findViewById(R.id.content_layout);
            ViewGroup.LayoutParams contentParams = this.contentLayout.getLayoutParams();
            // The content layout is stretched to the full screen width, to match the x = 0 and
            // bottom gravity that show sets on the window.
            contentParams.width = DensityUtil.screenWidth;
            this.contentLayout.setLayoutParams(contentParams);
            this.cancelButton = this.contentView.findViewById(R.id.cancel_button);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(330));
            // These params are built here but never applied to a view.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//设置在父容器的底部对齐
            this.progressLayout = this.contentView.findViewById(R.id.progress_layout);
            this.backButton = this.contentView.findViewById(R.id.back_button);
            this.closeIcon = this.contentView.findViewById(R.id.close_icon);
            this.depositWidget = this.contentView.findViewById(R.id.deposit_widget);
        }
        this.initState();
        this.bindListeners();
    }

    private void initState() {
    }

    private void bindListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.back_button) {
                    // When the progress layout is not visible, the back button does nothing. When
                    // it is visible, the user must confirm before the dialog closes.
                    if (RechargeDialog.this.progressLayout.getVisibility() == View.VISIBLE) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(RechargeDialog.this.getContext());
                        confirmDialog.setConfirmListener(new OnConfirmListener() {
                            @Override
                            public void onConfirm(int type, Object data) {
                                // ConfirmDialog's confirm button reports type 1, so this branch
                                // runs when the user presses Quit. Closing the ConfirmDialog
                                // through its title sends nothing.
                                if (type == 1) {
                                    RechargeDialog.this.cancel();
                                    // cancel runs first, and then the string
                                    // window.NativeAPI.callNative('platform_test_call_close') is
                                    // sent through NativeBridge.jsBridge.
                                    NativeBridge.jsBridge(String.format("window.NativeAPI.callNative('%s')", "platform_test_call_close"));
                                }
                            }
                        });
                        confirmDialog.setContent("", "Quit", "Confirm to give up recharge？");
                        confirmDialog.show();
                    }
                } else {
                    RechargeDialog.this.cancel();
                }

            }
        };
        // All three views share one listener: the back button asks first, the other two close at once.
        this.backButton.setOnClickListener(clickListener);
        this.closeIcon.setOnClickListener(clickListener);
        this.cancelButton.setOnClickListener(clickListener);
        // Any close event from the widget cancels this dialog, whatever its type or data.
        this.depositWidget.setListener(new OnCloseListener() {
            @Override
            public void onClose(int type, Object data1, Object data2, Object data3) {
                RechargeDialog.this.cancel();
            }
        });
    }

    /**
     * Hiding also calls reset on the deposit widget. The only caller here is showDeposit, which
     * passes true.
     */
    private void setProgressVisible(boolean flag) {
        if (flag) {
            this.progressLayout.setVisibility(View.VISIBLE);
        } else {
            this.progressLayout.setVisibility(View.GONE);
            if (this.depositWidget != null) {
                depositWidget.reset();
            }
        }
    }

    /**
     * Created lazily from the context field on first use and reused afterwards. cancel calls this
     * too, so a LoadingDialog is created even if none was ever shown.
     */
    public  LoadingDialog getLoadingDialog(){
        if(loadingDialog ==null){
            loadingDialog = new LoadingDialog(context);
        }
        return loadingDialog;
    }

    @Override
    public void cancel() {
        // Fullscreen and orientation are set back through NativeBridge with 1 before anything else
        // is torn down. Every close path passes through here.
        NativeBridge.setFullscreen(1);
        NativeBridge.setOrientation(1);
        getLoadingDialog().cancel();
        if (depositWidget != null) {
            // The widget's web view is destroyed on every close, whether the close came from a
            // button, the back key or the widget itself.
            depositWidget.destroyWebView();
        }
        super.cancel();
    }

    public void showDeposit(String url, int type) {
        // The widget is opened before the progress layout is shown. That visible layout is what
        // later makes the back button ask for confirmation.
        this.depositWidget.open(url, type);
        this.setProgressVisible(true);
    }

    protected void onCreate(Bundle b) {
        super.onCreate(b);
        super.setContentView(this.contentView);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the widget reports its content as shown, the back key opens the same quit
        // confirmation as the back button. It returns true so the default handling does not close
        // the dialog; any other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && depositWidget.isContentShown()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm(int type, Object data) {
                    if (type == 1) {
                        RechargeDialog.this.cancel();
                        NativeBridge.jsBridge(String.format("window.NativeAPI.callNative('%s')", "platform_test_call_close"));
                    }
                }
            });
            confirmDialog.setContent("", "Quit", "Confirm to give up recharge？");
            confirmDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void show() {
        // window comes from BaseDialog. Its attributes are changed in place and handed back
        // through setWindowAttributes before super.show, so the dialog opens fully opaque, flush
        // left and anchored to the bottom edge.
        WindowManager.LayoutParams attributes = this.window.getAttributes();
        attributes.alpha = 1F;
        attributes.x = 0;
        attributes.gravity = Gravity.BOTTOM;
        this.setWindowAttributes(attributes);
        super.show();
    }

}

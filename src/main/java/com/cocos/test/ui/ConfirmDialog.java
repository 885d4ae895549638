/*
 * Inflates a confirmation layout with a title, a message and a confirm button, and shows it as a
 * dialog four fifths of the screen wide. The constructor inflates the layout and wires the clicks.
 * setContent and setConfirmListener can then be called before show, and onCreate attaches the
 * inflated layout when the dialog is first created. A confirm click notifies the listener with
 * type 1 and then closes the dialog, while a click on the title closes it without notifying.
 */
package com.cocos.test.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import display.DensityUtil;
import listener.OnConfirmListener;
import app.device.StringUtils;

public class ConfirmDialog extends BaseDialog{
    private RelativeLayout contentLayout;
    private TextView messageView;
    private TextView titleView;
    private TextView confirmButton;
    /**
     * Read at click time, so it may be set any time before the user presses confirm. When it is
     * null, the confirm click only closes the dialog.
     */
    OnConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        this.contentLayout = null;
        if(context !=null) {
            this.contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
            this.messageView = this.contentLayout.findViewById(R.id.message_text);
            this.titleView = this.contentLayout.findViewById(R.id.title_text);
            this.confirmButton = this.contentLayout.findViewById(R.id.confirm_button);
        }
        this.bindListeners();
    }

    private void bindListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The title view also works as a close control: its click cancels the dialog
                // without calling the listener.
                if(view.getId() ==R.id.title_text){
                    ConfirmDialog.this.cancel();
                }else if(view.getId() ==R.id.confirm_button){
                    if(confirmListener!=null){
                       // Type 1 with no data is the only value sent from here, and callers such as
                       // RechargeDialog test for type == 1.
                       confirmListener.onConfirm(1,null);
                    }
                    ConfirmDialog.this.cancel();
                }
            }
        };
        this.titleView.setOnClickListener(clickListener);
        this.confirmButton.setOnClickListener(clickListener);
    }

    int getDialogWidth() {
        int screenWidth = DensityUtil.screenWidth;
        // Integer math keeps the result whole: a 1080 px screen gives 1080 - 216 = 864 px, and a
        // 1079 px screen gives 1079 - 215 = 864 px.
        return screenWidth - screenWidth / 5;
    }

    public void cancel() {
        super.cancel();
    }

    public  void setContent(String title, String btn, String msg) {
        // Each argument replaces the layout text only when StringUtils.isEmpty returns false for
        // it; any other argument leaves the text already in the layout.
        if (!StringUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        if (!StringUtils.isEmpty(btn)) {
            this.confirmButton.setText(btn);
        }

        if (!StringUtils.isEmpty(msg)) {
            this.messageView.setText(msg);
        }
    }

    public  void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    protected void onCreate(Bundle b){
        super.onCreate(b);
        // Width comes from getDialogWidth and height wraps the content, so the dialog is only as
        // tall as its title, message and button need.
        super.setContentView(this.contentLayout, new ViewGroup.LayoutParams(this.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
    }
}

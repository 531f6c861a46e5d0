/*
 * Shows a bottom sheet offering camera, gallery and cancel, and forwards each tap to a listener.
 * The constructor builds the window and wires all three buttons to this dialog's onClick. onClick
 * maps the clicked view's id to doGetCamera, doGetPic or doCancel.
 */
package com.brareto.outuhotel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brareto.outuhotel.R;

/**
 * 选择头像: a bottom sheet with 拍照, 从相册选择 and 取消. Each button calls the matching method
 * of the listener set with setClicklistener; the caller dismisses the dialog.
 */
public class HeadDialog extends Dialog implements View.OnClickListener {
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doGetCamera();

        void doGetPic();

        void doCancel();
    }

    public HeadDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_head);
        Window window = getWindow();
        if (window != null) {
            // Pins the sheet to the bottom, at full window width and the content's height.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.head_dialog_camera).setOnClickListener(this);
        findViewById(R.id.head_dialog_pic).setOnClickListener(this);
        findViewById(R.id.head_dialog_cancel).setOnClickListener(this);
    }

    /**
     * Can be called at any time; later taps go to the newest listener.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        // Taps made before setClicklistener are ignored rather than causing an error.
        if (clickListenerInterface == null) return;
        int id = v.getId();
        if (id == R.id.head_dialog_camera) {
            clickListenerInterface.doGetCamera();
        } else if (id == R.id.head_dialog_pic) {
            clickListenerInterface.doGetPic();
        } else if (id == R.id.head_dialog_cancel) {
            clickListenerInterface.doCancel();
        }
    }
}

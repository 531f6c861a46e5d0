/*
 * Builds a title-less dialog from its own layout and puts it on screen from inside the
 * constructor. The four setters are therefore called on a dialog that is already visible, and they
 * fill in its text and button listeners there. A tap on either button runs only the listener it
 * was given.
 */
package com.brareto.outuhotel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brareto.outuhotel.R;

/**
 * A two-button alert that shows itself as soon as it is built. The buttons only call their
 * listeners: the caller decides when to dismiss.
 */
public class ChooseAlertDialog extends Dialog {
    private TextView titleTv;
    private TextView messageTv;
    private Button positiveBtn;
    private Button negativeBtn;

    public ChooseAlertDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_alert);
        titleTv = (TextView) findViewById(R.id.choose_alert_title);
        messageTv = (TextView) findViewById(R.id.choose_alert_message);
        positiveBtn = (Button) findViewById(R.id.choose_alert_positive);
        negativeBtn = (Button) findViewById(R.id.choose_alert_negative);
        // Because the dialog is already showing here, a button whose listener is never set still
        // appears but does nothing when tapped.
        show();
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    /**
     * Setting a listener replaces any earlier one on the same button, so the last call wins.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveBtn.setText(text);
        positiveBtn.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeBtn.setText(text);
        negativeBtn.setOnClickListener(listener);
    }
}

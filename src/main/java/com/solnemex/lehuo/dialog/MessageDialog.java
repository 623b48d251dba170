package com.solnemex.lehuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.dialog.base.BaseDialog;

/**
 * A message with a confirm button and, once setCancelButton is called, a cancel button. Neither
 * button dismisses the dialog by itself; the listeners do that.
 */
public class MessageDialog extends BaseDialog {

    public MessageDialog(Activity activity, String message) {
        super(activity, R.layout.dialog_message);

        setWidthRatio(0.8F);

        ((TextView) getView().findViewById(R.id.textDialogMessageBody))
                .setText(message);
        // The cancel button stays hidden until it is given a listener.
        getView().findViewById(R.id.buttonDialogMessageCancel).setVisibility(View.GONE);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        if (hasPrepared()) {
            Button button = (Button) getView().findViewById(
                    R.id.buttonDialogMessageConfirm);
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    public void setConfirmButton(View.OnClickListener listener) {
        setConfirmButton(getActivity().getString(R.string.dialog_button_confirm), listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        if (hasPrepared()) {
            Button button = (Button) getView().findViewById(
                    R.id.buttonDialogMessageCancel);
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    public void setCancelButton(View.OnClickListener listener) {
        setCancelButton(getActivity().getString(R.string.dialog_button_cancel), listener);
    }
}

/*
 * Adds a navigation bar with a return action to BaseActivity screens. The hardware back key and
 * the bar's return button both go through onReturn, which either asks in a MessageDialog or
 * finishes at once. Subclasses switch the confirmation on and change its text through
 * setReturnConfirm and setReturnMessage. Finish is routed through finishForRestore.
 */
package com.solnemex.lehuo.activity.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.NavigationArchon;
import com.solnemex.lehuo.dialog.MessageDialog;

public class NavigationActivity extends BaseActivity {

    private NavigationArchon _navigationArchon;

    private boolean _confirmReturn = false;

    private String _textReturnMessage;
    private MessageDialog _dialogReturn;

    @Override
    public void onCreate(Bundle savedInstanceState, int view) {
        super.onCreate(savedInstanceState, view);

        // This runs after the base onCreate, so a subclass calling setReturnMessage after its own
        // super.onCreate replaces the default message set here.
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed so it follows the same confirm-or-finish path as the bar's
            // return button instead of the default finish.
            onReturn();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initView() {
        _navigationArchon = new NavigationArchon(this);

        _navigationArchon.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturn();
            }
        });

        _textReturnMessage = getString(R.string.dialog_body_finish);
    }

    public NavigationArchon getNavigation() {
        return _navigationArchon;
    }

    private void showReturnDialog() {
        // A new dialog is built on each call and kept in the field so both button listeners can
        // dismiss it. The message is read now, so setReturnMessage affects later dialogs only.
        _dialogReturn = new MessageDialog(this, _textReturnMessage);

        _dialogReturn.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialogReturn.dismiss();

                // Since finish is overridden below, confirming also goes through finishForRestore.
                finish();
            }
        });

        _dialogReturn.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialogReturn.dismiss();
            }
        });
        _dialogReturn.show();
    }

    protected void setReturnConfirm(boolean confirmReturn) {
        _confirmReturn = confirmReturn;
    }

    protected void setReturnMessage(String message) {
        _textReturnMessage = message;
    }

    protected void onReturn() {
        if (_confirmReturn) {
            showReturnDialog();
        } else {
            finishForRestore();
        }
    }

    @Override
    public void finish() {
        // Calls to finish on this activity, including the confirm button's, pass through
        // finishForRestore rather than a plain finish.
        finishForRestore();
    }

}

package com.solnemex.lehuo.dialog;

import android.app.Activity;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.dialog.base.BaseDialog;

/**
 * The "请稍候" spinner shown while a request runs. The caller shows and dismisses it.
 */
public class WaitingDialog extends BaseDialog {

    public WaitingDialog(Activity activity) {
        super(activity, R.layout.dialog_waiting);

        // Touching outside does not hide it; the back key still does.
        setCanceledOnTouchOutside(false);
    }
}

/*
 * Wraps a date picker in a full-width dialog and moves dates in and out of it, either as text or
 * as a Calendar. The constructor looks up the picker once. Every accessor then reads the picker's
 * live state, so the picker itself is the only place the chosen date is held. The confirm and
 * cancel setters act only after the base dialog reports that its view is prepared. The cancel
 * button sits inside a view stub, which is inflated when that button is set.
 */
package com.solnemex.lehuo.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.Calendar;

public class DateDialog extends BaseDialog {

    private DatePicker _datePicker;

    public DateDialog(Activity activity) {
        super(activity, R.layout.dialog_date);

        setWidthRatio(1.0F);

        _datePicker = (DatePicker) getView()
                .findViewById(R.id.dateDialogDatePicker);
    }

    /**
     * FormatUtils parses the string. Calendar months are zero-based, which is what updateDate
     * expects, so the month is passed through unchanged.
     */
    public void setDate(String date) {
        Calendar calendar = FormatUtils.convertStringToDate(date, false);
        _datePicker.updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The picker's zero-based month is shifted to one-based, and month and day are padded to two
     * digits; for example, month index 2 and day 5 end the string with "-03-05".
     */
    public String getDateByString() {
        return String.format("%1$4d-%2$02d-%3$02d", _datePicker.getYear(),
                _datePicker.getMonth() + 1, _datePicker.getDayOfMonth());
    }

    /**
     * The Calendar starts from the current instant, so its hour, minute and second fields keep the
     * time of the call; only year, month and day come from the picker.
     */
    public Calendar getDate() {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, _datePicker.getYear());
        calendar.set(Calendar.MONTH, _datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, _datePicker.getDayOfMonth());

        return calendar;
    }

    /**
     * Unless hasPrepared() is true, this does nothing and the button keeps its text and listener
     * untouched.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        if (hasPrepared()) {
            Button button = (Button) getView().findViewById(
                    R.id.buttonDialogDateConfirm);
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    public void setConfirmButton(View.OnClickListener listener) {
        setConfirmButton(getActivity().getString(R.string.dialog_button_confirm), listener);
    }

    /**
     * Inflating the stub adds the cancel button to the view hierarchy, so the lookup by id must
     * come after the inflate.
     */
    public void setCancelButton(String text, View.OnClickListener listener) {
        if (hasPrepared()) {
            ViewStub stubNotify = (ViewStub) getView().findViewById(
                    R.id.stubDialogDateButtonCancel);
            stubNotify.inflate();

            Button buttonCancel = (Button) getView().findViewById(
                    R.id.buttonDialogMessageCancel);

            buttonCancel.setText(text);

            buttonCancel.setOnClickListener(listener);
        }
    }

    public void setCancelButton(View.OnClickListener listener) {
        setCancelButton(getActivity().getString(R.string.dialog_button_cancel), listener);
    }
}

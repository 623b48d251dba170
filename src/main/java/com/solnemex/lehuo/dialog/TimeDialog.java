/*
 * Wraps a 24-hour time picker in a dialog at 80% of the screen width. It converts between the
 * picker's hour and minute and a single int time through FormatUtils. The constructor looks up the
 * picker once and every getter reads its current values, so the picker is the only store of the
 * selected time. Confirm and cancel buttons are set only after the base dialog has prepared its
 * view. The cancel button comes from a view stub that is inflated in its setter.
 */
package com.solnemex.lehuo.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TimePicker;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.utils.FormatUtils;

public class TimeDialog extends BaseDialog {

    private TimePicker _timePicker;

    public TimeDialog(Activity activity) {
        super(activity, R.layout.dialog_time);

        setWidthRatio(0.8F);

        _timePicker = (TimePicker) getView().findViewById(
                R.id.timeDialogTimePicker);

        // In 24-hour mode the hour runs 0 to 23, which suits the two-digit hour in
        // getTimeByString, with no AM or PM marker.
        _timePicker.setIs24HourView(true);
    }

    /**
     * FormatUtils splits the int into the hour at index 0 and the minute at index 1.
     */
    public void setTime(int time) {
        int[] hourAndMinute = FormatUtils.convertTimeToHourAndMinute(time);

        _timePicker.setCurrentHour(hourAndMinute[0]);
        _timePicker.setCurrentMinute(hourAndMinute[1]);
    }

    /**
     * Both fields are padded to two digits; for example, hour 9 and minute 5 give "09:05".
     */
    public String getTimeByString() {
        return String.format("%1$02d:%2$02d", _timePicker.getCurrentHour(),
                _timePicker.getCurrentMinute());
    }

    /**
     * Hour and minute are packed back into the single int through FormatUtils, the counterpart of
     * the split done in setTime.
     */
    public int getTime() {
        return FormatUtils.convertTimeFromHourAndMinute(_timePicker.getCurrentHour(),
                _timePicker.getCurrentMinute());
    }


    public void setConfirmButton(String text, View.OnClickListener listener) {
        if (hasPrepared()) {
            Button button = (Button) getView().findViewById(
                    R.id.buttonDialogTimeConfirm);
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    public void setConfirmButton(View.OnClickListener listener) {
        setConfirmButton(getActivity().getString(R.string.dialog_button_confirm), listener);
    }

    /**
     * The stub must be inflated before the cancel button exists and can be found by id.
     */
    public void setCancelButton(String text, View.OnClickListener listener) {
        if (hasPrepared()) {
            ViewStub stubNotify = (ViewStub) getView().findViewById(
                    R.id.stubDialogTimeButtonCancel);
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

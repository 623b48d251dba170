/*
 * Shows two side-by-side lists of time strings in a dialog at 80% of the screen width and records
 * the one the user taps. Each array is wrapped into TimeModel rows and bound to its list through
 * ListArchon and TimeAdapter. A tap on either list stores that row's time and closes the dialog.
 * Both lists write to the same field, so getTime returns the last tapped value, or null if nothing
 * was picked.
 */
package com.solnemex.lehuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.TimeAdapter;
import com.solnemex.lehuo.archon.ListArchon;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.TimeModel;

import java.util.ArrayList;
import java.util.List;

public class ReservationTimeDialog extends BaseDialog {

    /**
     * Only the item click handler sets this field; it stays null until a row is picked.
     */
    private String _time;

    public String getTime() {
        return _time;
    }

    public ReservationTimeDialog(Activity activity, String[] leftList,
            String[] rightList) {
        super(activity, R.layout.dialog_reservation_time);

        setWidthRatio(0.8F);

        initList(activity, getView().findViewById(R.id.listDialogDateLeft),
                leftList);
        initList(activity, getView().findViewById(R.id.listDialogDateRight),
                rightList);
    }

    private void initList(Activity activity, View view, String[] data) {
        List<TimeModel> modelList = new ArrayList<TimeModel>();
        // For a null or empty array, no rows are built, and no adapter or click listener is
        // attached to that list.
        if (data != null && data.length > 0) {
            for (int i = 0, length = data.length; i < length; i++) {
                TimeModel model = new TimeModel(data[i]);
                modelList.add(model);
            }

            final ListArchon listView = new ListArchon(activity, view);

            listView.setAdapter(new TimeAdapter(activity, listView
                    .getListView()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // The dialog is dismissed even when the lookup yields null; in that case _time
                    // keeps its previous value.
                    TimeModel model = (TimeModel) listView.getItem(position);
                    if (model != null) {
                        _time = model.getTime();
                    }
                    dismiss();
                }
            });

            listView.fill(modelList);
        }
    }

}

/*
 * Shows one row per medicine reminder. Each row copies the name, a dosage sentence, the
 * description, the start and end dates and the time from a MedicineCallModel into a freshly
 * inflated item_take_medicine layout. The adapter keeps the caller's list itself, so rows change
 * when that list changes and the adapter is told to redraw.
 */
package com.solnemex.lehuo.adapter.business.drugsmarket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.MedicineCallModel;

import java.util.List;

public class TakeMedicineAdapter extends BaseAdapter {
    private List<MedicineCallModel> list;

    public TakeMedicineAdapter(List<MedicineCallModel> list) {

        this.list=list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row with the application context from App and never reuses
        // convertView.
        View inflate = View.inflate(App.getContext(), R.layout.item_take_medicine, null);
        TextView tv_item_take_medicine_name = (TextView) inflate.findViewById(R.id.tv_item_take_medicine_name);
        TextView tv_item_take_medicine_law = (TextView) inflate.findViewById(R.id.tv_item_take_medicine_law);
        TextView tv_item_take_medicine_description = (TextView) inflate.findViewById(R.id.tv_item_take_medicine_description);
        TextView tv_item_take_medicine_start = (TextView) inflate.findViewById(R.id.tv_item_take_medicine_start);
        TextView tv_item_take_medicine_end = (TextView) inflate.findViewById(R.id.tv_item_take_medicine_end);
        TextView tv_item_take_medicine_time = (TextView) inflate.findViewById(R.id.tv_item_take_medicine_time);

        MedicineCallModel model = list.get(position);
        String medicineName = model.getMedicineName();
        String everyday = model.getEveryday();
        String times = model.getTimes();
        String pills = model.getPills();
        String description = model.getDescription();
        String startDate = model.getStartDate();
        String endDate = model.getEndDate();
        String time = model.getTime();

        tv_item_take_medicine_name.setText(medicineName);
        // Builds the dosage line from three strings: everyday "1", times "3" and pills "2" give
        // 每1日服用3次,每次2. A null field appears as the text "null" through string concatenation.
        tv_item_take_medicine_law.setText("每"+everyday+"日服用"+times+"次,每次"+pills);
        tv_item_take_medicine_description.setText(description);
        tv_item_take_medicine_start.setText(startDate);
        tv_item_take_medicine_end.setText(endDate);
        tv_item_take_medicine_time.setText(time);

        inflate.setId(position);
        return inflate;
    }
}

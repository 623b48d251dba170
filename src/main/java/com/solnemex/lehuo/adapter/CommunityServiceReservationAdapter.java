/*
 * Renders service reservation rows with a month header shown only on the first reservation drawn
 * for each month, along with the appointment time, type, event, address, phones, logs and state.
 * _monthArray records the model that owns each month header and is emptied by clear and dispose.
 * The rate and undo listeners are handed to every row together with its position. updateRateState
 * and updateUndoState find models by id, change them in place and refresh the list.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.CommunityServiceReservationModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.view.layout.CommunityServiceReservationItemLayout;

import java.util.ArrayList;

public class CommunityServiceReservationAdapter extends BaseListAdapter {
	
	public static interface OnRateClickListener{
		void onClick(View v, int position);
	}
	
	public static interface OnUndoClickListener{
		void onClick(View v, int position);
	}

	/**
	 * Maps a month key made of the year digits followed by the month digits to the first model
	 * drawn for that month.
	 */
	private SparseArray<ModelInterface> _monthArray = new SparseArray<ModelInterface>();
	private OnRateClickListener _rateClickListener;
	private OnUndoClickListener _UndoClickListener;
	
	public CommunityServiceReservationAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityServiceReservationItemLayout view = getConvertView(convertView);

		CommunityServiceReservationModel model = (CommunityServiceReservationModel) getItem(position);

		String[] dataArray = getDate(model);
		view.setMonthVisible(dataArray[0] != null);
		view.setMonth(dataArray[0]);
		view.setDay(dataArray[1]);
		view.setDate(model.getAppointTimeString());
		view.setType(model.getTypeString());

		view.setEvent(model.getName());
		view.setAddress(model.getAddress());
		view.setPhone(model.getPhones());

		view.setTime(model.getDate());
        // Passes the state, the rated flag, both listeners and the position, so the row's buttons
        // can report which reservation they belong to.
        view.setState(model.getState(), model.getRated(),_rateClickListener,_UndoClickListener,position);

		view.setLogs(model.getLogs());

		doAnimation(view, position);
		return view;
	}

	private CommunityServiceReservationItemLayout getConvertView(View convertView) {
		return (convertView!= null && convertView instanceof CommunityServiceReservationItemLayout)
				? (CommunityServiceReservationItemLayout) convertView
				: new CommunityServiceReservationItemLayout(getContext());
	}

	private String[] getDate(CommunityServiceReservationModel model) {
		String[] dateArray = new String[2];
		String[] date;
		// Keeps the part before the first space and splits it on '-'; year and month joined form
		// the key, so year Y with month "11" gives Y11.
		date = model.getDate().split(" ");
		date = date[0].split("-");
		int month = Integer.valueOf(date[0].concat(date[1]));
		if (_monthArray.indexOfKey(month) <= -1) {
			_monthArray.put(month, model);
		}
		// Only the model that first claimed the month gets the header text, formed from the year,
		// a space and the converted month.
		if (_monthArray.get(month) == model) {
			dateArray[0] = String.format("%1$s %2$s", date[0],
					FormatUtils.convertMonthToChinese(date[1]));
		} else {
			dateArray[0] = null;
		}
		// The day is the third piece of the date, shown as it appears in the string.
		dateArray[1] = date[2];
		return dateArray;

	}

	/**
	 * 更新评论状态
	 * 
	 * @param taskId
	 *            事件号
	 * @param isRated
	 */
	public void updateRateState(long taskId, boolean isRated) {
		int count = getModelCount();
		for (int i = 0; i < count; i++) {
			CommunityServiceReservationModel model = (CommunityServiceReservationModel) getItem(i);
			if (model != null && model.getId() == taskId) {
				// The rated flag is stored as 1 for true and 0 for false.
				model.setRated(isRated ? 1 : 0);
				notifyDataSetChanged();
			}
		}
	}
    //更新撤销状态
	public void updateUndoState(long taskId, boolean isUndo){
		int count=getModelCount();
		for(int i=0;i<count;i++){
			CommunityServiceReservationModel model =(CommunityServiceReservationModel)getItem(i);
			if(model != null && model.getId() ==taskId){
				// Undo sets state 5, and false sets state 0; each match triggers a refresh.
				model.setState(isUndo?5:0);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
		// The month map is cleared with the list so headers are worked out again for new data.
		_monthArray.clear();
	}

	@Override
	public void dispose() {
		super.dispose();
		_monthArray.clear();
		_monthArray = null;
	}
	public void setOnRateClickListener(OnRateClickListener listener){
		_rateClickListener=listener;
	}
	public void setOnUndoClickListener(OnUndoClickListener listener){
		_UndoClickListener=listener;
	}
}

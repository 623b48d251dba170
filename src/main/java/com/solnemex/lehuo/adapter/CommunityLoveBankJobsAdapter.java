/*
 * Renders love-bank job rows grouped by month, so that only the first job drawn for a month shows
 * a month header and every row shows its day. _monthArray records which model owns each month
 * header. clear, removeJob and dispose keep that map in step with the list. getView chooses the
 * user and community text by job type and passes _kind, the row position and the button listener
 * on to the row. updateAcceptState and removeJob change the models in place and then refresh the
 * list.
 */
package com.solnemex.lehuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.LoveBankJobModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.view.layout.CommunityLoveBankJobItemLayout;

import java.util.ArrayList;

public class CommunityLoveBankJobsAdapter extends BaseListAdapter {
	
	/**
	 * Receives the row position, so the handler can look up that row's model.
	 */
	public static interface OnButtonClickListener{
		void onClick(View v, int position);
	}

	private static final String TYPE_NONE = App.getContext().getString(R.string.community_love_bank_item_type_none);
	private static final String USER_NONE = App.getContext().getString(R.string.community_love_bank_item_user_none);
	
	/**
	 * Maps a month key made of the year digits followed by the month digits to the first model
	 * drawn for that month.
	 */
	private SparseArray<ModelInterface> _monthArray = new SparseArray<ModelInterface>();
	
	/**
	 * Fixed at construction and passed to every row's setState together with the model's state.
	 */
	private int _kind; 
	private OnButtonClickListener _buttonClickListener;

	public CommunityLoveBankJobsAdapter(Context context, ListView listView, int kind) {
		super(context, new ArrayList<ModelInterface>(), listView);
		_kind = kind;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunityLoveBankJobItemLayout view = getConvertView(convertView);

		LoveBankJobModel model = (LoveBankJobModel) getItem(position);
		
		String[] dataArray = getDate(model);
		view.setMonthVisible(dataArray[0] != null);
		view.setMonth(dataArray[0]);
		view.setDay(dataArray[1]);
		view.setType(LoveBankJobModel.getTypeName(model.getType()));
		
		// Type "1" hides the community and shows the TYPE_NONE text; types "2" and "3" put the
		// community name in the user slot; any other type shows the name or USER_NONE, with the
		// community shown only when its id is non-empty.
		if(model.getType().equals("1")){
			view.setCommunityVisible(false);
			view.setUser(TYPE_NONE);
		}else if(model.getType().equals("2")|| model.getType().equals("3")){
			view.setCommunityVisible(false);
			view.setUser(model.getCommunityName());
		}else{
			view.setUser(TextUtils.isEmpty(model.getName()) ? USER_NONE : model.getName());
			
			view.setCommunityVisible(!TextUtils.isEmpty(model.getCommunityId()));
			view.setCommunity(model.getCommunityName());
		}
		view.setContent(model.getContent());
		view.setStartTime(model.getStartTime());
		view.setAddress(model.getAddress());
		view.setBody(model.getBody(), position);
		view.setState(model.getState(), _kind, model.isAccepted(), _buttonClickListener, position);

		doAnimation(view, position);
		return view;
	}

	private CommunityLoveBankJobItemLayout getConvertView(View convertView) {
		return (convertView!= null && convertView instanceof CommunityLoveBankJobItemLayout)
				? (CommunityLoveBankJobItemLayout) convertView
				: new CommunityLoveBankJobItemLayout(getContext());
	}
	
	private String[] getDate(LoveBankJobModel model){
		String[] dateArray = new String[2];
		String[] date;
		// Keeps the part before the first space, splits it on '-' into year, month and day, and
		// parses the year and month pieces joined together, so year Y with month "03" gives the
		// key Y03.
		date = model.getDate().split(" ");
		date = date[0].split("-");
		int month = Integer.valueOf(date[0].concat(date[1]));
		// The first model drawn for a month claims the key, and later models of that month fail
		// the identity check and get no header.
		if (_monthArray.indexOfKey(month) <= -1) {
			_monthArray.put(month, model);
		}
		if (_monthArray.get(month) == model) {
			dateArray[0] = String.format("%1$s年%2$s月", date[0], FormatUtils.convertMonthToChinese(date[1], false));
		} else {
			dateArray[0] = null;
		}
		// The day is the third piece of the date, shown exactly as it appears in the string.
		dateArray[1] = date[2];
		return dateArray;

	}

	/**
	 * 更新接受状态
	 * @param taskId 事件号
	 * @param isAccepted
	 */
	public void updateAcceptState(long taskId, boolean isAccepted){
		// Scans every model and compares ids, calling notifyDataSetChanged for each match.
		int count = getModelCount();
		for (int i = 0; i < count; i++) {
			LoveBankJobModel model = (LoveBankJobModel) getItem(i);
			if(model != null && model.getId() == taskId){
				model.setAccepted(isAccepted);
				notifyDataSetChanged();
			}
		}
	}
	
	public void removeJob(int position){
		ModelInterface model = getItem(position);
		// If the removed job owned a month header, its entry is dropped so the next row of that
		// month to be drawn claims the header.
		int index = _monthArray.indexOfValue(model);
		if(index >= 0){
			_monthArray.removeAt(index);
		}
		removeAt(position);
		// Lowers the total by one to match the removed row.
		setTotal(getTotal() -1);
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
		super.clear();
		// The month map is cleared with the list so that headers are worked out again for new
		// data.
		_monthArray.clear();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		_monthArray.clear();
		_monthArray = null;
	}
	
	public void setOnButtonClickListener(OnButtonClickListener listener) {
		_buttonClickListener = listener;
	}
}

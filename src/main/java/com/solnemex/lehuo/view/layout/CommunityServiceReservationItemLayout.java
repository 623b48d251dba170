/*
 * Renders one service-reservation row: a month and day header, the reservation's date, type and
 * event in bold, the time, optional address and phone lines, a timeline of handling logs, and a
 * status badge with rate and undo buttons. The adapter may call the setters again on a reused row,
 * so each setter resets the state it owns. Phones are cleared before new ones are appended, log
 * entries are removed before new ones are inserted, and every state branch sets the visibility of
 * both buttons. Logs are rendered as CommunityServiceReservationReceiveItemLayout children placed
 * between the fixed first and last children of the content column, and button taps report the row
 * position to the adapter's listeners.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.CommunityServiceReservationAdapter;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.model.CommunityServiceReservationLogModel;
import com.solnemex.lehuo.model.propertyservice.PropertyReportLogModel;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

import java.util.List;

public class CommunityServiceReservationItemLayout extends BaseRelativeLayout implements LayoutInterface
{

    // region View
	private RelativeLayout _layoutMonth;//没有所属月份，不显示
	private TextView _textMonth;
	private TextView _textDay;
	private TextView _textDate;
	private TextView _textType;
	private TextView _textEvent;
	private TextView _textTime;
	private TextView _textAddress;
	private LinearLayout _layoutAddress;
	private TextView _textPhone;
	private LinearLayout _layoutPhone;
	//日志列表
	private LinearLayout _layoutContent;
	//状态
	private TextView _viewState;
	private Button _buttonRate;
	private Button _buttonUndo;
    // endregion

	// region Getter / Setter
    public void setMonth(String month){
    	_textMonth.setText(month);
    }
    
    public void setMonthVisible(boolean visible){
    	_layoutMonth.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setDay(String day){
    	_textDay.setText(day);
    }
    
    public void setDate(String date){
    	_textDate.setText(date);
    	// Fake bold is applied to the TextView's own paint, so it persists across later setText
    	// calls on this view.
    	_textDate.getPaint().setFakeBoldText(true);
    }
    
    public void setType(String typeName){
    	_textType.setText(typeName);
    	_textType.getPaint().setFakeBoldText(true);
    }
    
    public void setEvent(String event){
    	_textEvent.setText(event);
    	_textEvent.getPaint().setFakeBoldText(true);
    }
    
    public void setAddress(String address){
    	// Only the wrapper's visibility depends on the address; the text is set in both cases, so
    	// an empty value also clears the old one.
    	if(address != null && address.length() > 0){
        	_layoutAddress.setVisibility(View.VISIBLE);
    	}else{
        	_layoutAddress.setVisibility(View.GONE);
    	}
    	_textAddress.setText(address);
    }
    
    public void setPhone(List<String> phones){
    	// Cleared first because phones are appended as spans; without this, a reused row would
    	// keep the previous reservation's numbers.
    	_textPhone.setText("");
    	if(phones != null && phones.size() > 0){
    		_layoutPhone.setVisibility(View.VISIBLE);
    		// LinkMovementMethod lets the appended spans receive taps.
    		_textPhone.setMovementMethod(LinkMovementMethod.getInstance());
            RichTextArchon.appendPhonesSpan(_textPhone, phones);
    	}else{
    		_layoutPhone.setVisibility(View.GONE);
    	}
    }
    
    public void setTime(String time){
    	_textTime.setText(time);
    }
    
    /**
     * 设置服务预约处理状态
     * @param state 服务预约状态
	 * 		<li>1: 处理中</li>
	 * 		<li>2: 已完成</li>
	 * 		<li>3: 超时</li>
	 * 		<li>4: 已拒绝</li>
	 * 		<li>5: 已取消</li> 
     * 		<li>其它: 待确认</li>
     * @param rated 是否评价，0 为未评价
     * @param rateListener 评价点击事件，当处理状态为“已完成”且未评价时有效
     * @param undoListener 撤销点击事件，当处理状态为“待确认”时有效
     * @param position 列表索引
     */
    public void setState(int state, int rated, final CommunityServiceReservationAdapter.OnRateClickListener rateListener, final CommunityServiceReservationAdapter.OnUndoClickListener undoListener, final int position){
    	// Each branch sets the visibility of both buttons, so a reused row never keeps the buttons
    	// of its previous state.
    	if(state == 1){//处理中
        	_viewState.setBackgroundResource(R.drawable.community_property_report_dialog_state_process);
        	_viewState.setText(R.string.community_property_report_item_state_process);

    		_buttonUndo.setVisibility(View.GONE);
        	_buttonRate.setVisibility(View.GONE);
    	}else if(state == 2){//已完成
        	_viewState.setBackgroundResource(R.drawable.community_property_report_dialog_state_finish);
        	_viewState.setText(R.string.community_property_report_item_state_finish);

        	_buttonUndo.setVisibility(View.GONE);
        	_buttonRate.setVisibility(View.VISIBLE);

        	if(rated == 0){//未评价
            	_buttonRate.setBackgroundResource(R.drawable.community_property_report_dialog_button_rate_selector);
            	_buttonRate.setText(R.string.community_property_report_item_button_rate);
            	_buttonRate.setEnabled(true);
            	// Bound again on each call, so the position it captures is the current row's.
            	_buttonRate.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					if(rateListener != null){
    						rateListener.onClick(v, position);
    					}
    				}
    			});
        	}else{//已评价
            	_buttonRate.setBackgroundResource(R.drawable.community_property_report_dialog_button_rate_pressed);
            	_buttonRate.setText(R.string.community_property_report_item_button_rated);
            	// Disabled once rated, so the listener bound earlier does not fire.
            	_buttonRate.setEnabled(false);
        	}
    	}else if(state == 3){//超时
    		 // Expired and rejected share the alert background and differ only in their text.
    		 _viewState.setBackgroundResource(R.drawable.community_service_reservation_dialog_state_alert);
    		 _viewState.setText(R.string.community_service_reservation_item_state_expired);

        	_buttonUndo.setVisibility(View.GONE);
        	_buttonRate.setVisibility(View.GONE);
    	}else if(state == 4){//已拒绝
   		 	_viewState.setBackgroundResource(R.drawable.community_service_reservation_dialog_state_alert);
   		 	_viewState.setText(R.string.community_service_reservation_item_state_rejected);

        	_buttonUndo.setVisibility(View.GONE);
        	_buttonRate.setVisibility(View.GONE);
    	}else if(state == 5){//已取消
        	// Cancelled uses the waiting background with its own text.
        	_viewState.setBackgroundResource(R.drawable.community_property_report_dialog_state_wait);
        	_viewState.setText(R.string.community_service_reservation_item_state_cancelled);

        	_buttonUndo.setVisibility(View.GONE);
        	_buttonRate.setVisibility(View.GONE);
    	}else{//待确认
        	_viewState.setBackgroundResource(R.drawable.community_property_report_dialog_state_wait);
        	_viewState.setText(R.string.community_property_report_item_state_wait);

    		_buttonUndo.setVisibility(View.VISIBLE);
    		_buttonRate.setVisibility(View.GONE);
    		// Any state code outside 1 to 5 lands in this branch, including 0 and negative values,
    		// and only this branch shows the undo button.
    		_buttonUndo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(undoListener != null){
						undoListener.onClick(v, position);
					}
				}
			});
    	}
    }

    public void setLogs(List<CommunityServiceReservationLogModel> logs) {
    	clearLogs();
    	if (logs != null && logs.size() > 0) {
    		for (CommunityServiceReservationLogModel log : logs) {
        		CommunityServiceReservationReceiveItemLayout l = new CommunityServiceReservationReceiveItemLayout(getContext());
        		// The type name comes from PropertyReportLogModel's mapping, so both row kinds
        		// label log types the same way.
        		l.setUser(PropertyReportLogModel.getTypeName(log.getType()));
        		l.setContent(log.getDescription());
        		l.setTime(log.getDate());
        		// Inserted before the content column's last child, so entries keep list order;
        		// with 2 fixed children, the first log lands at index 1 and the second at index 2.
        		_layoutContent.addView(l, _layoutContent.getChildCount() - 1);
        	}
    	}
    }
	// endregion

	// region Method
    private void clearLogs() {

    	// Removes only the views between the first and last children, which are the log entries; 4
    	// children means 2 are removed from index 1, and 2 or fewer means none.
    	int length = _layoutContent.getChildCount();
    	if (length > 2) {
    		_layoutContent.removeViews(1, length - 2);
    	}
    }
	// endregion
    
    public CommunityServiceReservationItemLayout(Context context) {
        super(context, R.layout.list_item_community_service_reservation);
        this.initView();
    }

    // region Override
    protected void initView() {
    	_layoutMonth = (RelativeLayout) findViewById(R.id.layoutListItemCommunityServiceReservationMonth);
    	_textMonth = (TextView) findViewById(R.id.textListItemCommunityServiceReservationMonth);
    	_textDay = (TextView) findViewById(R.id.textListItemCommunityServiceReservationDay);
    	_textDate = (TextView) this.findViewById(R.id.textListItemCommunityServiceReservationDate);
    	_textType = (TextView) this.findViewById(R.id.textListItemCommunityServiceReservationType);
    	_textEvent = (TextView) findViewById(R.id.textListItemCommunityServiceReservationEvent);
    	_textTime = (TextView) findViewById(R.id.textListItemCommunityServiceReservationTime);
    	_textAddress = (TextView) findViewById(R.id.textListItemCommunityServiceReservationAddress);
    	_layoutAddress = (LinearLayout) findViewById(R.id.layoutListItemCommunityServiceReservationAddress);
    	_textPhone = (TextView) findViewById(R.id.textListItemCommunityServiceReservationPhone);
    	_layoutPhone = (LinearLayout) findViewById(R.id.layoutListItemCommunityServiceReservationPhone);
        _layoutContent = (LinearLayout) findViewById(R.id.layoutListItemCommunityServiceReservationContent);
        _viewState = (TextView) this.findViewById(R.id.textListItemCommunityServiceReservationState);
        _buttonRate = (Button) findViewById(R.id.buttonListItemCommunityServiceReservationRate);
        _buttonUndo = (Button) findViewById(R.id.buttonListItemCommunityServiceReservationUndo);
    }

    /**
     * Drops the cached view references so the row no longer holds them.
     */
    @Override public void dispose() {
    	_layoutMonth = null;
    	_textMonth = null;
    	_textDay = null;
    	_textDate = null;
    	_textEvent = null;
    	_textEvent = null;
    	_textTime = null;
        _viewState = null;
        _buttonRate = null;
        _buttonUndo = null;
    }
    // endregion

}

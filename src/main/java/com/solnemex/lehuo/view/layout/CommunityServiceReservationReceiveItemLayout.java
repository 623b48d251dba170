/*
 * Renders one handling-log entry inside a service-reservation row as three text lines: who handled
 * it, the description and the time. The parent row creates one instance per log, fills it through
 * the three setters right after construction and inserts it into its content column.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class CommunityServiceReservationReceiveItemLayout extends BaseRelativeLayout implements LayoutInterface
{

    // region View
	private TextView _textUser;
	private TextView _textContent;
    private TextView _textTime;
    // endregion

	// region Getter / Setter
    public void setUser(String user){
    	_textUser.setText(user);
    }
    
    public void setContent(String content){
    	_textContent.setText(content);
    }
    
    public void setTime(String time) {
        _textTime.setText(time);
    }
    
	// endregion    

    public CommunityServiceReservationReceiveItemLayout(Context context) {
        // Inflates the entry layout; initView must run before any setter, since each setter uses a
        // cached view.
        super(context, R.layout.list_item_community_service_reservation_receive);
        this.initView();
    }

    // region Override
    protected void initView() {
    	this._textUser = (TextView) this.findViewById(R.id.textListItemCommunityServiceReservationReceiveUser);
        this._textContent = (TextView) this.findViewById(R.id.textListItemCommunityServiceReservationReceiveContent);
        this._textTime = (TextView) this.findViewById(R.id.textListItemCommunityServiceReservationReceiveTime);
    }

    @Override public void dispose() {
    	this._textUser = null;
        this._textContent = null;
        this._textTime = null;
    }
    // endregion

}

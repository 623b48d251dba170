/*
 * Renders one handling-log entry inside a property-repair report row: who handled it, the
 * description, the time, and an optional contact name and phone. The contact and phone lines hide
 * themselves when their value is null or empty, and a visible phone line dials the number when
 * tapped. The parent row creates one instance per log and fills it right after construction.
 */
package com.solnemex.lehuo.view.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

public class CommunityPropertyReportReceiveItemLayout extends BaseRelativeLayout implements LayoutInterface
{

    // region View
	private TextView _textUser;
	private TextView _textContent;
	private TextView _textContact;
	private TextView _textPhone;
    private TextView _textTime;
    // endregion

	// region Getter / Setter
    public void setUser(String user){
    	_textUser.setText(user);
    }
    
    public void setContent(String content){
    	_textContent.setText(content);
    }
    
    public void setContact(String contact){
        // A null or empty name hides the line and clears its text; otherwise the name is inserted
        // into the format string resource.
        if (contact != null && contact.length() > 0) {
            _textContact.setVisibility(View.VISIBLE);
            _textContact.setText(String.format(
                    getContext().getString(R.string.community_property_report_item_receiver_contact), contact));
        } else {
            _textContact.setVisibility(View.GONE);
            _textContact.setText(null);
        }
    }
    
    public void setPhone(final String phone){
        if (phone != null && phone.length() > 0) {
            _textPhone.setVisibility(View.VISIBLE);
            _textPhone.setText(String.format(
                    getContext().getString(R.string.community_property_report_item_receiver_phone), phone));
            
            // The handler captures this call's phone number; the cast to Activity happens at tap
            // time, so the context must be an Activity by then.
            _textPhone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ApplicationUtils.callPhone((Activity)getContext(), phone);
				}
			});
        } else {
            _textPhone.setVisibility(View.GONE);
            _textPhone.setText(null);
        }
    }
    
    public void setTime(String time) {
        _textTime.setText(time);
    }
    
	// endregion    

    public CommunityPropertyReportReceiveItemLayout(Context context) {
        // Inflates the entry layout, then caches its five text views, which every setter relies
        // on.
        super(context, R.layout.list_item_community_property_report_receive);
        this.initView();
    }

    // region Override
    protected void initView() {
    	this._textUser = (TextView) this.findViewById(R.id.textListItemCommunityPropertyReportReceiveUser);
        this._textContent = (TextView) this.findViewById(R.id.textListItemCommunityPropertyReportReceiveContent);
        this._textContact = (TextView) this.findViewById(R.id.textListItemCommunityPropertyReportReceiveContact);
        this._textPhone = (TextView) this.findViewById(R.id.textListItemCommunityPropertyReportReceivePhone);
        this._textTime = (TextView) this.findViewById(R.id.textListItemCommunityPropertyReportReceiveTime);
    }

    @Override public void dispose() {
    	this._textUser = null;
        this._textContent = null;
        this._textContact = null;
        this._textPhone = null;
        this._textTime = null;
    }
    // endregion

}

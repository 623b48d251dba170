/*
 * Renders one property-repair report row in a list: its month and day header, the description, an
 * image grid, a timeline of handling logs, and a status badge with rate and undo buttons. The
 * constructor inflates the row layout and caches its child views. The adapter then pushes data in
 * through the setters, which may run again when the row is reused, so each setter first resets
 * whatever the previous report left behind. setLogs builds one
 * CommunityPropertyReportReceiveItemLayout per log and places it between the content column's
 * first and last children. setImages sizes the BatchGridView to at most three columns and fills it
 * through a GridArchon, and click callbacks report the row position back to the adapter's
 * listeners.
 */
package com.solnemex.lehuo.view.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.propertyservice.PrepertyReportImageAdapter;
import com.solnemex.lehuo.adapter.propertyservice.PropertySearchAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.GridArchon;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.propertyservice.PropertyReportLogModel;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.BatchGridView;

import java.util.List;

public class CommunityPropertyReportItemLayout extends BaseRelativeLayout implements LayoutInterface
{

	// region Properties
     private static final int IMAGE_GRID_SPACING = App.getContext().getResources().getDimensionPixelSize(R.dimen.neighborhood_post_item_image_grid_spacing);
     /**
      * Like the spacing above, this pixel size is read once through the application context when
      * the class loads, so App must already hold a context before this class is first used;
      * updateImageGrid uses both sizes.
      */
     private static final int IMAGE_GRID_SIZE = App.getContext().getResources().getDimensionPixelSize(R.dimen.community_property_report_item_image_grid_item_size);
     
	// region View
	private RelativeLayout _layoutMonth;
	private TextView _textMonth;
	private TextView _textDay;
	private LinearLayout _layoutContent;
	private TextView _textContent;
	private BatchGridView _gridImages;
	private TextView _textTime;
	private TextView _viewState;
	private Button _buttonRate;
	private Button _buttonUndo;
	// endregion

	private GridArchon _imageArchon;

    // endregion

    // region Getter / Setter

    public void setMonth(String month){
    	_textMonth.setText(month);
    }
    
    /**
     * GONE rather than INVISIBLE, so a hidden month header takes up no space in the row.
     */
    public void setMonthVisible(boolean visible){
    	_layoutMonth.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setDay(String day){
    	_textDay.setText(day);
    }
    
    public void setContent(String content) {
		_textContent.setText(content);
    }
    
    public void setTime(String time){
    	_textTime.setText(time);
    }
    
    public void setLogs(List<PropertyReportLogModel> logs) {
    	// Removes the log entries a reused row still shows before adding new ones; a null or empty
    	// list leaves only the fixed first and last children.
    	clearLogs();
    	if (logs != null && logs.size() > 0) {
    		for (PropertyReportLogModel log : logs) {
        		CommunityPropertyReportReceiveItemLayout l = new CommunityPropertyReportReceiveItemLayout(getContext());
        		// The heading line is the display name of the log's type code, not a person's
        		// name.
        		l.setUser(PropertyReportLogModel.getTypeName(log.getType()));
        		l.setContent(log.getDescription());
            	l.setContact(log.getRealName());
                l.setPhone(log.getPhone());
        		l.setTime(log.getDate());
        		// Inserting at childCount - 1 keeps the content column's last child at the end, so
        		// entries appear in list order just above it; with 2 fixed children, the first log
        		// goes to index 1 and the next to index 2.
        		_layoutContent.addView(l, _layoutContent.getChildCount() - 1);
        	}
    	}
    }
    
    public void setImages(List<ImageModel> images, final PropertySearchAdapter.OnImageClickListener listener, final int position) {
    	// The grid is hidden and emptied first, so a report with no images shows no grid even if
    	// the row showed one before.
    	this.clearImages();
        if (images != null && images.size() > 0) {
	        this.updateImageGrid(images.size());
	        // A new GridArchon is built on each call with a non-empty list, and the earlier one is
	        // left unused; the row's context must be an Activity, or this cast fails.
	        _imageArchon = new GridArchon((Activity) getContext(), _gridImages);
	        _imageArchon.setAdapter(new PrepertyReportImageAdapter(getContext(), _imageArchon.getGridView()));
	        _imageArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int inposition, long id) {
					if(listener != null){
						// Passes the full image list, the row's position in the outer list and the
						// tapped image's index in the grid, so the listener knows which image of
						// which report was tapped.
						listener.onClick(view, images, position, inposition);
					}
				}
			});
	        _imageArchon.fill(images);
        }
    }
    
    /**
     * 设置物业报修处理状态
     * @param state 物业报修状态
	 * 		<li>1: 处理中</li>
	 * 		<li>2: 已完成</li>
	 * 		<li>3: 已取消</li> 
     * 		<li>其它: 待确认</li>
     * @param rated 是否评价，0 为未评价
     * @param listener 评价点击事件，当报修处理状态为“已完成”且未评价时有效
     * @param undoListener 撤销点击事件，当报修处理状态为“待确认”时有效
     * @param position 列表索引
     */
    public void setState(int state, int rated, final PropertySearchAdapter.OnRateClickListener listener, final PropertySearchAdapter.OnUndoClickListener undoListener, final int position){
    	// Every branch sets the visibility of both buttons, because a reused row may still show
    	// the buttons of its previous state.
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

        	// The listener is bound again on each call, so the position it captures is the current
        	// row's.
        	if(rated == 0){//未评价
            	_buttonRate.setBackgroundResource(R.drawable.community_property_report_dialog_button_rate_selector);
            	_buttonRate.setText(R.string.community_property_report_item_button_rate);
            	_buttonRate.setEnabled(true);
            	_buttonRate.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					if(listener != null){
    						listener.onClick(v, position);
    					}
    				}
    			});
        	}else{//已评价
            	_buttonRate.setBackgroundResource(R.drawable.community_property_report_dialog_button_rate_pressed);
            	_buttonRate.setText(R.string.community_property_report_item_button_rated);
            	// Disabled once rated, so the listener bound while the row was unrated no longer
            	// fires.
            	_buttonRate.setEnabled(false);
        	}
    	}else if(state == 3){//已取消
        	// Cancelled uses the same background as the waiting badge and differs only in its
        	// text; only the final else branch shows the undo button.
        	_viewState.setBackgroundResource(R.drawable.community_property_report_dialog_state_wait);
        	_viewState.setText(R.string.community_property_report_item_state_cancelled);

        	_buttonUndo.setVisibility(View.GONE);
        	_buttonRate.setVisibility(View.GONE);
    	}else{//待确认
        	_viewState.setBackgroundResource(R.drawable.community_property_report_dialog_state_wait);
        	_viewState.setText(R.string.community_property_report_item_state_wait);

    		_buttonUndo.setVisibility(View.VISIBLE);
    		_buttonRate.setVisibility(View.GONE);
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

	// endregion
    
    // region Method

    private void clearImages() {
        // Removes the grid's children without requesting a layout pass; the visibility change that
        // follows takes care of redrawing.
        _gridImages.removeAllViewsInLayout();
        _gridImages.setVisibility(View.GONE);
    }
    
    private void clearLogs() {

    	// Keeps the first and last children of the content column and removes every view between
    	// them, which are the entries added by setLogs; with 5 children it removes 3 starting at
    	// index 1, and with 2 or fewer it removes nothing.
    	int length = _layoutContent.getChildCount();
    	if (length > 2) {
    		_layoutContent.removeViews(1, length - 2);
    	}
    }
    
    private void updateImageGrid(int num) {
        _gridImages.setVisibility(View.VISIBLE);
        
        // 每行最多 3 张图片
        int numRow = (num - 1) / 3 + 1;
        // The row count rounds up: 4 images give (4 - 1) / 3 + 1 = 2 rows and min(3, 4) = 3
        // columns, while 2 images give 1 row and 2 columns.
        int numColumn = Math.min(3, num);
        _gridImages.setNumColumns(numColumn);
        
        // The cast requires the grid's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) _gridImages.getLayoutParams();        
        // The grid is sized exactly to n items plus n - 1 gaps; for 4 images the width is 3 * size
        // + 2 * spacing and the height is 2 * size + 1 * spacing.
        lp.width = IMAGE_GRID_SIZE * numColumn + IMAGE_GRID_SPACING * (numColumn - 1);
        lp.height = IMAGE_GRID_SIZE * numRow + IMAGE_GRID_SPACING * (numRow - 1);
        _gridImages.setLayoutParams(lp);
    }
 // endregion

    public CommunityPropertyReportItemLayout(Context context) {
        super(context, R.layout.list_item_community_property_report);
        // The views must be looked up right after inflation, since every setter dereferences these
        // fields.
        this.initView();
    }

    // region Override
    protected void initView() {
    	_layoutMonth = (RelativeLayout) findViewById(R.id.layoutListItemCommunityPropertyReportMonth);
    	_textMonth = (TextView) findViewById(R.id.textListItemCommunityPropertyReportMonth);
    	_textDay = (TextView) findViewById(R.id.textListItemCommunityPropertyReportDay);
    	_layoutContent = (LinearLayout) findViewById(R.id.layoutListItemCommunityPropertyReportContent);
    	_textContent = (TextView) this.findViewById(R.id.textListItemCommunityPropertyReportSendContent);
    	_gridImages = (BatchGridView) findViewById(R.id.gridListItemCommunityPropertyReportSendImageMultiple);
        _textTime = (TextView) this.findViewById(R.id.textListItemCommunityPropertyReportSendTime);
        _viewState = (TextView) this.findViewById(R.id.textListItemCommunityPropertyReportState);
        _buttonRate = (Button) findViewById(R.id.buttonListItemCommunityPropertyReportRate);
        _buttonUndo = (Button) findViewById(R.id.buttonListItemCommunityPropertyReportUndo);
    }

    /**
     * Drops the cached view references; calling a setter after this would dereference null.
     */
    @Override public void dispose() {
    	_layoutMonth = null;
    	_textMonth = null;
    	_textDay = null;
    	_layoutContent = null;
        _textContent = null;
        _gridImages = null;
        _textTime = null;
        _viewState = null;
        _buttonRate = null;
        _buttonUndo = null;
    }
    // endregion

}

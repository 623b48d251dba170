/*
 * Shows the current user's store details and opens an editor for them. onCreate binds the views
 * and wires the back and edit buttons. It then calls initTask to build a TaskArchon and loadData
 * to run GetMerchantDetailAsyncTask with the stored store id. The task's loaded callback replaces
 * the shared model field, fills the text views, rating, avatar and image pager, and calls
 * initData. The edit button passes that model to MyStoreInfo_Edit with request code 1. A result
 * code of 1 rebuilds the pager and task and loads the details again.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.LifeMerchantDetailImageAdapter;
import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.ViewPagerArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.business.GetMerchantDetailAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.model.Business_MerchantDetailModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyStoreInfo extends Activity {
    UnifiedImageView avatarlogo_iv;
    ImageView _starrated_iv;
	TextView restname_tv;
	TextView qisongjia_tv;
	TextView peisongfei_tv;
	TextView gonggao_title_tv;
	TextView gonggao_tv;
	TextView jianjie_title_tv;
	TextView jianjie_tv;
	TextView infotitle_tv;
	TextView address_tv;
	TextView phone_tv;
	TextView yingyeshijian_tv;
	ImageButton im_titlebar_left;
	ImageButton EditInfo_Btn;
    private RelativeLayout _layoutPager;
    /**
     * Starts as an empty model, so the edit button passes a non-null model even before the first
     * load completes. Each successful load replaces it.
     */
    Business_MerchantDetailModel model = new Business_MerchantDetailModel();
    private TaskArchon _getTask;
    /**
     * The pager height is the screen width divided by this ratio. For example, a width of 1080 px
     * gives 1080 / 1.4981273 ≈ 720.9, which the int cast truncates to 720.
     */
    public static final float IMAGE_ASPECT_RATIO = 1.4981273F;
    private ViewPagerArchon _pagerArchon;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystoreinfo);
		
		avatarlogo_iv = (UnifiedImageView) this.findViewById(R.id.restlogo_iv);
		restname_tv = (TextView) this.findViewById(R.id.restname_tv);
		_starrated_iv = (ImageView) this.findViewById(R.id.starrated_iv);
		qisongjia_tv = (TextView) this.findViewById(R.id.qisongjia_tv);
		peisongfei_tv = (TextView) this.findViewById(R.id.peisongfei_tv);
		gonggao_title_tv = (TextView) this.findViewById(R.id.gonggao_title_tv);
		
		gonggao_tv = (TextView) this.findViewById(R.id.gonggao_tv);
		jianjie_title_tv = (TextView) this.findViewById(R.id.jianjie_title_tv);
		
		jianjie_tv = (TextView) this.findViewById(R.id.jianjie_tv);
		infotitle_tv = (TextView) this.findViewById(R.id.infotitle_tv);
		address_tv = (TextView) this.findViewById(R.id.address_tv);
		phone_tv = (TextView) this.findViewById(R.id.phone_tv);
		yingyeshijian_tv = (TextView) this.findViewById(R.id.yingyeshijian_tv);
		im_titlebar_left = (ImageButton) this.findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyStoreInfo.this.finish();
			}
		});

		EditInfo_Btn = (ImageButton) this.findViewById(R.id.buttonNavigationMenu);
		EditInfo_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MyStoreInfo_Edit.getParam reads the model back under the same "StoreModel" key.
				// Request code 1 is not checked on return; onActivityResult switches on the result
				// code instead.
				startActivityForResult(new Intent(MyStoreInfo.this,
						MyStoreInfo_Edit.class).putExtra(
						"StoreModel",
						model), 1);
			}
		});
		
		_layoutPager = (RelativeLayout) findViewById(R.id.layoutLifeMerchantDetailImage);
		initTask();
		loadData();
		// Needs _layoutPager assigned first, because it reads and rewrites that layout's params.
		resetImageHeight();
	    initPager();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1, which the editor sets after a successful save, triggers a refresh. A
        // plain back press there returns another code and leaves this screen unchanged.
        switch (resultCode) {
            case 1:
            	// Builds a fresh pager archon and task before reloading, so initData binds the new
            	// adapter to the new pager.
            	resetImageHeight();
                initPager();
            	initTask();
        		loadData();
                break;
        }
    }
     
    
    private void initTask() {
        _getTask = new TaskArchon(this, 0);
        _getTask.setConfirmEnabled(true);
        _getTask.setWaitingEnabled(true);
        // If the user cancels the task, this screen closes. If they confirm, the same detail
        // request runs again.
        _getTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        _getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                loadData();
            }
        });
        _getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
            	// Assumes the event is a ModelEvent carrying a Business_MerchantDetailModel.
            	// Storing it in the field makes the edit button pass the latest data.
            	model = (Business_MerchantDetailModel) ((ModelEvent) event)
    					.getModel();
    			//介绍
    			String jianjieString = model.getINTRODUCTION();
    			// "".equals(null) is false, so the null test is still needed. An empty or null
    			// value leaves the layout's existing text in place.
    			if(!"".equals(jianjieString) && jianjieString != null){
    				jianjie_tv.setText(jianjieString);
    			}
    			//地址
    			if(!"".equals(model.getADDRESS()) && model.getADDRESS() != null){
    				address_tv.setText("店铺地址: " + model.getADDRESS());
    			}
    			//电话
    			if (!"".equals(model.getPHONE()) && model.getPHONE() != null) {
    				phone_tv.setText(model.getPHONE());
    				// Attached only when a phone number exists. The click reads model.getPHONE()
    				// from the field at click time, not from the value shown.
    				phone_tv.setOnClickListener(new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						ApplicationUtils.callPhone(MyStoreInfo.this,
    								model.getPHONE());
    					}
    				});
    			}
    			//营业时间
    			String starttime = "";
    			String endtime = "";
    			if(!"".equals(model.getBIZHOURSTART()) && model.getBIZHOURSTART() != null){
    				starttime = model.getBIZHOURSTART();
    			}
    			if(!"".equals(model.getBIZHOUREND()) && model.getBIZHOUREND() != null){
    				endtime = model.getBIZHOUREND();
    			}
    			// With a start time present, the output is "start ~ end", e.g. 09:00 and 21:00
    			// give "09:00 ~ 21:00". Without one, only the end time follows the label, with no
    			// separator.
    			if(!"".equals(model.getBIZHOURSTART()) && model.getBIZHOURSTART() != null){
    				yingyeshijian_tv.setText("营业时间: " + starttime + " ~ " + endtime);
    			}else{
    				yingyeshijian_tv.setText("营业时间: " + starttime + endtime);
    			}
    			//公告
    			String gonggaoString = model.getANNOUNCEMENT();
				if(!"".equals(gonggaoString) && gonggaoString != null){
					gonggao_tv.setText(gonggaoString);
				}
				// Both prices are concatenated unchecked, so whatever the model returns is shown
				// between the currency sign and unit.
				qisongjia_tv.setText("￥" + model.getDELIVERYPRICE()  + "元");
				peisongfei_tv.setText("￥" + model.getDISTRIBUTIONCHARGE() + "元");
    			setStarRated(model.getRATELEVEL());
    			restname_tv.setText(model.getNAME());
    			// Only the first avatar's original image is shown. A null or empty list falls back
    			// to the loading placeholder.
    			if (model.get_avatars() == null || model.get_avatars().size() == 0) {
    				avatarlogo_iv.setImageResource(R.drawable.avatar_loading);
    			} else {
    				avatarlogo_iv.setImageUrl(model.get_avatars().get(0).getOriginal(), 1, 1);
    			}
    			initData(model);
            }
        });
    }
    
    private void loadData() {
        _getTask.executeAsyncTask(new GetMerchantDetailAsyncTask(AppPreferences.loadUserStoreId()));
    }
    
    private void initData(Business_MerchantDetailModel model) {
		// Copies the images into a fresh list typed for the adapter.
		List<ModelInterface> images = new ArrayList<ModelInterface>();
		if (model.getImages() != null && model.getImages().size() > 0) {
			images.addAll(model.getImages());

			LifeMerchantDetailImageAdapter adapter = new LifeMerchantDetailImageAdapter(
					this, images);
			adapter.setOnItemClickListener(new BaseSlideAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {

				}
			});
			_pagerArchon.setAdapter(adapter);
			_layoutPager.setVisibility(View.VISIBLE);
		} else {
			// No images means the whole pager area is hidden rather than left empty.
			_layoutPager.setVisibility(View.GONE);
		}
	}
    
    /**
     * Each unit is half a star: 0 is empty, 7 is three and a half stars, 10 is five. Any other
     * value, including fractions such as 3.5 or values above 10, leaves the current image
     * unchanged.
     */
    public void setStarRated(double starrated){
    	if (starrated == 0) {			
    		_starrated_iv .setImageResource(R.drawable.icon_star_zero);
		}else if(starrated == 1){
			_starrated_iv .setImageResource(R.drawable.icon_star_half);
		}else if(starrated == 2){
			_starrated_iv .setImageResource(R.drawable.icon_star_one);
		}else if(starrated == 3){
			_starrated_iv .setImageResource(R.drawable.icon_star_onehalf);
		}else if(starrated == 4){
			_starrated_iv .setImageResource(R.drawable.icon_star_two);
		}else if(starrated == 5){
			_starrated_iv .setImageResource(R.drawable.icon_star_twohalf);
		}else if(starrated == 6){
			_starrated_iv .setImageResource(R.drawable.icon_star_three);
		}else if(starrated == 7){
			_starrated_iv .setImageResource(R.drawable.icon_star_threehalf);
		}else if(starrated == 8){
			_starrated_iv .setImageResource(R.drawable.icon_star_four);
		}else if(starrated == 9){
			_starrated_iv .setImageResource(R.drawable.icon_star_fourhalf);
		}else if(starrated == 10){
			_starrated_iv .setImageResource(R.drawable.icon_star_five);
		}
    }
    
    private void resetImageHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _layoutPager.getLayoutParams();
        // The cast truncates the result, so the height is rounded down to whole pixels.
        params.height = (int) (ApplicationUtils.getDisplayMetrics(this).widthPixels / IMAGE_ASPECT_RATIO);
        _layoutPager.setLayoutParams(params);
    }
    
    private void initPager() {
        // Creates a new archon on every call, binding the pager and its indicator dots. It hides
        // the dots when there is only one page.
        _pagerArchon = new ViewPagerArchon(this);
        _pagerArchon.setPager((EmbedViewPager) findViewById(R.id.pagerLifeMerchantDetailImage));
        _pagerArchon.setPoints((LinearLayout) findViewById(R.id.layoutLifeMerchantDetailImagePoint),
                R.layout.life_merchant_detail_image_point);
        _pagerArchon.setNoPointWhenSinglePager(true);
    }
}

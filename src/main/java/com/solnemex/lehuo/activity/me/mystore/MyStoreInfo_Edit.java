/*
 * Edits the store's details and sends them to the server. getParam takes the store model from the
 * "StoreModel" extra, and showStoreInfo prefills the fields from it. Two ReservationTimeDialogs
 * set the opening and closing hours, and compareFromAndToTime rejects a start later than the end.
 * Two upload archons handle the logo and the store images, with onActivityResult routing picked or
 * captured photos to them. The submit TaskArchon validates with checkInput, sends
 * MyStore_EditStoreInfoAsyncTask, then sets result code 1 and finishes so MyStoreInfo reloads.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.ImageUploadArchon;
import com.solnemex.lehuo.archon.ImageUploadArcon_MyStore;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.MyStore_EditStoreInfoAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.dialog.ReservationTimeDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.Business_MerchantDetailModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.Calendar;

public class MyStoreInfo_Edit extends Activity {
    /**
     * onActivityResult matches these request codes to route an album pick or camera capture to
     * either the logo archon or the store-image archon.
     */
    public static final int RESULT_ALBUM = 2001;
    public static final int RESULT_CAPTURE = 2002;
    public static final int RESULT_ALBUM_STORE = 2011;
    public static final int RESULT_CAPTURE_STORE = 2012;
    
	ImageButton im_titlebar_left;
	private EditText storename_et;
	private EditText startsendprice_et;
	private EditText sendprice_et;
	private EditText gonggao_et;
	private EditText jianjie_et;
	private EditText address_et;
	private EditText phone_et;
	private TextView shophourfrom_tv;
	private TextView shophourto_tv;
	
	private ReservationTimeDialog _FromtimeDialog;
	private ReservationTimeDialog _TotimeDialog;
	
	private ImageUploadArchon _logoimageArchon;
	private ImageUploadArcon_MyStore _storeimagesArchon;
	
	private static String[] ARRAY_TIME_AM;
    private static String[] ARRAY_TIME_PM;
    /**
     * getParam replaces this with the intent extra. The caller must supply that extra, because
     * showStoreInfo reads fields from model without a null check.
     */
    Business_MerchantDetailModel model = new Business_MerchantDetailModel();
    /**
     * Set in the static block to twice the report margin dimension, and passed to both image
     * archons' initSize.
     */
    private static final int GRID_OFFSET;
    private TaskArchon _submitTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Runs before super.onCreate; it only reads the launching intent, which is already
    	// available at this point.
    	getParam();
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.mystoreinfo_edit);
		
		im_titlebar_left = (ImageButton) this.findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyStoreInfo_Edit.this.finish();
			}
		});
		
		storename_et = (EditText) findViewById(R.id.storename_et);
		startsendprice_et = (EditText) findViewById(R.id.startsendprice_et);
		sendprice_et = (EditText) findViewById(R.id.sendprice_et);
		gonggao_et = (EditText) findViewById(R.id.gonggao_et);
		jianjie_et = (EditText) findViewById(R.id.jianjie_et);
		address_et = (EditText) findViewById(R.id.address_et);
		phone_et = (EditText) findViewById(R.id.textCommunityPropertyReportContact);
		shophourfrom_tv = (TextView) findViewById(R.id.shophourfrom);
		shophourto_tv = (TextView) findViewById(R.id.shophourto);
		initImage();
		InitImageStore();
		initTask();
		// Placeholders taken from the first entries of the time arrays. showStoreInfo at the end
		// of onCreate overwrites them with the model's hours.
		shophourfrom_tv.setText(ARRAY_TIME_AM[0]);
		shophourto_tv.setText(ARRAY_TIME_PM[0]);
		shophourfrom_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFromTime();
			}
		});
		shophourto_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToTime();
			}
		});
		initFromTimeDialog();
		initToTimeDialog();
		showStoreInfo(model);
    }
    
    private void showStoreInfo(Business_MerchantDetailModel model) {
		storename_et.setText(model.getNAME());
		// Concatenating with "" turns the numeric price into text for editing. submitData parses
		// it back.
		startsendprice_et.setText(model.getDELIVERYPRICE() + "");
		sendprice_et.setText(model.getDISTRIBUTIONCHARGE() + "");
		gonggao_et.setText(model.getANNOUNCEMENT());
		jianjie_et.setText(model.getINTRODUCTION());
		address_et.setText(model.getADDRESS());
		phone_et.setText(model.getPHONE());
		shophourfrom_tv.setText(model.getBIZHOURSTART());
		shophourto_tv.setText(model.getBIZHOUREND());
    }
    
    private void initTask() {
        // setSubmitButton ties the task to the layout's submit button. The check listener returns
        // checkInput's result, and the confirm listener re-runs submitData.
        _submitTask = new TaskArchon(this, 1, true);
        _submitTask.setWaitingEnabled(true);
        _submitTask.setConfirmEnabled(true);
        _submitTask.setSubmitButton(R.id.buttonCommunityPropertyReportSubmit);
        _submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
            @Override
            public boolean onCheckInput() {
                return checkInput();
            }
        });
        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // MyStoreInfo.onActivityResult refreshes only for result code 1.
                setResult(1);
                finish();
            }
        });
        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitData();
            }
        });
    }
    
    private void submitData() {
    	// An empty price field is sent as 0.0. checkInput lets no non-numeric text through.
    	Double startsendprice = 0.0;
    	if(!"".equals(startsendprice_et.getText().toString()) && startsendprice_et.getText().toString() != null)
    	{
    		startsendprice = Double.parseDouble(startsendprice_et.getText().toString());
    	}
    	Double sendprice = 0.0;
    	if(!"".equals(sendprice_et.getText().toString()) && sendprice_et.getText().toString() != null)
    	{
    		sendprice = Double.parseDouble(sendprice_et.getText().toString());
    	}
        
        // Store id comes from preferences and HYLX is copied unchanged from the incoming model.
        // The hours are sent exactly as the two labels display them, and the image lists come from
        // both upload archons.
        _submitTask.executeAsyncTask(new MyStore_EditStoreInfoAsyncTask(
        		AppPreferences.loadUserStoreId(),
        		model.getHYLX(),
        		storename_et.getText().toString(),
        		startsendprice,
        		sendprice,
        		gonggao_et.getText().toString(),
        		jianjie_et.getText().toString(),
        		phone_et.getText().toString(),
        		address_et.getText().toString(),
        		shophourfrom_tv.getText().toString(),
        		shophourto_tv.getText().toString(),
        		_logoimageArchon.getImagesByList(),
        		_storeimagesArchon.getImagesByList()));
    }
    
    /**
     * Only the store name is required. An empty name shakes the field and blocks the submit.
     * A price field that is filled in but not a number does the same.
     */
    private boolean checkInput() {
        // Every check runs without an early return, so all invalid fields shake at once. For
        // example, an empty name and a price of "abc" both shake, and the method returns false.
        boolean valid = true;
        if (storename_et.length() == 0) {
            GakkiAnimations.startShake(storename_et);
            valid = false;
        }
        if (!isPriceEmptyOrNumber(startsendprice_et)) {
            GakkiAnimations.startShake(startsendprice_et);
            valid = false;
        }
        if (!isPriceEmptyOrNumber(sendprice_et)) {
            GakkiAnimations.startShake(sendprice_et);
            valid = false;
        }
        return valid;
    }

    /**
     * Empty text passes so that submitData can send 0.0. Double.parseDouble accepts "12.5" and
     * trims surrounding whitespace, but rejects "12元".
     */
    private boolean isPriceEmptyOrNumber(EditText et) {
        String text = et.getText().toString();
        if (text.length() == 0) {
            return true;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only RESULT_OK is handled. The album branches read the picked Uri from data, while
            // the capture branches ignore data and let the archon handle the capture.
            if (requestCode == RESULT_ALBUM && resultCode == RESULT_OK) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    _logoimageArchon.selectAlbum(originalUri);
                }
            } else if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK) {
                _logoimageArchon.capture();
            }else if (requestCode == RESULT_CAPTURE_STORE && resultCode == RESULT_OK) {
                _storeimagesArchon.capture();
            }else if (requestCode == RESULT_ALBUM_STORE && resultCode == RESULT_OK) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    _storeimagesArchon.selectAlbum(originalUri);
                }
            }
        } catch (Exception ignored) {
        }
    }
    
    private void initImage() {
        // Binds the logo archon to the logoimage view. It resizes once images are mounted, shows
        // errors as a toast, and hides the keyboard before any click is handled.
        _logoimageArchon = new ImageUploadArchon(this, R.id.logoimage);
        _logoimageArchon.setOnImageMountListener(new ImageUploadArchon.OnImageMountListener() {
            @Override
            public void onMounted(int height, int image_count) {
                _logoimageArchon.resize();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void beforeClick(View view) {
                closeInput();
            }
        });
        _logoimageArchon.initSize(GRID_OFFSET);
    }
    private void InitImageStore(){
    	// Same wiring as initImage, but for the store-image grid and its own archon class.
    	_storeimagesArchon= new ImageUploadArcon_MyStore(this, R.id.storeimages);
        _storeimagesArchon.setOnImageMountListener(new ImageUploadArcon_MyStore.OnImageMountListener() {
            @Override
            public void onMounted(int height, int image_count) {
                _storeimagesArchon.resize();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void beforeClick(View view) {
                closeInput();
            }
        });
    	_storeimagesArchon.initSize(GRID_OFFSET);
    }
    
    private void closeInput() {
        ApplicationUtils.closeInputWindow(storename_et);
    }
    
    private void showFromTime(){
    	// BaseDialog.prepare is called on the dialog before every show.
    	BaseDialog.prepare(_FromtimeDialog);
        _FromtimeDialog.show();
    }
    
    private void showToTime(){
    	BaseDialog.prepare(_TotimeDialog);
        _TotimeDialog.show();
    }
    
    private void initFromTimeDialog(){
    	_FromtimeDialog = new ReservationTimeDialog(this, ARRAY_TIME_AM, ARRAY_TIME_PM);
    	_FromtimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the dialog closes, the new start time is kept only if it is not later than
                // the current end. Otherwise compareFromAndToTime shows a toast and the old start
                // stays.
                if(compareFromAndToTime(_FromtimeDialog.getTime(),shophourto_tv.getText().toString())){
                	shophourfrom_tv.setText(_FromtimeDialog.getTime());
                }
            }
        });
    }
    private void initToTimeDialog(){
    	_TotimeDialog = new ReservationTimeDialog(this, ARRAY_TIME_AM, ARRAY_TIME_PM);
    	_TotimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            	// Mirrors the start-time check: a new end earlier than the current start is
            	// rejected, and the old end stays.
            	if(compareFromAndToTime(shophourfrom_tv.getText().toString(),_TotimeDialog.getTime())){
                	shophourto_tv.setText(_TotimeDialog.getTime());
                }
            }
        });
    }
    
    private Boolean compareFromAndToTime(String fromTime ,String ToTime){
    	// Both times are joined to the same fixed date so that only the time of day differs. For
    	// example, "09:30" becomes "<date> 09:30:00".
    	String fromDate = concatDateTime("2015-10-10", fromTime);
    	String toDate = concatDateTime("2015-10-10", ToTime);
    	
    	Calendar from = FormatUtils.convertStringToDate(fromDate, true);
    	Calendar to = FormatUtils.convertStringToDate(toDate, true);
    	Boolean result;
    	// Equal times count as valid. Start 22:00 with end 08:00 gives from > to, so the toast
    	// appears and false is returned.
    	if (from.getTimeInMillis() > to.getTimeInMillis()) {
            ToastUtils.show(getString(R.string.mystore_shophour_startmustearlythanend));
            result = false;
        } else {
        	result = true;
        }
    	
    	return result;
    }
    private String concatDateTime(String date, String time) {
        return String.format("%1$s %2$s:00", date, time);
    }
    
    static {
        // Runs once when the class loads and reads resources through App.getContext(), so the
        // application context must already exist by then.
        GRID_OFFSET = App.getContext().getResources()
                .getDimensionPixelSize(R.dimen.community_property_report_margin)
                * 2;
        ARRAY_TIME_AM = App.getContext().getResources()
                .getStringArray(R.array.mystoreinfo_edit_shophour_am);
        ARRAY_TIME_PM = App.getContext().getResources()
                .getStringArray(R.array.mystoreinfo_edit_shophour_pm);
    }
	private void getParam(){
    	model = (Business_MerchantDetailModel) getIntent().getSerializableExtra("StoreModel");
    }
}

/*
 * Shows one merchant's details, fetched by id. onCreate reads the extras before super.onCreate,
 * binds the views, builds the TaskArchon and starts GetMerchantDetailAsyncTask, sizes the image
 * area from the screen width, then builds the pager. When the loaded listener fires, it fills the
 * text views (drug-store wording when the flag is "1"), the star image and the avatar, then passes
 * the images to the pager or hides the pager area. initData uses _pagerArchon, which is assigned
 * in initPager only after loadData has already started the request.
 */
package com.solnemex.lehuo.activity.business;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.LifeMerchantDetailImageAdapter;
import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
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

/**
 * 乐活--商家详情
 */
public class Business_MerchantDetail extends Activity {
    /**
     * Width-to-height ratio of the image area: a 1080-pixel-wide screen gives 1080 / 1.4981273 ≈
     * 720.9, truncated to 720 pixels high.
     */
    public static final float IMAGE_ASPECT_RATIO = 1.4981273F;
    ImageButton im_titlebar_left;
    TextView title_tv;
    UnifiedImageView avatarlogo_iv;
    TextView restname_tv;
    ImageView _starrated_iv;
    TextView qisongjia_tv;
    TextView peisongfei_tv;
    TextView gonggao_tv;
    TextView jianjie_tv;
    TextView phone_tv;
    TextView address_tv;
    TextView yingyeshijian_tv;
    TextView gonggao_title_tv;
    TextView jianjie_title_tv;
    TextView infotitle_tv;
    private ViewPagerArchon _pagerArchon;
    private RelativeLayout _layoutPager;
    private TaskArchon getTask;
    /**
     * Starts as an empty model and is replaced by each loaded result, so the phone click listener
     * always reads the latest one.
     */
    Business_MerchantDetailModel model = new Business_MerchantDetailModel();
    private int merchantId;
    /**
     * Only the value "1" switches labels to drug-store wording; getParams_2 may overwrite this
     * with null, which "1".equals treats as not a drug store.
     */
    private String isDrugStore = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads merchantId and the drug-store flag before anything else uses them.
        getParams_2();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_merchantdetail);
        title_tv = (TextView) findViewById(R.id.tv_titlebar);
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        avatarlogo_iv = (UnifiedImageView) findViewById(R.id.restlogo_iv);
        restname_tv = (TextView) findViewById(R.id.restname_tv);
        _starrated_iv = (ImageView) findViewById(R.id.starrated_iv);
        qisongjia_tv = (TextView) findViewById(R.id.qisongjia_tv);
        peisongfei_tv = (TextView) findViewById(R.id.peisongfei_tv);
        gonggao_title_tv = (TextView) findViewById(R.id.gonggao_title_tv);
        gonggao_tv = (TextView) findViewById(R.id.gonggao_tv);
        jianjie_title_tv = (TextView) findViewById(R.id.jianjie_title_tv);
        jianjie_tv = (TextView) findViewById(R.id.jianjie_tv);
        infotitle_tv = (TextView) findViewById(R.id.infotitle_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        yingyeshijian_tv = (TextView) findViewById(R.id.yingyeshijian_tv);

        _layoutPager = (RelativeLayout) findViewById(R.id.layoutLifeMerchantDetailImage);
        // initTask must run first because loadData calls getTask.executeAsyncTask.
        initTask();
        loadData();
        // Requires _layoutPager, assigned above, to sit in a LinearLayout, because
        // resetImageHeight casts its layout params to LinearLayout.LayoutParams.
        resetImageHeight();
        initPager();
    }

    private void loadData() {
        getTask.executeAsyncTask(new GetMerchantDetailAsyncTask(merchantId));
    }

    private void initTask() {
        getTask = new TaskArchon(this, 0);
        getTask.setConfirmEnabled(true);
        getTask.setWaitingEnabled(true);
        // Cancelling the task closes the page, while confirming re-issues the same request through
        // loadData.
        getTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

            @Override
            public void onConfirm() {
                loadData();
            }
        });
        getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // Assumes the event is a ModelEvent carrying a Business_MerchantDetailModel; any
                // other type throws ClassCastException.
                ModelEvent evt = (ModelEvent) event;
                model = (Business_MerchantDetailModel) evt.getModel();
                // The address label is set here too, so a drug store with no address still shows
                // the drug-store label with no value.
                if ("1".equals(isDrugStore)){
                    gonggao_title_tv.setText("药店公告");
                    jianjie_title_tv.setText("药店简介");
                    infotitle_tv.setText("药店信息");
                    address_tv.setText("药店地址: ");
                }
                String jianjieString = model.getINTRODUCTION();
                // Null or empty text leaves the layout's default content in place; the same
                // pattern guards the address, phone, hours and announcement.
                if (!"".equals(jianjieString) && jianjieString != null) {
                    jianjie_tv.setText(jianjieString);
                }
                if (!"".equals(model.getADDRESS()) && model.getADDRESS() != null) {
                    if ("1".equals(isDrugStore)){
                        address_tv.setText("药店地址: "
                                + model.getADDRESS());
                    }else {
                        address_tv.setText("店铺地址: "
                                + model.getADDRESS());
                    }
                }
                if (!"".equals(model.getPHONE()) && model.getPHONE() != null) {
                    phone_tv.setText(model.getPHONE());
                    phone_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads model at click time rather than capturing the number, so a
                            // reload changes the number dialled.
                            ApplicationUtils.callPhone(Business_MerchantDetail.this,model.getPHONE());
                        }
                    });
                }
                // Missing times become empty strings, and the two are joined with no separator:
                // "08:00" and "22:00" give "营业时间: 08:0022:00".
                String starttime="", endtime="";
                if (!"".equals(model.getBIZHOURSTART()) && model.getBIZHOURSTART() != null) {
                    starttime = model.getBIZHOURSTART();
                }
                if (!"".equals(model.getBIZHOUREND()) && model.getBIZHOUREND() != null) {
                    endtime = model.getBIZHOUREND();
                }
                yingyeshijian_tv.setText("营业时间: " + starttime+endtime);

                String gonggaoString = model.getANNOUNCEMENT();
                if (!"".equals(gonggaoString) && gonggaoString != null) {
                    gonggao_tv.setText(gonggaoString);
                }

                // The delivery price is inserted between ￥ and 元 exactly as the model returns it,
                // with no formatting.
                peisongfei_tv.setText("￥"+model.getDELIVERYPRICE()+"元");
                setStarRated(model.getRATELEVEL());
                restname_tv.setText(model.getNAME());
                title_tv.setText(model.getNAME());
                // A null or empty avatar list shows the loading placeholder. Otherwise only the
                // first image's original URL is used.
                if (model.get_avatars() == null || model.get_avatars().size() == 0) {
                    avatarlogo_iv.setImageResource(R.drawable.avatar_loading);
                } else {
                    avatarlogo_iv.setImageUrl(model.get_avatars()
                            .get(0).getOriginal(), 1, 1);
                }
                // Fills the image pager from the same model, or hides the pager area when there
                // are no images.
                initData(model);
            }
        });
    }

    private void resetImageHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _layoutPager
                .getLayoutParams();
        // Height is screen width divided by IMAGE_ASPECT_RATIO, so the image area keeps a fixed
        // shape on any screen width.
        DisplayMetrics dm = ApplicationUtils.getDisplayMetrics(this);
        params.height = (int) (dm.widthPixels / IMAGE_ASPECT_RATIO);
        _layoutPager.setLayoutParams(params);
    }

    private void initPager() {
        this._pagerArchon = new ViewPagerArchon(this);
        this._pagerArchon.setPager((EmbedViewPager) findViewById(R.id.pagerLifeMerchantDetailImage));
        this._pagerArchon.setPoints(
                (LinearLayout) findViewById(R.id.layoutLifeMerchantDetailImagePoint),
                R.layout.life_merchant_detail_image_point);
        this._pagerArchon.setNoPointWhenSinglePager(true);
    }

    private void initData(Business_MerchantDetailModel model) {
        // A null or empty image list hides the whole pager area instead of showing an empty pager.
        if (model.getImages() != null && model.getImages().size() > 0) {
            // Copies the images into a List typed as ModelInterface, the element type the adapter
            // is built with.
            List<ModelInterface> list = new ArrayList<ModelInterface>();
            list.addAll(model.getImages());

            LifeMerchantDetailImageAdapter adapter = new LifeMerchantDetailImageAdapter(
                    Business_MerchantDetail.this, list);
            adapter.setOnItemClickListener(new BaseSlideAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                }
            });
            this._pagerArchon.setAdapter(adapter);
        } else {
            _layoutPager.setVisibility(View.GONE);
        }

    }

    /**
     * Maps whole values 0 to 10 onto half-star images, so the value is twice the star count: 7
     * gives three and a half stars. Values are compared exactly, so anything else, such as 2.5 or
     * 11, leaves the current image unchanged.
     */
    public void setStarRated(double starrated) {
        if (starrated == 0) {
            _starrated_iv.setImageResource(R.drawable.icon_star_zero);
        } else if (starrated == 1) {
            _starrated_iv.setImageResource(R.drawable.icon_star_half);
        } else if (starrated == 2) {
            _starrated_iv.setImageResource(R.drawable.icon_star_one);
        } else if (starrated == 3) {
            _starrated_iv.setImageResource(R.drawable.icon_star_onehalf);
        } else if (starrated == 4) {
            _starrated_iv.setImageResource(R.drawable.icon_star_two);
        } else if (starrated == 5) {
            _starrated_iv.setImageResource(R.drawable.icon_star_twohalf);
        } else if (starrated == 6) {
            _starrated_iv.setImageResource(R.drawable.icon_star_three);
        } else if (starrated == 7) {
            _starrated_iv.setImageResource(R.drawable.icon_star_threehalf);
        } else if (starrated == 8) {
            _starrated_iv.setImageResource(R.drawable.icon_star_four);
        } else if (starrated == 9) {
            _starrated_iv.setImageResource(R.drawable.icon_star_fourhalf);
        } else if (starrated == 10) {
            _starrated_iv.setImageResource(R.drawable.icon_star_five);
        }
    }

    /*
     * 获取activity传来的参数
     */
    private void getParams_2() {
        // Falls back to 0 when the caller sends no merchantId.
        merchantId = getIntent().getIntExtra("merchantId", 0);
        // Returns null when the extra is absent, replacing the "" default.
        isDrugStore = getIntent().getStringExtra("isdrugstore");
    }
}

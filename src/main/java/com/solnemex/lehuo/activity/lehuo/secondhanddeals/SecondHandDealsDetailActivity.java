/*
 * Shows one second-hand listing loaded by id, lets its poster delete it and lets anyone share it.
 * getExtra reads the listing id and poster id from the launching Intent. initView binds the views
 * and sizes the image pager, and initTask builds the remove and load tasks and starts the detail
 * request at once. When the response arrives, the first model is stored in model, which the
 * delete, share and poster-name handlers read afterwards. The delete row is visible only when the
 * Intent's poster id equals the current user's id.
 */
package com.solnemex.lehuo.activity.lehuo.secondhanddeals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodPersonActivity;
import com.solnemex.lehuo.adapter.LifeMerchantDetailImageAdapter;
import com.solnemex.lehuo.adapter.base.BaseSlideAdapter;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.ViewPagerArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.lehuo.secondhanddeals.SecondHandDealRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.lehuo.secondhanddeals.SecondHandDealsDetailAsyncTask;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.model.SecondHandDealsModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SecondHandDealsDetailActivity extends NavigationActivity {
    /**
     * Width-to-height ratio of the photo pager: a 1080 px wide screen gives 1080 / 1.498127340,
     * about 720.9, truncated to 720 px.
     */
    public static final float IMAGE_ASPECT_RATIO = 1.498127340f;
    private RelativeLayout rl_pager, rl_delete;

    private ViewPagerArchon pagerArchon;

    TextView community_tv, date_tv, title_tv, content_tv, price_tv, username_tv;

    private TextView type_tv;

    /**
     * Starts as an empty model, so handlers that run before the response read its values; the load
     * callback replaces it.
     */
    SecondHandDealsModel model = new SecondHandDealsModel();

    /**
     * Intent extra keys for the listing id and the poster's user id.
     */
    public static final String SECOND_HAND_ID = "secondHandId", USER_ID = "userId";

    private TaskArchon dataTask, removeTask;

    ImageButton im_titlebar_left, ib_share;

    /**
     * Both are 0 when the launching Intent lacks the extra.
     */
    private int id, userId;

    private Button bt_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immerTitle();
        super.onCreate(savedInstanceState, R.layout.activity_second_hand_deals_detail);
        // getExtra must run before initData, because the detail request is built from id.
        getExtra();
        initView();
        initData();
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Back closes the screen directly, with no confirmation.
                finish();
            }
        });
        // Ownership is decided from the Intent's userId, not from the loaded model.
        if (userId == AppUser.getCurrent().getUserId()) {
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            rl_delete.setVisibility(View.GONE);
        }
    }

    private void getExtra() {
        id = getIntent().getIntExtra(SECOND_HAND_ID, 0);
        userId = getIntent().getIntExtra(USER_ID, 0);
    }

    private void initView() {

        rl_pager = (RelativeLayout) findViewById(R.id.layoutLifeMerchantDetailImage);
        title_tv = (TextView) findViewById(R.id.title);
        username_tv = (TextView) findViewById(R.id.name);
        price_tv = (TextView) findViewById(R.id.price);
        community_tv = (TextView) findViewById(R.id.community);
        date_tv = (TextView) findViewById(R.id.date);
        content_tv = (TextView) findViewById(R.id.content);
        type_tv = (TextView) findViewById(R.id.type);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        ib_share = (ImageButton) findViewById(R.id.ib_share);

        ib_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        bt_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete button starts the remove request straight away.
                removeSecondHandDeal();
            }
        });
        // resetImageHeight needs rl_pager, so it runs after the lookups above.
        resetImageHeight();
        initPager();
    }

    private void resetImageHeight() {
        // The cast requires the pager's parent to be a LinearLayout.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) rl_pager.getLayoutParams();
        DisplayMetrics displayMetrics = ApplicationUtils.getDisplayMetrics(this);
        para.height = (int) (displayMetrics.widthPixels / IMAGE_ASPECT_RATIO);
        rl_pager.setLayoutParams(para);
    }

    private void initPager() {
        pagerArchon = new ViewPagerArchon(this);
        pagerArchon.setPager((EmbedViewPager) findViewById(R.id.pagerLifeMerchantDetailImage));
        pagerArchon.setPoints((LinearLayout) findViewById(R.id.layoutLifeMerchantDetailImagePoint),
                R.layout.life_merchant_detail_image_point);
        // Page dots are hidden when there is only one image.
        pagerArchon.setNoPointWhenSinglePager(true);
    }

    private void initData() {
        initTask();

    }

    private void initTask() {
        removeTask = new TaskArchon(this, 1);
        // Confirm and waiting are both switched off for removal.
        removeTask.setConfirmEnabled(false);
        removeTask.setWaitingEnabled(false);
        removeTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // RESULT_OK tells the caller that the listing was removed.
                setResult(RESULT_OK, getIntent());
                ToastUtils.show("删除成功！");
                finish();
            }
        });
        removeTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                removeSecondHandDeal();
            }
        });

        dataTask = new TaskArchon(this, 0);
        dataTask.setConfirmEnabled(true);
        dataTask.setWaitingEnabled(true);
        dataTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // Copies the event's models into a typed list, casting each one to
                // SecondHandDealsModel.
                List<SecondHandDealsModel> modelList = new ArrayList<>();
                Collection<ModelInterface> list = ((ModelListEvent) event).getModelList();
                for (ModelInterface item : list) {
                    SecondHandDealsModel dealModel = (SecondHandDealsModel) item;
                    modelList.add(dealModel);
                }
                // Only the first entry is used.
                model = modelList.get(0);
                // An id of 0 means the post is gone; the dialog's button closes the screen. The
                // fields below are still filled in behind it.
                if (model.get_id() == 0) {
                    MessageDialog mdlg = new MessageDialog(SecondHandDealsDetailActivity.this, "此贴已删除");
                    mdlg.setConfirmButton(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();

                        }
                    });
                    mdlg.show();

                }

                // The pager gets an adapter only when there are images; otherwise the whole image
                // area is hidden.
                if (model.getImages() != null && model.getImages().size() > 0) {
                    List<ModelInterface> _images = new ArrayList<>();
                    _images.addAll(model.getImages());
                    LifeMerchantDetailImageAdapter imageAdapter = new LifeMerchantDetailImageAdapter(
                            SecondHandDealsDetailActivity.this, _images);
                    // Taps on an image page do nothing.
                    imageAdapter.setOnItemClickListener(new BaseSlideAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                        }
                    });
                    pagerArchon.setAdapter(imageAdapter);
                } else {
                    rl_pager.setVisibility(View.GONE);
                }
                title_tv.setText(model.get_title());
                username_tv.setText(model.get_name());
                // Concatenating with "" turns the numeric price into text.
                price_tv.setText(model.get_price() + "");
                community_tv.setText(model.get_communityName());
                date_tv.setText(model.get_date());
                content_tv.setText(model.get_content());
                // Codes 1 to 7 get their own labels. 0, 8 and any other code show this catch-all
                // label.
                String type = "其他分类";
                switch (model.get_type()) {
                    case 1:
                        type = "数码家电";
                        break;
                    case 2:
                        type = "服饰鞋包";
                        break;
                    case 3:
                        type = "日用百货";
                        break;
                    case 4:
                        type = "家具五金";
                        break;
                    case 5:
                        type = "图书音像";
                        break;
                    case 6:
                        type = "古玩钟表";
                        break;
                    case 7:
                        type = "运动玩具";
                        break;
                    default:
                        break;
                }
                type_tv.setText(type);

                // Set on each load. It opens the poster's profile using the user id from the
                // loaded model.
                username_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        startActivity(new Intent(SecondHandDealsDetailActivity.this,
                                NeighbourhoodPersonActivity.class).putExtra("EXTRA_ID",
                                model.get_userId()));
                    }
                });
            }
        });
        // The request is sent during setup, using the id read by getExtra.
        dataTask.executeAsyncTask(new SecondHandDealsDetailAsyncTask(id));
    }

    public void removeSecondHandDeal() {
        // Uses the loaded model's id; before the response arrives, it is the empty model's id.
        removeTask.executeAsyncTask(new SecondHandDealRemoveAsyncTask(model.get_id()));
    }

    private void showShare() {

        // ShareSDK is initialised each time the share panel is opened.
        ShareSDK.initSDK(this);
        // One link serves as the title link, the content URL and the site URL.
        String url = "http://www.wandoujia.com/apps/com.solnemex.lehuo";
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("我分享了闲置交易物品");
        oks.setTitleUrl(url);
        oks.setText("示例应用友情提供");
        oks.setUrl(url);
        oks.setComment("推荐一款好用的APP");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);

        // Logo shown on the extra custom tile in the share panel.
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_lehuo);

        String label = "邻里圈";

        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // The custom tile needs a login. When logged in, it opens the post composer with
                // this listing's id and share type 1, both passed as strings.
                if (!AppUser.hasLogin()) {
                    ApplicationUtils.openLoginActivity(SecondHandDealsDetailActivity.this);
                } else {
                    startActivity(new Intent(SecondHandDealsDetailActivity.this,
                            NeighbourhoodCreateActivity.class).putExtra(
                            "extra_preset_share_id", "" + model.get_id()).putExtra(
                            "extra_preset_share_type", "" + 1));
                }
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Same status-bar setup as the add screen: translucent from API 19, and a transparent
     * window-drawn bar from API 21.
     */
    private void immerTitle() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}

/*
 * Shows one neighbourhood-help post, lets its author delete it, and lets users share it or open
 * the poster's profile. onCreate runs in a fixed order: it reads the post id and author id from
 * the Intent, binds views and listeners, then starts the detail task, whose callback fills the
 * text views and the image pager from the first model returned. The delete task, started from the
 * delete button, returns RESULT_OK to the caller and closes the screen. The id field is read by
 * both tasks and by the share button.
 */
package com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp;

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
import com.solnemex.lehuo.asynctask.lehuo.neighbourhoodhelp.NeighbourhoodHelpDetailAsyncTask;
import com.solnemex.lehuo.asynctask.lehuo.neighbourhoodhelp.NeighbourhoodHelpRemoveAsyncTask;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.neighbourhoodhelp.NeighbourhoodHelpModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class NeighbourhoodHelpDetailActivity extends NavigationActivity
        implements View.OnClickListener {

    /**
     * Intent extra keys that the caller must supply; each read falls back to 0 when the extra is
     * missing.
     */
    public static final String NEIGHBOURHOOD_HELP_ID = "neighbourhoodHelpId";
    public static final String USER_ID = "userId";

    // view
    ImageButton im_titlebar_left;
    TextView title_tv;
    ImageButton ib_share;
    TextView username_tv;
    TextView community_tv;
    TextView date_tv;
    TextView content_tv;
    private RelativeLayout rl_delete;
    private Button bt_delete;

    TaskArchon removeTask;
    /**
     * Post id from the Intent; it is sent to the detail and remove tasks and put into the share
     * extras.
     */
    private int id;
    private int state;
    private TaskArchon detailTask;

    private RelativeLayout rl_pager;
    private ViewPagerArchon pagerArchon;
    /**
     * Starts as the Intent's author id and is replaced by the loaded post's author, so tapping the
     * name opens whichever value was set last.
     */
    private int userId;
    private String communityId;
    private String communityName;

    private String name;
    private String objectId;
    private String title;
    private int type;
    private String content;
    private String avatar;
    private String date;
    /**
     * Width divided by height for the image area; resetImageHeight divides the screen width by it.
     */
    public static final float IMAGE_ASPECT_RATIO = 1.4981273F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate inflates the layout.
        immerTitle();
        super.onCreate(savedInstanceState,
                R.layout.activity_neighbourhood_help_detail);
        // Must run before initView, which compares userId with the logged-in user to choose
        // whether the delete row is shown.
        getEXTRA();
        initView();
        initListener();
        initTask();
    }

    /**
     * 初始化控件以及变量
     */
    private void initView() {
        rl_pager = (RelativeLayout) findViewById(R.id.layoutLifeMerchantDetailImage);
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        title_tv = (TextView) findViewById(R.id.title);
        username_tv = (TextView) findViewById(R.id.name);
        community_tv = (TextView) findViewById(R.id.community);
        date_tv = (TextView) findViewById(R.id.date);
        content_tv = (TextView) findViewById(R.id.content);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        // The delete row's visibility is decided only here, from the Intent's author id; loading
        // the detail later does not change it.
        if (userId == AppUser.getCurrent().getUserId()) {
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            rl_delete.setVisibility(View.GONE);
        }
        resetImageHeight();
        initPager();
    }


    private void initPager() {
        pagerArchon = new ViewPagerArchon(this);
        pagerArchon.setPager((EmbedViewPager) findViewById(R.id.pagerLifeMerchantDetailImage));
        pagerArchon.setPoints((LinearLayout) findViewById(R.id.layoutLifeMerchantDetailImagePoint),
                R.layout.life_merchant_detail_image_point);
        // With a single image the indicator dots are hidden.
        pagerArchon.setNoPointWhenSinglePager(true);
    }

    private void resetImageHeight() {
        // The cast assumes the pager container sits inside a LinearLayout; any other parent type
        // would throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_pager.getLayoutParams();
        DisplayMetrics dm = ApplicationUtils.getDisplayMetrics(this);
        // The cast to int truncates; for example a 1080 px wide screen gives 1080 / 1.4981273 ≈
        // 720.9, so the height becomes 720 px.
        params.height = (int) (dm.widthPixels / IMAGE_ASPECT_RATIO);
        rl_pager.setLayoutParams(params);
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        im_titlebar_left.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        username_tv.setOnClickListener(this);
    }

    /**
     * 初始化异步线程
     */
    private void initTask() {
        removeTask = new TaskArchon(this, 1);
        // Deletion runs without a confirmation prompt or a waiting indicator, unlike the detail
        // task below.
        removeTask.setConfirmEnabled(false);
        removeTask.setWaitingEnabled(false);
        removeTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {
                // Hands the original Intent back with RESULT_OK so the calling screen can react to
                // the deletion.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        detailTask = new TaskArchon(this, 0);
        detailTask.setConfirmEnabled(true);
        detailTask.setWaitingEnabled(true);
        detailTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {
                ArrayList<NeighbourhoodHelpModel> modelList = new ArrayList<>();
                // The cast assumes NeighbourhoodHelpDetailAsyncTask reports a ModelListEvent; if
                // the list is empty the callback does nothing and the views stay blank.
                Collection<ModelInterface> list = ((ModelListEvent) event)
                        .getModelList();
                if (list.size() != 0) {
                    Iterator<ModelInterface> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        NeighbourhoodHelpModel child = (NeighbourhoodHelpModel) iterator.next();
                        modelList.add(child);
                    }
                    // Only the first model is used, even if more come back.
                    NeighbourhoodHelpModel neighbourhoodHelpModel = modelList.get(0);
                    // 帖子已删除时提示并关闭页面
                    if (neighbourhoodHelpModel.get_id() == 0) {
                        MessageDialog removeDialog = new MessageDialog(
                                NeighbourhoodHelpDetailActivity.this, "此贴已删除");
                        removeDialog.setConfirmButton(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        removeDialog.show();
                    }
                    communityId = neighbourhoodHelpModel.get_communityId();
                    communityName = neighbourhoodHelpModel.get_communityName();
                    name = neighbourhoodHelpModel.get_name();
                    // Overwrites the Intent's author id, so the profile opened from the name comes
                    // from the server data.
                    userId = neighbourhoodHelpModel.get_userId();
                    objectId = neighbourhoodHelpModel.get_objectId();
                    title = neighbourhoodHelpModel.get_title();
                    type = neighbourhoodHelpModel.get_type();
                    content = neighbourhoodHelpModel.get_content();
                    avatar = neighbourhoodHelpModel.get_avatar();
                    date = neighbourhoodHelpModel.get_date();
                    state = neighbourhoodHelpModel.get_state();

                    title_tv.setText(title);
                    username_tv.setText(name);
                    community_tv.setText(communityName);
                    date_tv.setText(date);
                    content_tv.setText(content);

                    // pager
                    List<ModelInterface> list1;
                    // With no images, the whole pager area is hidden instead of showing an empty
                    // pager.
                    if (neighbourhoodHelpModel.getImages() != null
                            && neighbourhoodHelpModel.getImages().size() > 0) {
                        list1 = new ArrayList<>();
                        // The images are copied into a List<ModelInterface> to match the type the
                        // adapter takes.
                        list1.addAll(neighbourhoodHelpModel.getImages());
                        LifeMerchantDetailImageAdapter imageAdapter = new LifeMerchantDetailImageAdapter(
                                NeighbourhoodHelpDetailActivity.this, list1);
                        imageAdapter
                                .setOnItemClickListener(new BaseSlideAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                    }
                                });
                        pagerArchon.setAdapter(imageAdapter);
                    } else {
                        rl_pager.setVisibility(View.GONE);
                    }
                }
            }

        });
        // Started last, because the callback writes to views and pagerArchon, which initView has
        // already set up.
        detailTask.executeAsyncTask(new NeighbourhoodHelpDetailAsyncTask(id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_titlebar_left:
                finish();
                break;
            case R.id.ib_share:
                showShare();
            	break;
            case R.id.name:
            	// Opens the poster's profile, passing userId under the "EXTRA_ID" key.
            	startActivity(new Intent(this, NeighbourhoodPersonActivity.class).putExtra(
                        "EXTRA_ID", userId));
            	break;
            case R.id.bt_delete:
                remove();
                break;
            default:
                break;
        }
    }

    private void remove() {
        // The result is handled by the removeTask listener set in initTask, which finishes this
        // screen.
        removeTask.executeAsyncTask(new NeighbourhoodHelpRemoveAsyncTask(id));
    }

    private void getEXTRA() {
        // Defaults to 0, so a missing extra asks the detail task for post 0.
        id = getIntent().getIntExtra(NEIGHBOURHOOD_HELP_ID, 0);
        userId = getIntent().getIntExtra(USER_ID, 0);
    }

    private void showShare() {
        // The share SDK is initialised on every tap before the share panel is built.
        ShareSDK.initSDK(this);
        // One fixed address is used for the title link, the shared link and the site link; the
        // post itself is not part of the link.
        String url = "http://www.wandoujia.com/apps/com.solnemex.lehuo";
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("我分享了邻里互助");
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("乐活哈南友情提供");
        oks.setUrl(url);
        oks.setComment("推荐一款好用的APP");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // 定制的logo分享按钮

        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_lehuo);
        String label = "邻里圈";
        // The extra logo button shares the post inside the app: logged-in users go to the create
        // screen with the post id passed as a string, and everyone else is sent to login.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUser.hasLogin()) {
                    startActivity(new Intent(NeighbourhoodHelpDetailActivity.this,
                            NeighbourhoodCreateActivity.class).putExtra(
                            "extra_preset_share_type",
                            "2").putExtra(
                            "extra_preset_share_id",
                            "" + id)

                    );
                } else {
                    ApplicationUtils
                            .openLoginActivity(NeighbourhoodHelpDetailActivity.this);
                }
            }
        };
        // The custom button shows the app logo with the label defined just above.
        oks.setCustomerLogo(enableLogo, label, listener);
        // 启动分享GUI
        oks.show(this);
    }

    private void immerTitle() {
        //设置沉浸式状体栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later both branches run; this clears the KitKat flag and draws a
            // fully transparent status bar over a full-screen layout instead.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


}

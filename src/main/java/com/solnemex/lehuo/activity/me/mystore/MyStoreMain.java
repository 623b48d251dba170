/*
 * Shows the store owner's screen as a two-tab host inside a NavigationActivity layout, with each
 * tab running its own activity: the first tab, labelled 详情, hosts MyStoreInfo, and the second,
 * labelled 商品, hosts MyStoreGoods. onCreate builds the tabs, and a tab-change listener recolours
 * the two indicators so only the current one is highlighted. The navigation bar's more button
 * toggles a MyStoreMoreMenuArchon. The lifecycle overrides forward resume, pause and destroy to
 * the LocalActivityManager created in onCreate, so onCreate must have run before any of them.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.archon.MyStoreMoreMenuArchon;
import com.solnemex.lehuo.archon.NavigationArchon;

// 我的店铺
public class MyStoreMain extends NavigationActivity {
    private NavigationArchon _navigationArchon;
    ImageButton im_titlebar_left, im_titlebar_right;
    TextView title_tv;
    View view1, view2;
    TabHost tabHost;
    View tabIndView1, tabIndView2;
    TextView goods_tv, xiangqing_tv;
    MyStoreMoreMenuArchon moreMenu;
    View moreLayout;
    LocalActivityManager mLocalActivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getExtra();
        // super.onCreate takes the layout resource here, so the tab host and title bar views
        // looked up below exist only after this call.
        super.onCreate(savedInstanceState, R.layout.mystoremain_tab);
        // This class is not a TabActivity, so it builds its own LocalActivityManager and passes its
        // resume, pause and destroy on to the tabs' activities. TabHost.setup needs one for tabs
        // whose content is an Intent, and dispatchCreate must run before the tabs start their
        // activities.
        mLocalActivityManager = new LocalActivityManager(
                this, true);
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup(mLocalActivityManager);
        LayoutInflater inflater = LayoutInflater.from(this);
        View tabIndView2 = inflater.inflate(R.layout.chidiansha_tab_item_info,
                null, false);
        View tabIndView1 = inflater.inflate(R.layout.chidiansha_tab_item, null,
                false);
        // goods_tv comes from the second tab's indicator and xiangqing_tv from the first, so
        // foodlist_click styles the second tab and info_click styles the first.
        goods_tv = (TextView) tabIndView2.findViewById(R.id.tabview_tv);
        xiangqing_tv = (TextView) tabIndView1.findViewById(R.id.tabview_tv);
        view1 = tabIndView1.findViewById(R.id.view);
        view2 = tabIndView2.findViewById(R.id.view);

        goods_tv.setText("商品");
        xiangqing_tv.setText("详情");
        tabHost.addTab(tabHost
                .newTabSpec("Tab1")
                .setIndicator(tabIndView1)
                .setContent(new Intent(this, MyStoreInfo.class)));
        tabHost.addTab(tabHost
                .newTabSpec("Tab2")
                .setIndicator(tabIndView2)
                .setContent(new Intent(this, MyStoreGoods.class)));
        // The listener is attached only after both tabs are added, so it does not run for the tab
        // selected at startup; that tab's look comes from its inflated layout. Each change
        // highlights one indicator and dims the other: switching to Tab2 gives goods_tv the accent
        // colour and shows view2, while xiangqing_tv turns grey and view1 is hidden.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if ("Tab1".equals(tabId)) {
                    foodlist_click(false);
                    info_click(true);
                } else if ("Tab2".equals(tabId)) {
                    foodlist_click(true);
                    info_click(false);
                }
            }
        });
        title_tv = (TextView) findViewById(R.id.tv_titlebar);
        title_tv.setText("我的店铺");
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        initMenu();
    }

    private void initMenu() {
        moreMenu = new MyStoreMoreMenuArchon(this);
        // The menu is created once here and reused, so every click on the navigation's more button
        // calls toggle on that same instance.
        getNavigation().setOnMoreClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreMenu.toggle();
            }
        });
    }

    private void getExtra() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the tab activities whether this pause is part of the host finishing,
        // so they follow the host's own state.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the tab activities are destroyed with the same
        // finishing flag.
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }

    /**
     * Selected state uses the accent colour rgb(43, 202, 209) and shows the indicator's marker
     * view; unselected state uses grey rgb(150, 150, 150) and removes the marker with GONE, so it
     * takes no space.
     */
    private void foodlist_click(boolean isover) {
        if (isover) {
            goods_tv.setTextColor(Color.rgb(43, 202, 209));
            view2.setVisibility(View.VISIBLE);
        } else {
            goods_tv.setTextColor(Color.rgb(150, 150, 150));
            view2.setVisibility(View.GONE);
        }
    }

    private void info_click(boolean isover) {
        if (isover) {
            xiangqing_tv.setTextColor(Color.rgb(43, 202, 209));
            view1.setVisibility(View.VISIBLE);
        } else {
            xiangqing_tv.setTextColor(Color.rgb(150, 150, 150));
            view1.setVisibility(View.GONE);
        }
    }

}

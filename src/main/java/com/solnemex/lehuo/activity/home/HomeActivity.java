/*
 * The home tab fills a RefreshListView from two server requests sent in initData. The header
 * request brings the search hint and search type, the banners, the icon grid and the seckill
 * strip. The list request brings the product-type tiles and a page of products. Each page is
 * appended to productList, which backs the grid adapter. The scroll listener asks for the next
 * page with skip set to the number of products already held, until an empty page sets listEnd. The
 * tiles are built only from the first page.
 */
package com.solnemex.lehuo.activity.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.business.product.ProductListActivity;
import com.solnemex.lehuo.adapter.home.HomeIconAdapter;
import com.solnemex.lehuo.adapter.home.HomeItemGridViewAdapter;
import com.solnemex.lehuo.adapter.home.HomeItemSeckillAdapter;
import com.solnemex.lehuo.adapter.lehuo.ViewPagerAdapter;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.home.HomeHeaderAsyncTask;
import com.solnemex.lehuo.asynctask.home.HomeListAsyncTask;
import com.solnemex.lehuo.model.ViewPagerModel;
import com.solnemex.lehuo.model.home.HomeHeaderModel;
import com.solnemex.lehuo.model.home.HomeListModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: the first tab. The header (search hint, banners, icon grid, seckill strip) and the home
 * list (product-type tiles, then products paged by skip) come from the server.
 */
public class HomeActivity extends BaseNewActivity implements View.OnClickListener {

    private TextView tv_home_title_search;
    private ImageView iv_home_title_search;
    private RefreshListView rlv_home;
    private ViewPager vp_home;
    private GridView gv_home_icon;
    private RecyclerView rv_home_seckill;
    private LinearLayout ll_home_product_type;

    /**
     * Search type from the header answer, passed to SearchActivity as "saleType"; it stays 0 until
     * the header has loaded.
     */
    private int searchType;
    /**
     * Backs productAdapter. Pages are appended and never cleared, and its size is the skip for the
     * next request.
     */
    private List<HomeListModel.ProductBean> productList = new ArrayList<>();
    private HomeItemGridViewAdapter productAdapter;
    /** True once a page came back empty: there is nothing more to load. */
    private boolean listEnd;
    private TaskArchon headerTask;
    private TaskArchon listTask;

    @Override
    public int setView() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        tv_home_title_search = (TextView) findViewById(R.id.tv_home_title_search);
        iv_home_title_search = (ImageView) findViewById(R.id.iv_drugs_market_title_search);
        rlv_home = (RefreshListView) findViewById(R.id.rlv_home);
        // The inflated header is added as a list header, so the banners, icons, seckill strip and
        // tiles scroll together with the products.
        View header = View.inflate(this, R.layout.header_home, null);
        vp_home = (ViewPager) header.findViewById(R.id.vp_home);
        gv_home_icon = (GridView) header.findViewById(R.id.gv_home_icon);
        // The seckill strip is built in code and placed in the header's frame with a horizontal
        // layout manager.
        rv_home_seckill = new RecyclerView(this);
        ((FrameLayout) header.findViewById(R.id.fl_home_seckill)).addView(rv_home_seckill);
        rv_home_seckill.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ll_home_product_type = (LinearLayout) header.findViewById(R.id.ll_home_product_type);
        rlv_home.addHeaderView(header);
    }

    @Override
    public void initData() {
        productAdapter = new HomeItemGridViewAdapter(productList, this);
        rlv_home.setAdapter(productAdapter);

        headerTask = new TaskArchon(this, 0);
        // The header loads in the background, with confirm and waiting switched off and no confirm
        // listener set.
        headerTask.setConfirmEnabled(false);
        headerTask.setWaitingEnabled(false);
        headerTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                showHeader((HomeHeaderModel) ((ModelEvent) event).getModel());
            }
        });
        // The header request carries the screen width in pixels.
        headerTask.executeAsyncTask(new HomeHeaderAsyncTask(ApplicationUtils.getDisplayMetrics(this).widthPixels));

        // Locked, so a scroll while a page is loading does not ask for the same page twice.
        listTask = new TaskArchon(this, 0, true);
        listTask.setConfirmEnabled(false);
        listTask.setWaitingEnabled(false);
        listTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                showList((HomeListModel) ((ModelEvent) event).getModel());
            }
        });
        // The first page starts at skip 0.
        listTask.executeAsyncTask(new HomeListAsyncTask(0));
    }

    private void showHeader(HomeHeaderModel model) {
        tv_home_title_search.setHint(model.getSearch());
        searchType = model.getSearchType();

        List<ViewPagerModel.ViewPagerBean> pagers = new ArrayList<>();
        // Each banner bean is copied into a ViewPagerModel bean, the type ViewPagerAdapter takes,
        // keeping its type, image and URL.
        for (HomeHeaderModel.ViewPagerBean bean : model.getViewPager()) {
            ViewPagerModel.ViewPagerBean pager = new ViewPagerModel.ViewPagerBean();
            pager.setType(bean.getType());
            pager.setPagerImage(bean.getPagerImage());
            pager.setUrl(bean.getUrl());
            pagers.add(pager);
        }
        vp_home.setAdapter(new ViewPagerAdapter(this, pagers));

        gv_home_icon.setAdapter(new HomeIconAdapter(model.getIconInformation(), this));
        // The header answer carries no seckill entries; the strip then holds only "view more".
        List<HomeHeaderModel.SeckillBean> seckill = model.getSeckill();
        rv_home_seckill.setAdapter(new HomeItemSeckillAdapter(
                seckill == null ? new ArrayList<HomeHeaderModel.SeckillBean>() : seckill, this));
    }

    private void showList(HomeListModel model) {
        // The tiles come with every page; they are built from the first one.
        if (productList.isEmpty()) {
            ll_home_product_type.removeAllViews();
            for (final HomeListModel.ProductTypeBean type : model.getProductType()) {
                ImageView tile = new ImageView(this);
                // Width 0 with weight 1 makes the tiles share the row equally; with four tiles,
                // each takes a quarter.
                tile.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                Glide.with(this).load(type.getImage()).into(tile);
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProductType(type);
                    }
                });
                ll_home_product_type.addView(tile);
            }
        }
        // An empty page marks the end. The scroll check then stops sending requests, and adding
        // the empty page changes nothing.
        listEnd = model.getProduct().isEmpty();
        productList.addAll(model.getProduct());
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Type 0 is a web page; any other tile lists its products, of the same merchant the home
     * products open with.
     */
    private void openProductType(HomeListModel.ProductTypeBean type) {
        // Type 0 opens the tile's URL in the web page screen; any other type opens the product
        // list for the tile's id, with sale type 2 and a fixed merchant id.
        if (type.getType() == 0) {
            startActivity(new Intent(this, ViewPagerWebViewActivity.class).putExtra("url", type.getUrl()));
        } else {
            startActivity(new Intent(this, ProductListActivity.class)
                    .putExtra("productTypeId", type.getId())
                    .putExtra("saleType", 2)
                    .putExtra("merchantId", 91001));
        }
    }

    @Override
    public void initListener() {
        tv_home_title_search.setOnClickListener(this);
        iv_home_title_search.setOnClickListener(this);
        rlv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page starts after the products already shown.
                if (!listEnd && !productList.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    listTask.executeAsyncTask(new HomeListAsyncTask(productList.size()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_title_search:
            case R.id.iv_drugs_market_title_search:
                // Both the search text and the search icon open the search screen with the
                // header's search type.
                startActivity(new Intent(this, SearchActivity.class).putExtra("saleType", searchType));
                break;
        }
    }
}

/*
 * Fills the home screen icon grid with one freshly inflated cell per bean. Each cell's iconId
 * picks slot iconId - 1 of the built-in arrays, and the same slot number selects the click target
 * in a switch. Unknown ids show the bean's own image URL and text and get no click action. Targets
 * are native activities or a web view opened on a URL from string resources. Three targets (slots
 * 0, 2 and 9) first check that the user is logged in and otherwise open login, and a touch
 * listener dims the cell while it is pressed.
 */
package com.solnemex.lehuo.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.activity.anewlehuo.BikeMap_New;
import com.solnemex.lehuo.activity.anewlehuo.WIFIMap_New;
import com.solnemex.lehuo.activity.lehuo.LehuoActivity;
import com.solnemex.lehuo.activity.lehuo.insurance.InsuranceActivity;
import com.solnemex.lehuo.activity.lehuo.knowall.KonwallMainActivity;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.model.home.HomeHeaderModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.List;

/**
 * Home icon grid. The picture, label and click action all come from the item's iconId.
 */
public class HomeIconAdapter extends BaseAdapter {
    /**
     * This list is used by reference: getCount and getView read it directly, so changes appear on
     * the next notifyDataSetChanged.
     */
    private List<HomeHeaderModel.IconInformationBean> iconInformationlist;
    private Context context;
    /**
     * This field is overwritten on every getView call, so it holds only the most recently bound
     * cell's image view. Each cell uses it only inside its own getView.
     */
    private ImageView iv_home_icon;

    public HomeIconAdapter(List<HomeHeaderModel.IconInformationBean> iconInformationlist, Context context) {
        this.iconInformationlist = iconInformationlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return iconInformationlist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers that need the
        // bean must read the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new cell and attaches new listeners.
        View view = View.inflate(context, R.layout.item_home_icon, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_home_icon);
        TextView tv_home_icon = (TextView) view.findViewById(R.id.tv_home_icon);
        iv_home_icon = (ImageView) view.findViewById(R.id.iv_home_icon);

        HomeHeaderModel.IconInformationBean iconInformationBean = iconInformationlist.get(position);
        int iconId = iconInformationBean.getIconId();
        String iconImage = iconInformationBean.getIconImage();
        String iconText = iconInformationBean.getIconText();
        // The image and label come from the arrays below by iconId - 1. Ids outside 1..10 fall
        // back to iconImage and iconText.
        int index = iconId - 1;
        // Example: iconId 4 gives index 3, which shows the bike drawable and the label 公共自行车. An
        // iconId of 0 gives index -1 and 11 gives index 10, and both fail this check.
        boolean known = index >= 0 && index < iconDrawableArray.length;
        if (known) {
            Glide.with(context).load(iconDrawableArray[index]).into(iv_home_icon);
        } else {
            Glide.with(context).load(iconImage).into(iv_home_icon);
        }
        // The switch reads this id back, so each case label equals the array index. For iconId 0
        // the id is -1, which matches no case and gets no click listener, as does any id past 10.
        view.setId(iconId - 1);

        tv_home_icon.setText(known ? iconTextArray[index] : iconText);
        switch (view.getId()) {
            case 0://掌上政务
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked when the cell is tapped, not when it is bound, so a
                        // user who logs in later gets through without a rebind.
                        if (AppPreferences.loadUserIsLogin()) {
                            context.startActivity(new Intent(context, ViewPagerWebViewActivity.class)
                                    .putExtra("url", context.getString(R.string.page_govement)));
                        } else {
                            ApplicationUtils.openLoginActivity(context);
                        }
                    }
                });
                break;
            case 1://百事通
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, KonwallMainActivity.class));
                    }
                });
                break;
            case 2://社保
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppPreferences.loadUserIsLogin()) {
                            context.startActivity(new Intent(context, InsuranceActivity.class));
                        } else {
                            ApplicationUtils.openLoginActivity(context);
                        }
                    }
                });
                break;
            case 3://公共自行车
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, BikeMap_New.class));
                    }
                });
                break;
            case 4://免费WiFi
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, WIFIMap_New.class));
                    }
                });
                break;
            case 5://网上药店
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ViewPagerWebViewActivity.class)
                                .putExtra("url", context.getString(R.string.page_drugstore)));
                    }
                });
                break;
            case 6://社区团购
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ViewPagerWebViewActivity.class)
                                .putExtra("url", context.getString(R.string.page_groupbuying)));
                    }
                });
                break;
            case 7://快修
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The saved start longitude and latitude are appended as the long and lat
                        // query parameters, and they are read at tap time.
                        context.startActivity(new Intent(context, ViewPagerWebViewActivity.class)
                                .putExtra("url",
                                        context.getString(R.string.page_quickrepair) + "?long=" + AppPreferences.loadLon_Start() + "&lat=" + AppPreferences.loadLat_Start()));
                    }
                });
                break;
            case 8://公益讲堂
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the only target that also passes the jumpNew extra, set to true.
                        context.startActivity(new Intent(context, ViewPagerWebViewActivity.class)
                                .putExtra("url", context.getString(R.string.page_class))
                                .putExtra("jumpNew", true));
                    }
                });
                break;
            case 9://更多服务
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppPreferences.loadUserIsLogin()) {
                            context.startActivity(new Intent(context, LehuoActivity.class));
                        } else {
                            ApplicationUtils.openLoginActivity(context);
                        }
                    }
                });
                break;
        }

        // Pressing sets alpha to 0.5, and release or cancel restores 1.0. Returning false leaves
        // the touch unconsumed, so the click listener above still fires.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.setAlpha(1.0f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setAlpha(1.0f);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Order follows the case labels in getView; lookup is by iconId - 1.
     */
    private int[] iconDrawableArray =
            {
                    R.drawable.icon_zszw,
                    R.drawable.icon_bst,
                    R.drawable.icon_sb,
                    R.drawable.icon_bike,
                    R.drawable.icon_wifi,
                    R.drawable.icon_wsyd,
                    R.drawable.icon_sqtg,
                    R.drawable.icon_kx,
                    R.drawable.icon_jk,
                    R.drawable.icon_moreservice

            };
    /**
     * Same order as iconDrawableArray; labels are looked up by iconId - 1 as well.
     */
    private String[] iconTextArray =
            {
                    "掌上政务",
                    "百事通",
                    "社保",
                    "公共自行车",
                    "免费WiFi",
                    "网上药店",
                    "社区团购",
                    "快修",
                    "公益讲堂",
                    "更多服务"
            };
}

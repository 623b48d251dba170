/*
 * Builds one grid cell per public-service entry, showing its text and either a remote image loaded
 * with Glide or a bundled fallback icon chosen by position, and wires each cell to open a feature
 * screen. getView does all the work: it inflates a fresh item layout, fills it from the bean at
 * that position, picks a click action by switching on the inflated view's id, and adds a touch
 * listener that dims the cell while pressed. Several actions first check AppPreferences for a
 * logged-in user and open the login screen otherwise.
 */
package com.solnemex.lehuo.adapter.lehuo;

import android.app.Activity;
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
import com.solnemex.lehuo.activity.lehuo.insurance.InsuranceActivity;
import com.solnemex.lehuo.activity.lehuo.knowall.KonwallMainActivity;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpActivity;
import com.solnemex.lehuo.activity.lehuo.onlinefeedback.OnlineFeedbackActivity;
import com.solnemex.lehuo.activity.propertyservice.PropertyServiceActivity;
import com.solnemex.lehuo.activity.publicusers.PublicInteractionActivity;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.model.lehuo.LehuoModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.List;

/**
 * 乐活公共机构图片适配器
 */
public class LehuoPublicAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing data for the grid; getCount returns its size and getView reads it by position, so it
     * must not be null once the adapter is attached.
     */
    private List<LehuoModel.PublicIconDataBean> publicIconDataList;
    private Activity activity;

    /**
     * Fallback icons used when a bean has an empty image string, indexed by list position, so the
     * fallback only covers positions 0 to 7.
     */
    int[] publicIconDrawable = {R.drawable.icon_zszw, R.drawable.icon_bst, R.drawable.icon_bike, R.drawable.icon_sb, R.drawable.icon_wifi, R.drawable.icon_wsyd, R.drawable.icon_sqtg, R.drawable.icon_kx};

    public LehuoPublicAdapter(Context context, List<LehuoModel.PublicIconDataBean> publicIconDataList) {
        this.context = context;
        this.publicIconDataList = publicIconDataList;
    }

    @Override
    public int getCount() {
        return publicIconDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each cell is
        // built from scratch with its own listeners.
        View view = View.inflate(context, R.layout.item_lehuo, null);
        LinearLayout ll_item_lehuo_public = (LinearLayout) view.findViewById(R.id.ll_item_lehuo);
        ImageView iv_item_lehuo_public = (ImageView) view.findViewById(R.id.iv_item_lehuo);
        TextView tv_item_lehuo_public = (TextView) view.findViewById(R.id.tv_item_lehuo);

// 获取item 数据
        LehuoModel.PublicIconDataBean publicIconDataBean = publicIconDataList.get(position);
        int iconId = publicIconDataBean.getIconId();
        String iconText = publicIconDataBean.getIconText();
        String iconImage = publicIconDataBean.getIconImage();

// 给item 设置数据
        ll_item_lehuo_public.setId(iconId);
        tv_item_lehuo_public.setText(iconText);
        // An empty image string selects the bundled drawable for this position; any other value is
        // treated as a URL and loaded asynchronously by Glide. iconImage must not be null here,
        // since equals is called on it.
        if (iconImage.equals("")) {
            iv_item_lehuo_public.setImageResource(publicIconDrawable[position]);
        } else {
            Glide.with(context).load(iconImage).into(iv_item_lehuo_public);
        }
        // 设置点击事件
        switch (view.getId()) {
            case 0: // 政商服务
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked when the cell is clicked, not when it is bound, so a
                        // user who logs in after the grid is shown reaches the page without a
                        // rebind.
                        if (AppPreferences.loadUserIsLogin()) {
                            context.startActivity(new Intent(context, ViewPagerWebViewActivity.class).putExtra("url", "https://api.example/test/gov/index"));
                        } else {
                            ApplicationUtils.openLoginActivity(context);
                        }
                    }
                });
                break;
            case 1://乐活百科
                // Cases 1, 4, 5, 6 and 7 open their screens without any login check.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, KonwallMainActivity.class));
                    }
                });
                break;
            // Opens PublicInteractionActivity only for a logged-in user, passing publicUserType
            // set to community; anyone else is sent to the login screen.
            case 2:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppPreferences.loadUserIsLogin()) {
                            Intent intent = new Intent(context, PublicInteractionActivity.class);
                            intent.putExtra("publicUserType", "community");
                            context.startActivity(intent);
                        } else {
                            ApplicationUtils.openLoginActivity(context);
                        }
                    }
                });
                break;

            case 3: // 乐活保险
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
            case 4: // 物业服务
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PropertyServiceActivity.class));
                    }
                });
                break;
            case 5:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat target id is stored in preferences before the activity starts,
                        // and the same id is also sent as the objectId extra.
                        AppPreferences.saveToChatObjectId("386f84008ce3a6dc14010000");
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("objectId", "386f84008ce3a6dc14010000");
                        context.startActivity(intent);
                    }
                });

                break;
            case 6://在线反馈
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, OnlineFeedbackActivity.class));
                    }
                });
                break;
            case 7://邻里互助
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, NeighbourhoodHelpActivity.class));
                    }
                });
                break;
        }

        // Dims the cell to half opacity on press and restores full opacity on release or cancel,
        // so the user sees press feedback.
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
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the click listener set above still fires.
                return false;
            }
        });
        return view;
    }

    private void openActivity(boolean needLogin, boolean needImprove, Intent intent) {

        if (needLogin && !AppPreferences.loadUserIsLogin()) {
            ApplicationUtils.openLoginActivity(context);

        } else if (needImprove && !AppUser.hasImproved()) {
            ApplicationUtils.openImproveActivity(context);
        } else {
            this.context.startActivity(intent);

        }
    }
}

/*
 * Builds one grid tile per service bean, showing the bean's label and either its remote picture or
 * a bundled icon chosen by row position. The screen a tile opens depends on the bean's icon id,
 * not its position. Ids without a screen open the in-development page under the tile's label. A
 * touch listener dims the tile while it is pressed and lets the click go through.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.activity.anewlehuo.BikeMap_New;
import com.solnemex.lehuo.activity.anewlehuo.WIFIMap_New;
import com.solnemex.lehuo.activity.lehuo.bus.BusActivity;
import com.solnemex.lehuo.activity.lehuo.businessarea.BusinessAreaActivity;
import com.solnemex.lehuo.activity.lehuo.groupbuying.GroupBuyingList;
import com.solnemex.lehuo.activity.lehuo.payfees.PayFeesActivity;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodActivity;
import com.solnemex.lehuo.model.lehuo.LehuoModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.List;

/**
 * 乐活便民服务图片适配器：标签和图片来自列表，打开的页面由图标id决定
 */
public class LehuoFacilitateAdapter extends BaseAdapter {

    /**
     * Cast to Activity when the in-development page opens, so it must be an Activity.
     */
    private Context context;
    private List<LehuoModel.FacilitateIconDataBean> facilitateIconDataList;

    /**
     * Fallback icons by row position, in the order of LehuoActivity's labels.
     */
    int[] facilitateIconDrawable = {R.drawable.icon_wsyd, R.drawable.icon_sqtg, R.drawable.icon_lhsq, R.drawable.icon_llq,
            R.drawable.icon_lhs, R.drawable.icon_wifi, R.drawable.icon_xzjy, R.drawable.icon_czjf, R.drawable.icon_wmjx,
            R.drawable.icon_zhgj, R.drawable.icon_hnlk, R.drawable.icon_bike, R.drawable.icon_wzcx};

    public LehuoFacilitateAdapter(Context context, List<LehuoModel.FacilitateIconDataBean> facilitateIconDataList) {
        this.context = context;
        this.facilitateIconDataList = facilitateIconDataList;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return facilitateIconDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers cannot read beans back through
        // the adapter and must use their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh tile on every call and ignores convertView. Each tile therefore gets
        // its own listeners bound to its own bean.
        final View view = View.inflate(context, R.layout.item_lehuo, null);
        ImageView iv_item_lehuo = (ImageView) view.findViewById(R.id.iv_item_lehuo);
        TextView tv_item_lehuo = (TextView) view.findViewById(R.id.tv_item_lehuo);

        LehuoModel.FacilitateIconDataBean bean = facilitateIconDataList.get(position);
        final String iconText = bean.getIconText();
        String iconImage = bean.getIconImage();

        tv_item_lehuo.setText(iconText);
        // An empty image address falls back to the bundled icon at the same position. That
        // fallback only works for positions within the array's 13 entries.
        if (iconImage.equals("")) {
            iv_item_lehuo.setImageResource(facilitateIconDrawable[position]);
        } else {
            Glide.with(context).load(iconImage).into(iv_item_lehuo);
        }

        // Final so the click listener captures it. It is built once per getView and reused for
        // every click on this tile.
        final Intent intent;
        // The choice goes by id, so a bean with id 7 at position 2 opens PayFeesActivity even
        // though its fallback picture is the third drawable. Ids 4, 8, 10 and 12, and any id not
        // listed, fall to the default.
        switch (bean.getIconId()) {
            case 0://网上药店
                intent = new Intent(context, ViewPagerWebViewActivity.class)
                        .putExtra("url", context.getString(R.string.page_drugstore));
                break;
            case 1://团购
                intent = new Intent(context, GroupBuyingList.class);
                break;
            case 2://乐活商圈
                intent = new Intent(context, BusinessAreaActivity.class);
                break;
            case 3://邻里圈
                intent = new Intent(context, NeighbourhoodActivity.class);
                break;
            case 5://免费WIFI
                intent = new Intent(context, WIFIMap_New.class);
                break;
            case 6://闲置交易
                intent = new Intent(context, SecondHandDealsActivity.class);
                break;
            case 7://充值缴费
                intent = new Intent(context, PayFeesActivity.class);
                break;
            case 9://智慧公交
                intent = new Intent(context, BusActivity.class);
                break;
            case 11://公共自行车
                intent = new Intent(context, BikeMap_New.class);
                break;
            default:// 尚未开发的服务
                intent = null;
                break;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    // The in-development page is titled with this tile's label. This cast is why
                    // the context has to be an Activity.
                    ApplicationUtils.openInDevelopingActivity((Activity) context, iconText);
                }
            }
        });

        // Dims the tile while pressed, as the other lehuo grids do.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the dimming.
                return false;
            }
        });
        return view;
    }
}

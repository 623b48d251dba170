/*
 * Fills a grid or list of drug-category tiles from icon beans. Each tile shows a remote image or a
 * bundled drawable, plus a caption. getView builds a fresh tile on every call and dims it while
 * touched. On click it opens ProductListActivity with the bean's category id and caption and a
 * fixed merchant id.
 */
package com.solnemex.lehuo.adapter.business.drugsmarket;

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
import com.solnemex.lehuo.activity.business.product.ProductListActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.ViewPagerModel;

import java.util.List;

public class DrugsMarketAdapter extends BaseAdapter {
    int[] icon={R.drawable.drugs_class01, R.drawable.drugs_class02, R.drawable.drugs_class03, R.drawable.drugs_class04,
            R.drawable.drugs_class05, R.drawable.drugs_class06, R.drawable.drugs_class07, R.drawable.drugs_class08,
            R.drawable.drugs_class09, R.drawable.drugs_class10, R.drawable.drugs_class11, R.drawable.drugs_class12};
    List<ViewPagerModel.IconInformationBean> iconList;
    Context context;
    public DrugsMarketAdapter(Context context, List<ViewPagerModel.IconInformationBean> iconList) {
        this.context=context;
        this.iconList=iconList;
    }

    @Override
    public int getCount() {
        // A null list yields zero tiles, so no position is ever requested from it.
        return iconList == null ? 0 : iconList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; getView reads each bean from iconList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is inflated each time, so nothing from an earlier
        // tile carries over.
        View view = View.inflate(App.getContext(), R.layout.item_drugs_market_home, null);


        ImageView iv_drugs_market_home = (ImageView) view.findViewById(R.id.iv_drugs_market_home);
        TextView tv_drugs_market_home = (TextView) view.findViewById(R.id.tv_drugs_market_home);
        final ViewPagerModel.IconInformationBean model = iconList.get(position);
        String iconImage = model.getIconImage();
        // The bundled fallback indexes icon by position, wrapping around past the last drawable.
        if(iconImage.equals("")){
            // For example, position 13 gives 13 % 12 = 1 and loads drugs_class02.
            Glide.with(context).load(icon[position % icon.length]).into(iv_drugs_market_home);
        }else{
            Glide.with(context).load(iconImage).into(iv_drugs_market_home);
        }
        tv_drugs_market_home.setText(model.getIconText());

        view.setId(position);

        // Tiles start fully opaque, and the listener below lowers them to half opacity only while
        // a finger is down.
        view.setAlpha(1.0f);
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
                // Returning false leaves the touch unconsumed, so the click listener below still
                // receives the tap.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException unless the icon id is a decimal
                // integer, so the bean's id must be numeric.
                context.startActivity(new Intent(context, ProductListActivity.class)
                        .putExtra("productTypeId", Integer.parseInt(model.getIconId()))
                        .putExtra("drugTypeText",model.getIconText()).putExtra("merchantId", 90001));

            }
        });

        return view;
    }
}

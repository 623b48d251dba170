/*
 * Shows product cards in a home grid: each cell shows a ProductBean's image, price, name and spec,
 * and a tap opens the product detail screen. The price is turned into text and a trailing ".0" is
 * dropped.
 */
package com.solnemex.lehuo.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.business.product.ProductDetailActivity;
import com.solnemex.lehuo.model.home.HomeListModel;

import java.util.List;

public class HomeItemGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<HomeListModel.ProductBean> contentDataList;

    public HomeItemGridViewAdapter(List<HomeListModel.ProductBean> contentDataList, Context context) {
        this.contentDataList = contentDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return contentDataList == null ? 0 : contentDataList.size();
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
        // A new cell is inflated on every call and convertView is ignored.
        View view = View.inflate(context, R.layout.item_home_list_gridview, null);
        LinearLayout ll_item_home_gridview = (LinearLayout) view.findViewById(R.id.ll_item_home_gridview);
        ImageView iv_item_home_gridview = (ImageView) view.findViewById(R.id.iv_item_home_gridview);
        TextView tv_item_home_gridview_price = (TextView) view.findViewById(R.id.tv_item_home_gridview_price);
        TextView tv_item_home_gridview_description = (TextView) view.findViewById(R.id.tv_item_home_gridview_description);
        TextView tv_item_home_gridview_specification = (TextView) view.findViewById(R.id.tv_item_home_gridview_specification);

        HomeListModel.ProductBean contentDataBean = contentDataList.get(position);
        final int contentId = contentDataBean.getId();
        // The price becomes text through string concatenation. Example: 12.0 becomes "12.0", and
        // the split below shortens it to "12"; 12.5 stays "12.5".
        String contentPrice = contentDataBean.getPrice() + "";
        String contentImage = contentDataBean.getImageUrl();
        String contentDescription = contentDataBean.getName();
        String contentSpecification = contentDataBean.getSpec();

        Glide.with(context).load(contentImage).into(iv_item_home_gridview);
        // split takes a regular expression, so the dot is escaped to split on a literal period.
        // split[0] is the whole part and split[1] the fraction.
        String[] split = contentPrice.split("\\.");
        if (split[1].equals("0")) {
            contentPrice = split[0];
        }
        tv_item_home_gridview_price.setText("￥ " + contentPrice);
        tv_item_home_gridview_description.setText(contentDescription);
        tv_item_home_gridview_specification.setText(contentSpecification);

        ll_item_home_gridview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every cell sends its own productId along with the same fixed saleType 2 and
                // merchantId 91001.
                context.startActivity(new Intent(context, ProductDetailActivity.class)
                        .putExtra("productId", contentId)
                        .putExtra("saleType", 2)
                        .putExtra("merchantId", 91001)
                );
            }
        });
        return view;
    }
}

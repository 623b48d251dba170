/*
 * Feeds a ViewPager with insurance cards that loop without end. getCount reports Integer.MAX_VALUE
 * for a non-empty list, and instantiateItem maps each page position onto cardslist by remainder,
 * inflates a card, fills photo, name, masked ids and left/right arrows, and adds it to the
 * container. destroyItem removes that same view, and isViewFromObject matches by identity because
 * the page view itself serves as the key object. Pages are rebuilt from the shared list whenever
 * notifyDataSetChanged is called.
 */
package com.solnemex.lehuo.adapter.lehuo.insurance;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.lehuo.insurance.InsuranceModel;

import java.util.List;

public class InsuranceViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes to the list reach the pager.
     */
    private List<InsuranceModel> cardslist;
    public InsuranceViewPagerAdapter(Context context, List<InsuranceModel> cardslist) {
        this.context = context;
        this.cardslist = cardslist;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    //无限轮播的关键
    @Override
    public int getCount() {
        // Zero for an empty list means no page is requested, so position % cardslist.size() in
        // instantiateItem never divides by zero.
        return cardslist.size()==0?0:Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
    //position对列表长度取余,得到实际对应的数据位置
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate1 = View.inflate(context, R.layout.item_insurance_viewpager, null);
        ImageView iv_item_insurance_left = (ImageView) inflate1.findViewById(R.id.iv_item_insurance_left);
        ImageView iv_item_insurance_right = (ImageView) inflate1.findViewById(R.id.iv_item_insurance_right);
        ImageView item_insurance_user_photo = (ImageView) inflate1.findViewById(R.id.item_insurance_user_photo);
        TextView item_insurance_name = (TextView) inflate1.findViewById(R.id.item_insurance_name);
        TextView item_insurance_id = (TextView) inflate1.findViewById(R.id.item_insurance_id);
        TextView item_idcardno = (TextView) inflate1.findViewById(R.id.item_idcardno);
        LinearLayout ll_item_insurance= (LinearLayout) inflate1.findViewById(R.id.ll_item_insurance);
        // E.g. with three cards, position 7 gives 7 % 3 = 1, the second card.
        final InsuranceModel mine_yibaocarDmodel = cardslist.get(position %cardslist.size());
        final String imageUrl = mine_yibaocarDmodel.getImageUrl();
        final String name = mine_yibaocarDmodel.getName();
        final String idcardno = mine_yibaocarDmodel.getIdcardno();
        final String insuranceId = mine_yibaocarDmodel.getInsuranceId();
        String blurIdenNo = getBlurIdenNo(idcardno);
        // As in the list adapter, insuranceId needs at least three characters here.
        String substring = insuranceId.substring(0, 3);
        //刚刚创建页面,显示当前页面数据进以行左右翻页的判断;
        if(cardslist.size()<2){
            iv_item_insurance_left.setVisibility(View.GONE);
            iv_item_insurance_right.setVisibility(View.GONE);
        }
       else if (position % cardslist.size() == 0) {
            //显示第一个页面,左边不显示右边显示
            iv_item_insurance_left.setVisibility(View.GONE);
            iv_item_insurance_right.setVisibility(View.VISIBLE);
        } else if (position % cardslist.size() == cardslist.size() -1) {
            //显示最后一页,左边显示右边不显示
            iv_item_insurance_left.setVisibility(View.VISIBLE);
            iv_item_insurance_right.setVisibility(View.GONE);
        } else {
            //显示中间的,两边都显示
            iv_item_insurance_left.setVisibility(View.VISIBLE);
            iv_item_insurance_right.setVisibility(View.VISIBLE);
        }
        // The tail here is everything from index 6: 1234567890 becomes 123***7890, and an id of
        // seven characters or fewer is shown whole.
        if (insuranceId.length() > 7) {
            String substring1 = insuranceId.substring(6);
            String insuranceId2 = substring + "***" + substring1;
            item_insurance_id.setText(insuranceId2);
        } else {
            item_insurance_id.setText(insuranceId);
        }
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).into(item_insurance_user_photo);
        } else {
            Glide.with(context).load(R.drawable.insurance_user_photo).into(item_insurance_user_photo);
        }
        item_insurance_name.setText(name);
        item_idcardno.setText(blurIdenNo);
        // The id is the raw page position, which can be far larger than the list size.
        inflate1.setId(position);
        container.addView(inflate1);
        return inflate1;
    }
    //用*隐藏身份证部分信息
    private String getBlurIdenNo(String idenno) {
        // For numbers longer than 13 characters, characters 6 to 14 become nine asterisks.
        if(idenno.length() > 13){
            // E.g. 123456789012345678 becomes 12345*********5678; strings of 13 characters or
            // fewer pass through unchanged.
            return idenno.substring(0, 5) + "*********" + idenno.substring(14);
        }
        return idenno;
    }
    //返回POSITION_NONE,这样每次调用notifyDataSetChanged()刷新
    //界面时就会重新创建页面,从而达到刷新View的目的。
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

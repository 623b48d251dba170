/*
 * Lists second-hand deals with image, title, date and price, and opens a detail screen when a row
 * is tapped. Rows come from the adapter's own mList, which getCount and getView read, while addAll
 * and clear keep it in step with the list held by BaseListAdapter. Each row's container carries
 * its model as tag and this adapter as click listener, so onClick reads the model back and starts
 * SecondHandDealsDetailActivity for a result.
 */
package com.solnemex.lehuo.adapter.lehuo.secondhanddeals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsDetailActivity;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.SecondHandDealsModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class SecondHandDealslistAdapter extends BaseListAdapter implements View.OnClickListener{
    /**
     * Items reach getCount and getView only through this list, which the addAll and clear
     * overrides fill and empty.
     */
    public ArrayList<ModelInterface> mList = new ArrayList<ModelInterface>();
    private Context context;
    public SecondHandDealslistAdapter(Context context, ListView lv) {
        super(context,new ArrayList<ModelInterface>(),lv);
        this.context=context;
    }
    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder stored as tag saves the findViewById lookups when a recycled row comes
        // back.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_second_hand_deals,null);
            holder.ll_item_second_hand_deals= (LinearLayout) convertView.findViewById(R.id.ll_item_second_hand_deals);
            holder.uiv_item_second_hand_deals= (UnifiedImageView) convertView.findViewById(R.id.uiv_item_second_hand_deals);
            holder.tv_item_second_hand_deals_name= (TextView) convertView.findViewById(R.id.tv_item_second_hand_deals_name);
            holder.tv_item_second_hand_deals_data= (TextView) convertView.findViewById(R.id.tv_item_second_hand_deals_data);
            holder.tv_item_second_hand_deals_price= (TextView) convertView.findViewById(R.id.tv_item_second_hand_deals_price);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        SecondHandDealsModel m=(SecondHandDealsModel)mList.get(position);
        if(m!= null){
            // Glide.clear stops a load still running for a recycled view, so an earlier item's
            // picture cannot land over the placeholder; a null image is not equal to "" and goes
            // to setImageUrl.
            if("".equals(m.getImage())){
                Glide.clear(holder.uiv_item_second_hand_deals);
                holder.uiv_item_second_hand_deals.setBackgroundResource(R.drawable.avatar_loading);
            }else{
                holder.uiv_item_second_hand_deals.setImageUrl(m.getImage(),1,1);
            }
            holder.tv_item_second_hand_deals_name.setText(m.get_title());
            if(m.get_date()!=null&&!"".equals(m.get_date())){
                try {
                    // Parsing and reformatting with yyyy-MM-dd keeps only the leading date and
                    // drops any trailing time text; if parsing fails, the text view keeps whatever
                    // a recycled row showed before.
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                    Date date=sdf.parse(m.get_date());
                    holder.tv_item_second_hand_deals_data.setText(sdf.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                holder.tv_item_second_hand_deals_data.setText("");
            }
            // Appending "" makes setText receive a String whatever type get_price returns.
            holder.tv_item_second_hand_deals_price.setText(m.get_price()+"");
            holder.ll_item_second_hand_deals.setOnClickListener(this);
            // The model stored as tag is what onClick casts back to build the detail intent.
            holder.ll_item_second_hand_deals.setTag(m);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
     SecondHandDealsModel m= (SecondHandDealsModel) v.getTag();
        // context must be an Activity, since it is cast to one to call startActivityForResult with
        // request code 0.
        Intent intent= new Intent(context,SecondHandDealsDetailActivity.class);
        intent.putExtra("secondHandId",m.get_id());
        intent.putExtra("userId",m.get_userId());
        ((Activity)context).startActivityForResult(intent,0);
    }
    @Override
    public void addAll(Collection<? extends ModelInterface> collection) {
        // Filling mList first keeps it matching the superclass list, which getCount and getView do
        // not read.
        mList.addAll(collection);
        super.addAll(collection);
        // Halves the total reported by getTotal, rounding up: 7 becomes 4 and 6 becomes 3.
        setTotal(getTotal() % 2 == 0 ? getTotal() / 2 : getTotal() / 2 + 1);
    }

    @Override
    public void clear() {
        mList.clear();
        super.clear();
    }
    /**
     * Caches the five child views of item_second_hand_deals for reuse through the row's tag.
     */
    class ViewHolder{
        LinearLayout ll_item_second_hand_deals;
        UnifiedImageView uiv_item_second_hand_deals;
        TextView tv_item_second_hand_deals_name;
        TextView tv_item_second_hand_deals_data;
        TextView tv_item_second_hand_deals_price;
    }
}

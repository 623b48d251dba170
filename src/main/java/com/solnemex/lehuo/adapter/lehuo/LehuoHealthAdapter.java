/*
 * Builds one grid tile per health service bean, showing its label and either its remote picture or
 * a bundled icon at the same position. Every tile, whatever its bean holds, opens the
 * in-development page titled with its label. Touching a tile dims it until the touch ends.
 */
package com.solnemex.lehuo.adapter.lehuo;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.lehuo.LehuoModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

import java.util.List;

/**
 * 乐活健康服务图片适配器：这些服务都还在开发中，点击打开开发中页面
 */
public class LehuoHealthAdapter extends BaseAdapter {

    private Context context;
    private List<LehuoModel.HealthIconDataBean> healthIconDataList;

    /**
     * Fallback icons by row position, in the order of LehuoActivity's labels.
     */
    int[] healthIconDrawable = {R.drawable.icon_yygh, R.drawable.icon_jkda, R.drawable.icon_jkxw, R.drawable.icon_fwtx};

    public LehuoHealthAdapter(Context context, List<LehuoModel.HealthIconDataBean> healthIconDataList) {
        this.context = context;
        this.healthIconDataList = healthIconDataList;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return healthIconDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Beans cannot be read back through getItem or getItemId; these return null and 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh tile is inflated on every call and convertView is ignored, so listeners never
        // carry over from another row.
        final View view = View.inflate(context, R.layout.item_lehuo, null);
        ImageView iv_item_lehuo = (ImageView) view.findViewById(R.id.iv_item_lehuo);
        TextView tv_item_lehuo = (TextView) view.findViewById(R.id.tv_item_lehuo);

        LehuoModel.HealthIconDataBean bean = healthIconDataList.get(position);
        final String iconText = bean.getIconText();
        String iconImage = bean.getIconImage();

        tv_item_lehuo.setText(iconText);
        // An empty image address uses the bundled icon, which covers only positions 0 to 3.
        if (iconImage.equals("")) {
            iv_item_lehuo.setImageResource(healthIconDrawable[position]);
        } else {
            Glide.with(context).load(iconImage).into(iv_item_lehuo);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity.
                ApplicationUtils.openInDevelopingActivity((Activity) context, iconText);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setAlpha(1.0f);
                }
                // Not consuming the touch lets the click listener fire after the alpha change.
                return false;
            }
        });
        return view;
    }
}

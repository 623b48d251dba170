/*
 * Shows one time string in a list row inflated from list_item_time. setTime writes into the
 * TextView found at construction, and dispose drops that reference.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

// 日期类列表项
public class TimeItemLayout extends BaseRelativeLayout implements LayoutInterface {

    private TextView _time;

    // 时间
    public void setTime(String time) {
        _time.setText(time);
    }

    public TimeItemLayout(Context context) {
        super(context, R.layout.list_item_time);
        initView();
    }

    private void initView() {
        _time = (TextView) findViewById(R.id.textListItemTime);
    }

    @Override
    public void dispose() {
        // After this, setTime throws a NullPointerException, so a disposed row must not be filled
        // again.
        _time = null;
    }

}

/*
 * Shows one topic-history name in a list row inflated from list_item_topic_history. setName writes
 * into the TextView looked up at construction, and dispose releases it.
 */
package com.solnemex.lehuo.view.layout;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

// 帖子历史列表项
public class TopicHistoryItemLayout extends BaseRelativeLayout implements LayoutInterface {

    private TextView _name;

    // 名称
    public void setName(String name) {
        _name.setText(name);
    }

    public TopicHistoryItemLayout(Context context) {
        super(context, R.layout.list_item_topic_history);
        initView();
    }

    private void initView() {
        _name = (TextView) findViewById(R.id.textListItemTopicHistoryName);
    }

    @Override
    public void dispose() {
        // Any later setName call throws a NullPointerException, since the field is not looked up
        // again.
        _name = null;
    }

}

/*
 * Extends the shared post row with a reminder strip that holds an avatar and a title. initView
 * first runs the base lookups and then caches the three reminder views. setReminderVisible shows
 * or hides the strip, setReminder fills it and sets its click listener, and dispose clears the
 * base references before these.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseNeighborhoodPostItemLayout;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodPostIndexItemLayout extends
        BaseNeighborhoodPostItemLayout {

    private LinearLayout _layoutReminder;
    private UnifiedImageView _imageReminder;
    private TextView _textReminder;

    public void setReminderVisible(boolean visible) {
        _layoutReminder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setReminder(String avatar, String title,
                            View.OnClickListener listener) {
        // A null or empty avatar falls back to the loading placeholder drawable; "".equals is
        // null-safe, so the order of the two checks does not matter.
        if (!"".equals(avatar) && avatar != null) {
            _imageReminder.setImageUrl(avatar, UnifiedImageView.TYPE_AVATAR, 200, 200, 1);
        } else {
            _imageReminder.setImageResource(R.drawable.avatar_loading);
        }
        _textReminder.setText(title);
        _layoutReminder.setOnClickListener(listener);
    }

    public NeighborhoodPostIndexItemLayout(Context context) {
        super(context, R.layout.list_item_neighborhood_post_index);
        initView();
    }

    @Override
    protected void initView() {
        // Base views are looked up before the reminder views, and the constructor calls this only
        // after super has supplied the layout.
        super.initView();
        _layoutReminder = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostReminder);
        _imageReminder = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodPostReminderAvatar);
        _textReminder = (TextView) findViewById(R.id.textListItemNeighborhoodPostReminderTitle);
    }

    @Override
    public void dispose() {
        super.dispose();
        _layoutReminder = null;
        _imageReminder = null;
        _textReminder = null;
    }

}

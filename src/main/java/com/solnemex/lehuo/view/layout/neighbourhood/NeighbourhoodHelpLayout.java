/*
 * Wraps one help-list row with an avatar, a name, a title and a date. The constructor hands the
 * row layout to the base class, initView caches the four views, and the setters write through
 * them. dispose drops the references, so setters must not be called after it.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.CircularImage;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighbourhoodHelpLayout extends BaseRelativeLayout implements
        LayoutInterface {

    private CircularImage _avatar;
    private TextView _name;
    private TextView _title;
    private TextView _date;

    public void setAvatar(String avatar) {
        // A null or empty URL shows the loading placeholder drawable instead of requesting an
        // image; any other value is loaded as an avatar-type image.
        if (!"".equals(avatar) && avatar != null) {
            _avatar.setImageUrl(avatar, UnifiedImageView.TYPE_AVATAR, 200, 200, 1);
        } else {
            _avatar.setImageResource(R.drawable.avatar_loading);
        }
    }

    public void setName(String name) {
        _name.setText(name);
    }

    public void setTitle(String content) {
        _title.setText(content);
    }

    public void setDate(String date) {
        _date.setText(date);
    }

    public NeighbourhoodHelpLayout(Context context) {
        super(context, R.layout.list_item_neighborhood_help);
        initView();
    }

    private void initView() {
        _avatar = (CircularImage) findViewById(R.id.imageListItemNeighborhoodChatAvatar);
        _name = (TextView) findViewById(R.id.textListItemNeighborhoodChatUser);
        _title = (TextView) findViewById(R.id.textListItemNeighborhoodChatMessage);
        _date = (TextView) findViewById(R.id.textListItemNeighborhoodChatDate);
    }

    @Override
    public void dispose() {
        _avatar = null;
        _name = null;
        _title = null;
        _date = null;
    }

}

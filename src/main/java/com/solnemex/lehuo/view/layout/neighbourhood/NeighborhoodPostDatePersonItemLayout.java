/*
 * Wraps one inflated person row. The constructor hands the row layout to the base class, then
 * initView caches the avatar, name, signature and button views in fields that every setter writes
 * through. Callers fill the row with setAvatar, setName and setSignature, show or hide the button
 * strip, and attach click listeners to the message and attention buttons. setAttentionStatus
 * switches the attention button between its two looks. dispose drops all cached references, so no
 * setter may be called after it.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class NeighborhoodPostDatePersonItemLayout extends BaseRelativeLayout
        implements LayoutInterface {

    private UnifiedImageView _avatar;
    private TextView _name;
    private TextView _signature;
    private LinearLayout _layoutButton;
    private LinearLayout _layoutMessage;
    private LinearLayout _layoutAttention;
    private ImageView _imageAttention;
    private TextView _textAttention;

    public void setAvatar(String avatar) {
        // Passes the URL to the avatar view with the avatar image type; the numeric arguments go
        // to UnifiedImageView unchanged.
        _avatar.setImageUrl(avatar, UnifiedImageView.TYPE_AVATAR, 200, 200, 1);
    }

    public void setName(String name) {
        _name.setText(name);
    }

    public void setSignature(String signature) {
        _signature.setText(signature);
    }

    public NeighborhoodPostDatePersonItemLayout(Context context) {
        super(context, R.layout.list_item_neighborhood_post_date_person);
        // initView must run after super, because its findViewById lookups need the row's child
        // views to be present already.
        initView();
    }

    public void setButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button strip also gives up its space in the
        // row.
        _layoutButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(View.OnClickListener listener) {
        _layoutMessage.setOnClickListener(listener);
    }

    public void setAttention(View.OnClickListener listener) {
        _layoutAttention.setOnClickListener(listener);
    }

    public void setAttentionStatus(boolean added) {
        // Icon, label and background change together, so the button never mixes the two looks;
        // true shows the added state and false the add state.
        if (added) {
            _imageAttention
                    .setImageResource(R.drawable.neighborhood_attention_icon_added);
            _textAttention
                    .setText(R.string.neighborhood_attention_item_button_added);
            _layoutAttention
                    .setBackgroundResource(R.drawable.neighborhood_attention_button_added_selector);
        } else {
            _imageAttention
                    .setImageResource(R.drawable.neighborhood_attention_icon_add);
            _textAttention
                    .setText(R.string.neighborhood_attention_item_button_add);
            _layoutAttention
                    .setBackgroundResource(R.drawable.neighborhood_attention_button_add_selector);
        }
    }

    private void initView() {
        _avatar = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodPostDatePersonAvatar);
        _name = (TextView) findViewById(R.id.textListItemNeighborhoodPostDatePersonName);
        _signature = (TextView) findViewById(R.id.textListItemNeighborhoodPostDatePersonSignature);
        _layoutButton = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostDatePersonButton);
        _layoutMessage = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostDatePersonButtonMessage);
        _layoutAttention = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostDatePersonButtonAttention);
        _imageAttention = (ImageView) findViewById(R.id.imageListItemNeighborhoodPostDateButtonAttention);
        _textAttention = (TextView) findViewById(R.id.textListItemNeighborhoodPostDateButtonAttention);
    }

    @Override
    public void dispose() {
        // Clears every cached view reference; any setter called after this throws
        // NullPointerException.
        _avatar = null;
        _name = null;
        _signature = null;
        _layoutButton = null;
        _layoutMessage = null;
        _layoutAttention = null;
        _imageAttention = null;
        _textAttention = null;
    }

}

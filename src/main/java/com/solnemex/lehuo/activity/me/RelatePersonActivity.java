/*
 * Shows another user's profile from a QRCodeModel passed in the intent: the avatar, the name, the
 * signature, and a relate button styled by whether the user is linked. When the user is linked,
 * tapping the button opens a remove menu that is built once in initPopup.
 */
package com.solnemex.lehuo.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.home.QRCodeModel;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.view.ultraideal.CircularImage;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class RelatePersonActivity extends Activity {
    /**
     * fields of layout
     */
    ImageButton im_titlebar_left;
    CircularImage avatar;
    TextView name_tv;
    TextView signatura_tv;
    Button button;

    /**
     * Starts as an empty model, but getParam replaces it with the intent's model extra before any
     * view reads it.
     */
    QRCodeModel model = new QRCodeModel();
    private MenuPopup _removeMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the views are filled, because the avatar, name and signature are all
        // read from model.
        getParam();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relate_person);
        // 初始化
        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        avatar = (CircularImage) findViewById(R.id.avatar);
        name_tv = (TextView) findViewById(R.id.name_tv);
        signatura_tv = (TextView) findViewById(R.id.signatura_tv);
        button = (Button) findViewById(R.id.relate_btn);

        // The avatar is requested at 200 by 200 pixels with the avatar image type.
        avatar.setImageUrl(model.getUserAvatar(), UnifiedImageView.TYPE_AVATAR, 200, 200, 1);
        name_tv.setText(model.getUserName());
        signatura_tv.setText("个性签名: " + model.getUserSignature());

        // The background and label reflect the linked state once, at creation.
        if (model.isLinked()) {
            // 已关联
            button.setBackgroundResource(R.drawable.button_roundshape_grey);
            button.setText("已关联");
        } else {
            // 未关联
            button.setBackgroundResource(R.drawable.button_roundshape_red);
            button.setText("关联");
        }

        // Built before the click listener is set, so showRemoveRelateMenu always finds a menu.
        initPopup();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a linked user gets the remove menu; tapping while unlinked does nothing.
                if (model.isLinked()) {
                    showRemoveRelateMenu();
                }
            }
        });

    }

    private void initPopup() {
        // Two buttons: a remove command, and a cancel with a large blank spacer above it; each
        // dismisses the menu when tapped.
        _removeMenu = new MenuPopup(this);
        _removeMenu.addButton(R.string.popup_menu_neightborhood_attention_remove, new View.OnClickListener() {
            public void onClick(View v) {
                _removeMenu.dismiss();
            }
        }, MenuPopup.TYPE_COMMAND, 0);
        _removeMenu.addButton(R.string.popup_menu_cancel, new View.OnClickListener() {
            public void onClick(View v) {
                _removeMenu.dismiss();
            }
        }, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
    }

    // 显示是否解除关联窗口
    private void showRemoveRelateMenu() {
        // The same menu instance is passed to BasePopup.prepare and then shown, on every tap.
        BasePopup.prepare(_removeMenu);
        _removeMenu.show();
    }

    private void getParam() {
        // getSerializableExtra returns null if the caller passed no "model" extra.
        model = (QRCodeModel) getIntent().getSerializableExtra("model");
    }
}

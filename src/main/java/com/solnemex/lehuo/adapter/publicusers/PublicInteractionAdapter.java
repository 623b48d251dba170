/*
 * List adapter that shows public users as rows of avatar, name and address. Each row is inflated
 * from item_public_interaction and filled from a UserModel. The avatar URL comes from NetUrl and
 * the image is loaded with Glide.
 */
package com.solnemex.lehuo.adapter.publicusers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;

public class PublicInteractionAdapter extends BaseListAdapter {
    /*
    listView：列表视图
     */
    public PublicInteractionAdapter(Context context, ListView listView) {
        super(context, new ArrayList<ModelInterface>(), listView);
    }

    @Override
    /*
    convertView：缓存列表子项视图
    parent：与convertView配合使用
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so every call builds a fresh row and its child views.
        View v = View.inflate(getContext(), R.layout.item_public_interaction, null);  //设置视图加载器，调用对象的实例的方法getContext、inflate，最终获得布局
        // Every item must be a UserModel, or this cast throws ClassCastException.
        UserModel model = (UserModel) getItem(position); //获得Model中的信息
        LinearLayout linearLayoutItem = (LinearLayout) v.findViewById(R.id.ll_item_public_interaction);  //获得控件
        ImageView ivAvatar = (ImageView) v.findViewById(R.id.iv_item_public_interaction_avatar);
        TextView userName = (TextView) v.findViewById(R.id.iv_item_public_interaction_name);
        TextView userPlace = (TextView) v.findViewById(R.id.iv_item_public_interaction_place);
        String avatarName = model.getAvatar();
        // Only the avatar name is stored on the model; the full address is built here for Glide.
        String avatarUrl = NetUrl.getUserAvatar(avatarName);
        String user_name = model.getName();
        String user_place = model.getAddress();
        // The request is bound to getContext(), so loads follow that context's lifecycle.
        Glide.with(getContext()).load(avatarUrl).into(ivAvatar);  //通过Glide框架，加载网络url的图片
        userName.setText(user_name);
        userPlace.setText(user_place);
        doAnimation(v, position);  //封装的listView刷新的动画载入，具有动画效果

        return v;
    }
}

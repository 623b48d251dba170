/*
 * List of followed users whose stored items are DataPoolModel keys, each resolved through
 * AppDataPool.Attentions to the UserModel drawn in the row. Rows show name, avatar, public-user
 * naming and a follow button that is hidden for the user's own entry; button clicks are forwarded
 * with the row position to an OnButtonClickListener. updateAttention and removeAttention change
 * state through this adapter so the shown list and its total move together.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.model.DataPoolModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodAttentionOperateItemLayout;

import java.util.ArrayList;

public class NeighbourhoodAttentionAdapter extends BaseListAdapter {
	
	private OnButtonClickListener _buttonClickListener;

	public NeighbourhoodAttentionAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	/**
	 * Returns the raw stored key; use this rather than getItem when the DataPoolModel itself is
	 * needed, as removeAttention does.
	 */
	public DataPoolModel getPoolItem(int position) {
		return (DataPoolModel) super.getItem(position);
	}
	
	@Override
	public ModelInterface getItem(int position) {
		DataPoolModel model = getPoolItem(position);
		// Overriding getItem means every caller, getView included, gets the pooled UserModel
		// instead of the key.
		return AppDataPool.Attentions.get(model);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NeighborhoodAttentionOperateItemLayout view = getConvertView(convertView);

		UserModel person = (UserModel) getItem(position);
		
		boolean isPublicUser = person.isIsPublicUser();
		view.setPublicUserName(isPublicUser);

		view.setName(person.getName());
		view.setAvatar(person.getAvatar());
		// A new listener capturing the current position is set on each bind, so a recycled row
		// reports its present position.
		view.setAttention(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_buttonClickListener != null)
					_buttonClickListener.onClick(v, position);
			}
		});
		view.setAttentionVisible(!person.isOwn());
		view.setAttentionStatus(person.isAttentioned());
		// The cover is hidden on every bind so an overlay shown through setCoverVisiable does not
		// carry over to a recycled row.
		view.setCoverVisiable(false);
		doAnimation(view, position);
		return view;
	}
	private NeighborhoodAttentionOperateItemLayout getConvertView(View convertView) {
		NeighborhoodAttentionOperateItemLayout view;
		if (convertView != null && convertView instanceof NeighborhoodAttentionOperateItemLayout)
			view = (NeighborhoodAttentionOperateItemLayout) convertView;
		else
			view = new NeighborhoodAttentionOperateItemLayout(getContext());
		return view;
	}

	public void setCoverVisiable(NeighborhoodAttentionOperateItemLayout item, boolean visible) {
		item.setCoverVisiable(visible);
	}
	public void setCoverOpacity(NeighborhoodAttentionOperateItemLayout item, float opacity) {
		item.setCoverOpacity(opacity);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener listener) {
		_buttonClickListener = listener;
	}
	
	public interface OnButtonClickListener {
		public void onClick(View view, int position);
	}
	
	public void updateAttention(int position, boolean isAttentioned) {
		UserModel user = (UserModel) getItem(position);
		// Changes the pooled user object in place, then redraws all rows.
		user.setAttentioned(isAttentioned);
		
		notifyDataSetChanged();
	}

	/**
	 * 移除一个关注用户的信息（取消关注<br>
	 * 不要直接对数据池操作，而是直接调用这个方法
	 */
	public void removeAttention(UserModel user) {
		int length = getModelCount();
		for (int i = 0; i < length; i++) {
			DataPoolModel poolModel = getPoolItem(i);
			// Only the first key whose id equals the user's id is removed.
			if (poolModel.getId() == user.getUserId()) {
				remove(poolModel);  // 移除在屏幕上显示的
                break;
            }
        }
		// The total drops by one even when no key matched, so calling this for a user not in the
		// list still lowers the count.
		decreaseTotal();
	}
	
	public void decreaseTotal() {
		setTotal(getTotal() - 1);
	}
}

/*
 * Loads one page of group-buying items for the current user's community, starting at a skip
 * offset, and returns the list with the server's total in a ModelListEvent. The GET is repeated
 * while retryTask accepts the latest handler.
 */
package com.solnemex.lehuo.asynctask.lehuo.groupbuying;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.groupbuying.GroupBuyingJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 社区团购商品：投放到当前用户小区的和不限社区的，从skip开始的一页
 */
public class GroupBuyingListAsyncTask extends NetworkAsyncTask {

	private static final String URL = "http://api.service.example/api/mobi/GetGroupBuyings?skip=%1$d&communityId=%2$s";

	private int _skip;

	public GroupBuyingListAsyncTask(int skip) {
		_skip = skip;
	}

	@Override
	protected ModelListEvent doInBackground(Void... params) {
		ModelListEvent event = new ModelListEvent(this);
		event.setMark(super.getMark());
		// The community is read from AppUser.getCurrent() when the task runs, not when it is
		// built; skip 20 and community abc give skip=20&communityId=abc.
		String url = String.format(URL, _skip, AppUser.getCurrent().getCommunityId());
		GroupBuyingJsonHandler handler;
		do {
			handler = NetRequest.get(url, false, new GroupBuyingJsonHandler());
		} while (retryTask(handler));
		event.setError(handler.getError());
		event.setMessage(handler.getMessage());
		event.setModelList(handler.getModelList());
		event.setTotal(handler.getTotal());
		return event;
	}
}

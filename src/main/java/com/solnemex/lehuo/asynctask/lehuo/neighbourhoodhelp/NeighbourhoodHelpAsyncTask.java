/*
 * Fetches one page of neighbourhood-help entries for the current community, filtered by type and
 * key, and returns them in a ModelListEvent. The constructor turns an item offset into a 1-based
 * page number. doInBackground posts the community id, type, escaped key, page size and page, and
 * retries while retryTask accepts the handler.
 */
package com.solnemex.lehuo.asynctask.lehuo.neighbourhoodhelp;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.neighbourhoodhelp.NeighbourhoodHelpHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.utils.FormatUtils;

/**
 *  获取邻里互助列表
 */

public class NeighbourhoodHelpAsyncTask extends NetworkAsyncTask {
	
	public static final int PAGE_SIZE = 15;

	private static final String COMMUNITY_ID = "communityId";
	private static final String TYPE = "type";
	private static final String KEY = "key";
	private static final String PAGE = "page";
	private static final String ITEMS = "items";

	private int _items = PAGE_SIZE;
	private int _page;
	private int _type;
	private String _key;

	public NeighbourhoodHelpAsyncTask(int skip, int type, String key) {

		super();

		// Integer division maps an offset to its page: skip 0 gives page 1, skip 15 gives page 2,
		// and skip 20 also gives page 2.
		this._page = skip / PAGE_SIZE + 1;
		this._type = type;
		this._key = key;
	}

	@Override
	protected ModelListEvent doInBackground(Void... p) {
		ModelListEvent e = new ModelListEvent(this);
		e.setMark(super.getMark());
		String url="http://service.example/api/mobi/GetEmployRequests";
		if (url != null) {
			NeighbourhoodHelpHandler handler = null;
			do {
				handler = NetRequest.post(
						url,
						String.format("{\"%1$s\":\"%2$s\", \"%3$s\":%4$d, \"%5$s\":\"%6$s\", \"%7$s\":%8$d, \"%9$s\":%10$d}", 
							COMMUNITY_ID, AppUser.getCurrent().getCommunityId(),
							TYPE, this._type,
							KEY, FormatUtils.escapeJson(this._key),
							ITEMS, this._items,
							PAGE, this._page
						), 
						"application/json",
						true,
						new NeighbourhoodHelpHandler()
					);
			} while (this.retryTask(handler));
			
			e.setError(handler.getError());
			e.setMessage(handler.getMessage());
			e.setModelList(handler.getModelList());

			// Only the first page passes on the total count; later pages report -1.
			e.setTotal(this._page == 1 ? handler.getTotal() : -1);
		} else {
			e.setError(1);
		}

		return e;
	}

}

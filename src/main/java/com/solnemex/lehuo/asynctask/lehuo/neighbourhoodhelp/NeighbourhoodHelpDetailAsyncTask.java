/*
 * Fetches the details of one neighbourhood-help entry by id and returns the handler's model list,
 * error and message in a ModelListEvent, reposting while retryTask accepts the handler.
 */
package com.solnemex.lehuo.asynctask.lehuo.neighbourhoodhelp;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.neighbourhoodhelp.NeighbourhoodHelpDetailHandler;
import com.solnemex.lehuo.net.NetRequest;

/**
 * 获取邻里互助详细信息列表
 */

public class NeighbourhoodHelpDetailAsyncTask extends NetworkAsyncTask {

	private int id;

	public NeighbourhoodHelpDetailAsyncTask(int id) {

		super();
		this.id=id;
	}

	@Override
	protected ModelListEvent doInBackground(Void... p) {
		ModelListEvent e = new ModelListEvent(this);
		e.setMark(super.getMark());
		String url="http://service.example/api/mobi/GetEmployRequestsData";
		if (url != null) {
			NeighbourhoodHelpDetailHandler handler = null;
			do {
				// The id is written as a JSON string, so id 42 is sent as {"id":"42"}, whereas the
				// remove task sends it as a number.
				handler = NetRequest.post(
						url,
						String.format("{\"%1$s\":\"%2$s\"}", 
							"id", id),
						"application/json",
						true,
						new NeighbourhoodHelpDetailHandler()
					);
			} while (this.retryTask(handler));
			
			e.setError(handler.getError());
			e.setMessage(handler.getMessage());
			e.setModelList(handler.getModelList());

		} else {
			e.setError(1);
		}

		return e;
	}

}

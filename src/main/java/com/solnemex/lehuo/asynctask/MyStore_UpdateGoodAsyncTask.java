/*
 * Posts every field of an edited store good as one JSON object and reports the server's code in a
 * CodeEvent. The fields are its number, store number, type number and image list. Text fields go
 * through FormatUtils.escapeJson before being quoted, and the price is written as a bare number.
 * getImageJson turns the image list into a JSON array. A failed request is rebuilt and resent at
 * most once; a null URL gives error 1.
 */
package com.solnemex.lehuo.asynctask;

import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.List;
import java.util.Locale;

/**
 * Updates a good of my store: the same fields as adding one, with the good's number.
 */
public class MyStore_UpdateGoodAsyncTask extends NetworkAsyncTask {
	private static final String SPBH = "SPBH";
	private static final String SHBH = "SHBH";
	private static final String FLBH = "FLBH";
	private static final String SPMC = "SPMC";
	private static final String SPJG = "SPJG";
	private static final String JGDW = "JJDW";
	private static final String SPGG = "SPGG";
	private static final String GGDW = "GGDW";
	private static final String SPTM = "SPTM";
	private static final String SPMS = "SPMS";
	private static final String CDCJ = "CDCJ";
	private static final String IMAGES = "SPTP";

	private int _spbh;
	private int _shbh;
	private int _flbh;
	private String _name;
	private Double _price;
	private String _jijiadanwei;
	private String _guige;
	private String _guigedanwei;
	private String _code;
	private String _description;
	private String _producer;
	private List<String> _images;

	public MyStore_UpdateGoodAsyncTask(int spbh, int shbh, int flbh, String name,
			Double price, String jijiadanwei, String guige, String guigedanwei,
			String code, String description, String producer,
			List<String> images) {
		_spbh = spbh;
		_shbh = shbh;
		_flbh = flbh;
		_name = name;
		_price = price;
		_jijiadanwei = jijiadanwei;
		_guige = guige;
		_guigedanwei = guigedanwei;
		_code = code;
		_description = description;
		_producer = producer;
		_images = images;
	}

	/**
	 * Quotes each image string and puts ", " between neighbours, so ["a.jpg", "b.jpg"] becomes [
	 * "a.jpg", "b.jpg" ]. A null or empty list gives [  ].
	 */
	private String getImageJson() {
		String image = "";
		int size = _images == null ? 0 : _images.size();
		for (int i = 0; i < size; ++i) {
			image = image.concat(String.format("\"%1$s\"", _images.get(i)));
			if (i < size - 1) {
				image = image.concat(", ");
			}
		}
		return String.format("[ %1$s ]", image);
	}

	@Override
	protected CodeEvent doInBackground(Void... params) {
		CodeEvent event = new CodeEvent(this);
		event.setMark(super.getMark());

		String url = NetUrl.MyStore_UpdateGood();
		if (url != null) {
			do {
				CommunityJsonHandler handler = NetRequest
						.post(url,
								String.format(Locale.US,
										"{\"%1$s\":%2$d, \"%3$s\":%4$d, \"%5$s\":%6$d, \"%7$s\":\"%8$s\", \"%9$s\":%10$f, \"%11$s\":\"%12$s\", \"%13$s\":\"%14$s\", \"%15$s\":\"%16$s\", \"%17$s\":\"%18$s\", \"%19$s\":\"%20$s\", \"%21$s\":\"%22$s\", \"%23$s\":%24$s}",
										SPBH, _spbh, SHBH, _shbh, FLBH, _flbh, SPMC, FormatUtils.escapeJson(_name),
										SPJG, _price, JGDW, FormatUtils.escapeJson(_jijiadanwei), SPGG,
										FormatUtils.escapeJson(_guige), GGDW, FormatUtils.escapeJson(_guigedanwei), SPTM, FormatUtils.escapeJson(_code),
										SPMS, FormatUtils.escapeJson(_description), CDCJ, FormatUtils.escapeJson(_producer),
										IMAGES, getImageJson()), "application/json",
								true, new CommunityJsonHandler());

				// The event is filled only from the attempt that ends the loop, so a first failed
				// request that is retried leaves nothing in it.
				if (!retryTask(handler)) {
					event.setError(handler.getError());
					event.setMessage(handler.getMessage());
					event.setCode(handler.getCode());
					break;
				}
			} while (true);
		} else {
			event.setError(1);
		}

		return event;
	}
}

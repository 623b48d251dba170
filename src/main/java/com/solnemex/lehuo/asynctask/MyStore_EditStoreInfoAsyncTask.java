/*
 * Saves a store's details by posting all of the constructor's values as one JSON object. These are
 * text fields, two prices, two hour strings and two image lists. doInBackground repeats the post
 * while retryTask returns true and returns the final handler's error, message and code in a
 * CodeEvent. A null URL gives error 1 and sends no request.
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

public class MyStore_EditStoreInfoAsyncTask extends NetworkAsyncTask {
	private static final String STOREID = "SHBH";
	private static final String HYLX = "HYLX";
	private static final String SHMC = "SHMC";
	private static final String QSJG = "QSJG";
	private static final String PSF = "PSF";
	private static final String SHGG = "SHGG";
	private static final String SHJJ = "SHJJ";
	private static final String LXDH = "LXDH";
	private static final String LXDZ = "LXDZ";
	private static final String YYSJKS = "YYSJKS";
	private static final String YYSJJS = "YYSJJS";
	private static final String SHTX = "SHTX";
	private static final String SHTP = "SHTP";

	private int _storeid;
	private String _hylx;
	private String _storename;
	private double _startsendprice;
	private double _sendprice;
	private String _gonggao;
	private String _jianjie;
	private String _phone;
	private String _address;
	private String _shophourfrom;
	private String _shophourto;
	/**
	 * The two lists become separate JSON arrays, sent under SHTX and SHTP respectively.
	 */
	private List<String> _logoimages;
	private List<String> _storeimages;

	public MyStore_EditStoreInfoAsyncTask(int storeid, String hylx,
			String storename, double startsendprice, double sendprice,
			String gonggao, String jianjie, String phone, String address,
			String shophourfrom, String shophourto,
			List<String> logoimages, List<String> storeimages) {
		_storeid = storeid;
		_hylx = hylx;
		_storename = storename;
		_startsendprice = startsendprice;
		_sendprice = sendprice;
		_gonggao = gonggao;
		_jianjie = jianjie;
		_phone = phone;
		_address = address;
		_shophourfrom = shophourfrom;
		_shophourto = shophourto;
		_logoimages = logoimages;
		_storeimages = storeimages;
	}

	/**
	 * Turns a list into a JSON array of quoted strings separated by ", ", so a list holding x.png
	 * gives [ "x.png" ]. Null or empty gives "[  ]", so either image list may be absent and the
	 * body still parses.
	 */
	private String getImageJson(List<String> images) {
		String image = "";
		int size = images == null ? 0 : images.size();
		for (int i = 0; i < size; ++i) {
			image = image.concat(String.format("\"%1$s\"", images.get(i)));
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

		String url = NetUrl.MyStore_EditStoreInfo();
		if (url != null) {
			do {
				// Both prices use %f under Locale.US, so a dot is the separator and 5 becomes
				// 5.000000. Store name, the SHGG and SHJJ texts and the address pass through
				// FormatUtils.escapeJson. HYLX, phone and the two hour strings are quoted as
				// given. The arrays from getImageJson are inserted without surrounding quotes.
				CommunityJsonHandler handler = NetRequest
						.post(url,
								String.format(Locale.US,
										"{\"%1$s\":%2$d, \"%3$s\":\"%4$s\", \"%5$s\":\"%6$s\", \"%7$s\":%8$f, \"%9$s\":%10$f, \"%11$s\":\"%12$s\", \"%13$s\":\"%14$s\", \"%15$s\":\"%16$s\", \"%17$s\":\"%18$s\", \"%19$s\":\"%20$s\", \"%21$s\":\"%22$s\", \"%23$s\":%24$s, \"%25$s\":%26$s}",
										STOREID, _storeid, HYLX, _hylx, SHMC,
										FormatUtils.escapeJson(_storename), QSJG, _startsendprice,
										PSF, _sendprice, SHGG, FormatUtils.escapeJson(_gonggao), SHJJ,
										FormatUtils.escapeJson(_jianjie), LXDH, _phone, LXDZ, FormatUtils.escapeJson(_address),
										YYSJKS, _shophourfrom, YYSJJS,
										_shophourto, SHTX,
										getImageJson(_logoimages), SHTP,
										getImageJson(_storeimages)), "application/json",
								true, new CommunityJsonHandler());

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

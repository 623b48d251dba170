/*
 * Parses a paged goods list. The top-level "Total" goes to setTotal, and each entry of the "Value"
 * array becomes a MyStore_GoodsModel that is appended with add. Each model carries store, price,
 * stock, rating, sales, unit and barcode fields, plus an optional image list. initModelList is
 * called before anything is parsed. A JSONException sets the format-error message and error code
 * 2, and goods added before the failure stay in the list.
 */
package com.solnemex.lehuo.handler.me;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;
import com.solnemex.lehuo.net.NetUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStore_getGoodsJsonHandler extends ModelListJsonHandler {

	private static final String ROOT = "Value";

	private static final String TOTAL = "Total";
	private static final String FLBH = "FLBH";// 商品类型编号
	private static final String ID = "SPBH";// 商品编号
	private static final String NAME = "SPMC";// 商品名称
	private static final String SHBH = "SHBH";// 商家编号
	private static final String SHMC = "SHMC";// 商家名称
	private static final String SPGG = "SPGG";// 商品规格
	private static final String SPJG = "SPJG";// 商品价格
	private static final String KCSL = "KCSL";// 库存数量
	private static final String CDCJ = "CDCJ";// 产地厂家
	private static final String JJDWMC = "JJDWMC";// 计价单位名称
	private static final String GGDWMC = "GGDWMC";// 规格单位名称
	private static final String SPTP = "SPTP";// 商品图片
	private static final String SPMS = "SPMS";// 商品描述
	private static final String YXL = "YXL";// 月销量
	private static final String ZSBS = "ZSBS";// 在售标识
	private static final String SPTM = "SPTM";
	private static final String SPPJFS = "SPPJFS";
	private static final String SPPJSL = "SPPJSL";

	@Override
	protected boolean process(String json) {

		try {
			initModelList();
			JSONObject jsonObject = new JSONObject(json);

			// Total
			int total = getInt(jsonObject, TOTAL);
			setTotal(total);
			// getJSONArray throws if "Value" is missing or is not an array, which sends control to
			// the catch with the total already set.
			JSONArray array = jsonObject.getJSONArray(ROOT);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				MyStore_GoodsModel model = new MyStore_GoodsModel();
				JSONObject item = array.getJSONObject(i);
				model.set_id(getInt(item, ID));// 商品编号
				model.set_name(getString(item, NAME));// 商品名称
				model.set_storeid(getInt(item, SHBH));// 商家编号
				model.set_storename(getString(item, SHMC));// 商家名称
				model.setDescription(getString(item, SPMS));// 商品描述
				
				model.set_starRated(getDouble(item, SPPJFS));  // 商品评价分数
				model.set_ratedcount(getInt(item, SPPJSL));   // 商品评价数量
				
				model.set_monthsales(getInt(item, YXL));// 月销量
				model.setIsSale(getInt(item, ZSBS));// 在售标识
				model.setProducer(getString(item, CDCJ));// 产地厂家
				model.set_type(getInt(item, FLBH));// 商品类型编号
				model.set_price(getDouble(item, SPJG));// 商品价格
				model.set_kucun_count(getInt(item, KCSL));// 库存数量
				model.set_priceunitname(getString(item, JJDWMC));// 计价单位名称
				model.set_standardunitname(getString(item, GGDWMC));// 规格单位名称
				model.set_standardunitextra(getString(item, SPGG));// 规格
				model.set_barcode(getString(item, SPTM));// 商品条码
				// images
				if (item.get(SPTP) != JSONObject.NULL) {
					JSONArray imagesArray = item.getJSONArray(SPTP);
					List<ImageModel> thumbs = new ArrayList<ImageModel>();
					int imagesArrayLength = imagesArray.length();
					for (int j = 0; j < imagesArrayLength; j++) {
						JSONObject imagesObject = imagesArray.getJSONObject(j);
						// Each image entry yields one ImageModel built from its "Thumb" and
						// "Original" paths, both passed through NetUrl.getPostImage.
						thumbs.add(new ImageModel(NetUrl
								.getPostImage(getString(imagesObject,
										"Thumb")), NetUrl
								.getPostImage(getString(imagesObject,
										"Original"))));
					}
					model.setImages(thumbs);
				}

				add(model);
			}

			// Both this return and the one after the catch give true, so callers must check the
			// error state rather than the return value.
			return true;
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);

		}
		return true;
	}

}

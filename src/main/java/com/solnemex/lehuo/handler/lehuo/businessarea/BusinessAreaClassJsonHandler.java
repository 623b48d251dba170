/*
 * Builds a two-level category tree from the flat "value" array. Entries with ParentId 0 become
 * top-level items, and the rest become children of the top-level item with the matching Id. An
 * "all" entry is placed first, and every top-level item gets an "all" child of its own. Every
 * second-level entry is also put under the leading "all" entry, so that entry lists every
 * subcategory.
 */
package com.solnemex.lehuo.handler.lehuo.businessarea;

import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaClassModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于网络请求发回的json，进行解析数据，i所用的解析方式是有JsonHandler副类继承上来的getstring等方式
 * 
 * **/
public class BusinessAreaClassJsonHandler extends ModelListJsonHandler {

	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String PARENT_ID = "ParentId";
	private static final String SORT = "Sort";

	/**
	 * Both labels are read from resources when the class is first loaded, so App.getContext() must
	 * already return a context by then.
	 */
	private static final String CLASSIFIES_ALL = App.getContext().getString(
			R.string.life_merchant_classifies_all);
	private static final String CLASSIFIES_CHILDREN_ALL = App.getContext()
			.getString(R.string.life_merchant_classifies_children_all);

	// 解析json数据的固定流程
	@Override
	protected boolean process(String content) {
		try {
			// 初始化
			initModelList();
	        Log.e("net", "BusinessAreaClassJsonHandler");
			//把得到的content转化为json
			JSONObject rootObj = new JSONObject(content);
			JSONArray jsonArray = rootObj.getJSONArray("value");
			List<BusinessAreaClassModel> unSortList = new ArrayList<BusinessAreaClassModel>();
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				BusinessAreaClassModel model = new BusinessAreaClassModel();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// 通过get方法拿值，放到model中
				model.setId(getInt(jsonObject, ID));
				model.setName(getString(jsonObject, NAME));
				model.setTitle(model.getName());
				model.setParentId(getInt(jsonObject, PARENT_ID));
				model.setSort(0);
				unSortList.add(model);
			}

			// 移除一级大类，便于今后二级和一级进行分类
			List<BusinessAreaClassModel> sortList = new ArrayList<BusinessAreaClassModel>();
			for (BusinessAreaClassModel itemClassify : unSortList) {
				if (itemClassify.getParentId() == 0) {
					sortList.add(itemClassify);
				}
			}
			// After this, unSortList holds only second-level entries.
			unSortList.removeAll(sortList);

			// 增加全部
			BusinessAreaClassModel classifyAll = new BusinessAreaClassModel(0,
					CLASSIFIES_ALL);
			sortList.add(0, classifyAll);

			// 给一级大类增加”全部“类别
			for (BusinessAreaClassModel itemSortList : sortList) {
				// Each top-level item, the leading all entry included, gets a first child with the
				// parent's Id and the parent's name as title, to select the whole category.
				BusinessAreaClassModel itemChildAll = new BusinessAreaClassModel(
						itemSortList.getId(), CLASSIFIES_CHILDREN_ALL);
				itemChildAll.setTitle(itemSortList.getName());
				itemSortList.addChildren(itemChildAll);
			}
			//sortList所有的一级菜单，
			// 将二级填入一级列表中
			for (BusinessAreaClassModel itemUnSortList : unSortList) {
				classifyAll.addChildren(itemUnSortList);
				for (BusinessAreaClassModel itemSortList : sortList) {
					//《二级》的parentId与《一级》必须id相同，才会跳到一级中。
					if (itemSortList.getId() == itemUnSortList.getParentId()) {
						itemSortList.addChildren(itemUnSortList);
						break;
					}
				}
			}

			// 读取子项的图标
			for (BusinessAreaClassModel itemSortList : sortList) {
				BusinessAreaClassModel iconModel = BusinessAreaClassModel
						.getIcon(itemSortList.getName());
				itemSortList.setIcon(iconModel.getIcon());
				itemSortList.setActive(iconModel.getActive());
				add(itemSortList);
			}
			
			// Counts the top-level items including the added all entry, so the Food example gives
			// 2.
			setTotal(sortList.size());
		} catch (JSONException e) {
			setMessage(R.string.json_error_format);
			setError(2);
		}
		return true;
	}

}

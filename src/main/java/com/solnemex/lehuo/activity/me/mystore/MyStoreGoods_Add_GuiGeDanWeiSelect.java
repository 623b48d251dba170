package com.solnemex.lehuo.activity.me.mystore;

import com.solnemex.lehuo.R;

/**
 * Spec-unit picker for MyStoreGoods_Add: returns result code 2 with "guigedanwei" and
 * "guigedanweicode".
 */
public class MyStoreGoods_Add_GuiGeDanWeiSelect extends MyStoreGoods_Add_JiJiaDanWeiSelect {

	@Override
	protected int getTitleId() {
		return R.string.mystore_unit_spec;
	}

	@Override
	protected int getUnitsId() {
		return R.array.mystore_units_spec;
	}

	@Override
	protected int getResultCode() {
		return 2;
	}

	@Override
	protected String getExtraName() {
		return "guigedanwei";
	}
}

/*
 * One test opens the nearby-merchants list and narrows it by a main and a sub category. It then
 * opens a merchant's detail and, from there, its map. Lists and detail load asynchronously, so
 * each step waits for its data before asserting.
 */
package com.solnemex.lehuo.life;

import static com.solnemex.lehuo.TestSupport.click;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.businessarea.BusinessAreaActivity;
import com.solnemex.lehuo.activity.lehuo.businessarea.BusinessAreaDetailActivity;
import com.solnemex.lehuo.activity.lehuo.businessarea.BusinessAreaMapActivity;
import com.solnemex.lehuo.model.lehuo.businessarea.BusinessAreaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Merchants nearby (乐活商圈), as the life hub opens them. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void merchantsNearbyByClassThenDetailAndMap() throws Exception {
		BusinessAreaActivity list = start(BusinessAreaActivity.class, new Intent());
		// The merchant list and the main categories load separately, so the wait covers both
		// counts (7 and 5).
		TestSupport.waitFor(() -> count(list, R.id.listView) == 7 && count(list, R.id.listLifeToolbarCategoryMain) == 5);

		// 餐饮美食, then its 全部: the three restaurants
		click(list, R.id.listLifeToolbarCategoryMain, 1);
		click(list, R.id.listLifeToolbarCategorySubs, 0);
		TestSupport.waitFor(() -> count(list, R.id.listView) == 3);
		assertEquals("老厨家", ((BusinessAreaModel) rows(list, R.id.listView).getItem(0)).getName());

		click(list, R.id.listView, 0);
		BusinessAreaDetailActivity detail = next(list, BusinessAreaDetailActivity.class);
		// The detail's text arrives after it starts, so the wait is on the address.
		TestSupport.waitFor(() -> text(detail, R.id.textLifeMerchantDetailAddress).contains("中央大街"));
		assertEquals("0451-84600001", text(detail, R.id.textLifeMerchantDetailPhone));

		detail.findViewById(R.id.ll_life_merchant_detail).performClick();
		BusinessAreaMapActivity map = next(detail, BusinessAreaMapActivity.class);
		// The map label is the merchant's name, a line break, and then its address.
		assertEquals("老厨家\n哈尔滨市道里区中央大街101号", text(map, R.id.tv_map_point));
	}
}

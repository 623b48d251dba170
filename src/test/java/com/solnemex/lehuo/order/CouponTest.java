/*
 * Coupon screens under Robolectric: a coupon is taken from the offers screen, is found again on
 * the my-coupons screen, and is then picked on that same screen when it is started with the order
 * confirmation's extras, whose result carries the coupon id and price. An expired coupon and a
 * sold-out one must each be refused with its own toast. Rows are found by coupon name rather than
 * by a fixed index. The package-visible helpers position and take are also used by OrderTest.
 */
package com.solnemex.lehuo.order;

import static com.solnemex.lehuo.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.me.coupon.CouponGetActivity;
import com.solnemex.lehuo.activity.me.coupon.CouponMyActivity;
import com.solnemex.lehuo.model.me.coupon.CouponModel;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel;

import java.io.Serializable;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Coupons: taking one, my coupons (as CouponTab shows them), those usable for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	/** The list position of the coupon with the name, or -1. */
	static int position(ListView list, String name) {
		// Scans only the positions between header and footer views, so the position it returns can
		// go straight to getItemAtPosition and performItemClick; every item there is cast to
		// CouponModel.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			if (name.equals(((CouponModel) list.getItemAtPosition(i)).getName())) {
				return i;
			}
		}
		// The waits poll until this stops being -1, that is, until the list has loaded the coupon.
		return -1;
	}

	private static ListView coupons(CouponGetActivity screen) {
		return (ListView) screen.findViewById(R.id.listView);
	}

	private static ListView coupons(CouponMyActivity screen) {
		return (ListView) screen.findViewById(R.id.listView);
	}

	static void take(ListView offers, String name) {
		// Callers first wait until position finds the name.
		int p = position(offers, name);
		// The adapter returned by a ListView with headers includes those headers, so p indexes it
		// the same way as the list itself.
		View row = offers.getAdapter().getView(p, null, offers);
		offers.performItemClick(row, p, 0);
	}

	@Test
	public void takeACouponAndUseItForAnOrder() throws Exception {
		TestSupport.signIn("13900008201");
		CouponGetActivity get = start(CouponGetActivity.class, new Intent());
		TestSupport.waitFor(() -> position(coupons(get), "新人优惠券") >= 0);
		take(coupons(get), "新人优惠券");
		// The success toast appears only after the take has gone through, so the test polls for
		// it.
		TestSupport.waitFor(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));

		CouponMyActivity mine = start(CouponMyActivity.class, new Intent().putExtra("which", 0));
		TestSupport.waitFor(() -> position(coupons(mine), "新人优惠券") >= 0);
		// a tap there only shows the coupon: the tab's screen stays (its finishing closes CouponTab)
		coupons(mine).performItemClick(null, position(coupons(mine), "新人优惠券"), 0);
		assertFalse(mine.isFinishing());

		// as the order confirmation opens it, for two of a 25.00 drug and one of an 18.50 drug
		ShoppingCarModel product = new ShoppingCarModel(), other = new ShoppingCarModel();
		product.setProductId(9);
		product.setProductCount(2);
		other.setProductId(5);
		other.setProductCount(1);
		// The price sum 2 × 25.00 + 18.50 = 68.50 is passed as the string "68.5", with the two
		// products and their counts as a serializable list.
		CouponMyActivity usable = start(CouponMyActivity.class, new Intent().putExtra("skipType", "orderConfirm")
				.putExtra("productTotalPrice", "68.5").putExtra("merchantId", "90001").putExtra("which", 0)
				.putExtra("productModelList", (Serializable) Arrays.asList(product, other)));
		ListView list = coupons(usable);
		TestSupport.waitFor(() -> position(list, "新人优惠券") >= 0);
		list.performItemClick(null, position(list, "新人优惠券"), 0);
		// The test expects result code 5, with the id and the coupon value as string extras; the
		// value comes back as "5.0".
		assertEquals(5, shadowOf(usable).getResultCode());
		assertEquals("1", shadowOf(usable).getResultIntent().getStringExtra("couponId"));
		assertEquals("5.0", shadowOf(usable).getResultIntent().getStringExtra("couponPrice"));
	}

	@Test
	public void anExpiredOrSoldOutCouponIsNotTaken() throws Exception {
		TestSupport.signIn("13900008202");
		CouponGetActivity get = start(CouponGetActivity.class, new Intent());
		// Only the sold-out coupon is waited for; the expired one is expected to be listed by then
		// as well.
		TestSupport.waitFor(() -> position(coupons(get), "限量抢购券") >= 0);
		take(coupons(get), "春节优惠券");
		// The expired coupon is refused at once, while the sold-out one is refused only after a
		// reply, so the second check polls.
		assertEquals("已过期不能领取!", ShadowToast.getTextOfLatestToast());
		take(coupons(get), "限量抢购券");
		TestSupport.waitFor(() -> "优惠券已抢光".equals(ShadowToast.getTextOfLatestToast()));
	}
}

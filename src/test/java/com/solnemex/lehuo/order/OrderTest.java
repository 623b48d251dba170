/*
 * Covers the drug store's cart, orders made from it or from a group buy, the order list and order
 * detail, and card payment that ends at the bank app, with the RealTabs shadows installed.
 * addToCart goes through a product's detail screen. cart opens the cart once its submit label
 * shows the expected count. order walks from a new address through the confirmation, the address
 * tab and an optional coupon, and returns the intent that starts the payment screen. pay fills the
 * card binding screen and returns the intent aimed at the bank app's package. Each later screen is
 * started from an intent recorded by the screen before it, so these calls must run in that order.
 */
package com.solnemex.lehuo.order;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.confirmDialog;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.started;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.RealTabs;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.business.address.AddressAddActivity;
import com.solnemex.lehuo.activity.business.address.AddressChooseActivity;
import com.solnemex.lehuo.activity.business.address.AddressChooseTab;
import com.solnemex.lehuo.activity.business.product.ProductDetailActivity;
import com.solnemex.lehuo.activity.home.business.OrderPayActivity;
import com.solnemex.lehuo.activity.me.coupon.CouponGetActivity;
import com.solnemex.lehuo.activity.me.coupon.CouponMyActivity;
import com.solnemex.lehuo.activity.me.MyYiBaoCard_Bind;
import com.solnemex.lehuo.activity.me.order.OrderConfirmActivity;
import com.solnemex.lehuo.activity.me.order.OrderDetailActivity;
import com.solnemex.lehuo.activity.me.order.OrderListActivity;
import com.solnemex.lehuo.activity.me.order.OrderPaySuccessActivity;
import com.solnemex.lehuo.activity.me.order.OrderPaymentActivity;
import com.solnemex.lehuo.activity.shoppingcar.ShoppingCarActivity;
import com.solnemex.lehuo.model.me.MyOrderModel;
import com.yitong.hrb.people.android.activity.GifViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The cart, an order made from it or from a group buy, its list and detail, and its payment through the bank app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Local.class })
public class OrderTest {

	/** Adds one of the drug store's products to the cart from its detail screen. */
	private static void addToCart(int productId, int saleType, int cartCount) throws Exception {
		ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", productId)
				.putExtra("saleType", saleType).putExtra("merchantId", 90001));
		detail.findViewById(R.id.bt_bottom_menu_add_shopping_car).performClick();
		// cartCount is the cart total the detail screen should show after this add, not the amount
		// added; adding product 9 twice expects 1 and then 2.
		TestSupport.waitFor(() -> text(detail, R.id.tv_drug_detail_amount).equals(String.valueOf(cartCount)));
	}

	/** The cart as the drug store's screens open it, once it shows the count of checked goods. */
	private static ShoppingCarActivity cart(int checked) throws Exception {
		ShoppingCarActivity cart = start(ShoppingCarActivity.class, new Intent().putExtra("skipType", " drugsMarketList"));
		// The label counts units, not products: one product at quantity 2 shows "提交订单(2)".
		TestSupport.waitFor(() -> text(cart, R.id.tv_menu_submit_order_amount).equals("提交订单(" + checked + ")"));
		return cart;
	}

	/** The cart row (a child of its list) that shows the product. */
	private static View row(ShoppingCarActivity cart, String name) {
		// Unlike the other row helpers, this reads the ListView's laid-out children, so only rows
		// that have a child view can be found.
		ViewGroup list = (ViewGroup) cart.findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_shopping_car_name);
			if (shown != null && name.equals(shown.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row for " + name);
	}

	private static boolean listed(OrderListActivity list, String code) {
		ListView rows = (ListView) list.findViewById(R.id.listView);
		for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
			// Matches the order code against each item's get_id.
			if (code.equals(((MyOrderModel) rows.getItemAtPosition(i)).get_id())) {
				return true;
			}
		}
		return false;
	}

	private static OrderDetailActivity detail(String code) throws Exception {
		OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("ordercode", code));
		// The detail counts as loaded once at least one item view has been added to items_ll.
		TestSupport.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.items_ll)).getChildCount() > 0);
		return detail;
	}

	/** Orders the cart's checked goods to a new delivery address; returns the payment screen's intent. */
	private static Intent order(ShoppingCarActivity cart, String phone) throws Exception {
		// The submit click records the start of the order confirmation; the three-argument order
		// picks it up with started.
		cart.findViewById(R.id.ll_menu_submit_order_confirm).performClick();
		return order((Activity) cart, phone, null);
	}

	/** Orders what the screen handed to the order confirmation to a new delivery address, with the coupon unless null. */
	private static Intent order(Activity from, String phone, String coupon) throws Exception {
		// The new address is saved first through the add screen, so the list opened from the
		// confirmation shows it at position 0.
		AddressAddActivity add = start(AddressAddActivity.class,
				new Intent().putExtra("skipType", 0).putExtra("merchantId", "90001"));
		((EditText) add.findViewById(R.id.et_address_add_name)).setText("周敏");
		((EditText) add.findViewById(R.id.et_address_add_phone)).setText(phone);
		((EditText) add.findViewById(R.id.et_address_add_detail)).setText("翠苑一区7幢102");
		add.findViewById(R.id.bt_address_add_confirm).performClick();
		TestSupport.waitFor(add::isFinishing);

		OrderConfirmActivity confirm = start(OrderConfirmActivity.class, started(from, OrderConfirmActivity.class));
		confirm.findViewById(R.id.ll_order_confirm_address_choose).performClick();
		IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		// The choose list lives inside the tab screen, so it is reached through
		// getCurrentActivity.
		AddressChooseTab tab = start(AddressChooseTab.class, pick.intent);
		AddressChooseActivity addresses = (AddressChooseActivity) tab.getCurrentActivity();
		ListView rows = (ListView) addresses.findViewById(R.id.lv_address_choose);
		TestSupport.waitFor(() -> rows.getAdapter() != null);
		View first = rows.getAdapter().getView(0, null, rows);
		// 13900008302 shows as 139****8302
		String masked = phone.substring(0, 3) + "****" + phone.substring(7);
		assertEquals(masked, text(first, R.id.tv_item_address_phone));
		first.findViewById(R.id.ll_item_address_choose).performClick();
		// answer hands the tab's result back to the confirmation under pick's intent; the name and
		// masked phone on the confirmation then show it was received.
		answer(confirm, pick, tab);
		assertEquals("周敏", text(confirm, R.id.tv_order_confirm_name));
		assertEquals(masked, text(confirm, R.id.tv_order_confirm_phone));
		if (coupon != null) {
			confirm.findViewById(R.id.ll_order_confirm_coupon_use).performClick();
			IntentForResult use = shadowOf(confirm).getNextStartedActivityForResult();
			CouponMyActivity usable = start(CouponMyActivity.class, use.intent);
			ListView list = (ListView) usable.findViewById(R.id.listView);
			TestSupport.waitFor(() -> CouponTest.position(list, coupon) >= 0);
			list.performItemClick(null, CouponTest.position(list, coupon), 0);
			// The coupon's result goes back to the confirmation the same way.
			answer(confirm, use, usable);
		}

		confirm.findViewById(R.id.bt_order_confirm).performClick();
		TestSupport.waitFor(confirm::isFinishing);
		// After the confirmation finishes, its next started activity is the payment screen; its
		// intent carries orderCode and productTotalPrice.
		return shadowOf(confirm).getNextStartedActivity();
	}

	/** Pays the order with a social-insurance card; returns the app's request to the bank app. */
	private static Intent pay(OrderPaymentActivity pay) throws Exception {
		// The test expects the card button to be enabled for this order.
		assertTrue(pay.findViewById(R.id.bt_order_payment_insurance).isEnabled());
		pay.findViewById(R.id.bt_order_payment_insurance).performClick();
		MyYiBaoCard_Bind card = start(MyYiBaoCard_Bind.class, shadowOf(pay).getNextStartedActivity());
		((EditText) card.findViewById(R.id.name_et)).setText("张伟");
		((EditText) card.findViewById(R.id.idenno_et)).setText("330106198001011234");
		((EditText) card.findViewById(R.id.yibaono_et)).setText("230100198001");
		card.findViewById(R.id.bind_btn).performClick();
		TestSupport.waitFor(card::isFinishing);
		// The card screen's next start is the request to the bank app, checked by its package
		// name.
		Intent bank = shadowOf(card).getNextStartedActivity();
		assertEquals("com.yitong.hrb.people.android", bank.getComponent().getPackageName());
		return bank;
	}

	@Test
	public void cartShowsCountAndTotalAndRemovesAProduct() throws Exception {
		TestSupport.signIn("13900008301");
		addToCart(1, 1, 1);
		addToCart(9, 1, 2);
		ShoppingCarActivity cart = cart(2);
		// 15.50 + 25.00 and 5.00 delivery under the store's 59.00 for free delivery
		assertEquals("45.50", text(cart, R.id.tv_menu_submit_order_total_price));
		assertEquals("5.00", text(cart, R.id.tv_menu_submit_order_delivery_price));

		// unchecks it, then removes the checked one
		row(cart, "999感冒灵颗粒").findViewById(R.id.cb_item_shopping_car_content_confirm).performClick();
		TestSupport.waitFor(() -> text(cart, R.id.tv_menu_submit_order_amount).equals("提交订单(1)"));
		cart.findViewById(R.id.ib_titlebar_delete).performClick();
		confirmDialog();
		// What remains is the unchecked 15.50 product, so 15.50 plus 5.00 delivery gives 20.50;
		// reopened, the cart counts it as checked.
		TestSupport.waitFor(() -> text(cart, R.id.tv_menu_submit_order_total_price).equals("20.50"));
		ShoppingCarActivity later = cart(1);
		assertEquals("999感冒灵颗粒", ((TextView) row(later, "999感冒灵颗粒").findViewById(R.id.tv_item_shopping_car_name)).getText());
	}

	@Test
	public void anOrderFromTheCartIsListedWithItsDetailAndPayingItFromMyOrdersLeavesItUnpaid() throws Exception {
		TestSupport.signIn("13900008302");
		addToCart(9, 1, 1);
		addToCart(5, 1, 2);
		Intent payment = order(cart(2), "13900008302");
		String code = payment.getStringExtra("orderCode");
		// One of product 9 at 25.00 and two of product 5 at 18.50 each give 25.00 + 37.00 = 48.5.
		assertEquals("48.5", payment.getStringExtra("productTotalPrice"));

		OrderListActivity toPay = start(OrderListActivity.class, new Intent().putExtra("which", 1));
		TestSupport.waitFor(() -> listed(toPay, code));
		OrderDetailActivity detail = detail(code);
		// One item view for each of the two products.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.items_ll)).getChildCount());
		assertEquals("订单状态: 待付款", text(detail, R.id.orderstate_tv));

		// 医保 drugs only, so the card pays from my orders as from the confirmation
		TestSupport.row(toPay, R.id.listView, 0).findViewById(R.id.btn).performClick();
		// the address pick's intent is still queued, so this waits for the payment screen itself
		TestSupport.waitFor(() -> shadowOf(toPay).peekNextStartedActivity().getComponent().getClassName()
				.equals(OrderPayActivity.class.getName()));
		// The bank app's screen is started with the request that pay returns, and its next started
		// activity is its answer.
		GifViewActivity bankApp = start(GifViewActivity.class,
				pay(start(OrderPayActivity.class, started(toPay, OrderPayActivity.class))));
		Intent answer = shadowOf(bankApp).getNextStartedActivity();
		// Any status other than "1" counts as unpaid, so the order stays 待付款 and its pay type
		// section stays hidden.
		assertFalse("1".equals(answer.getBundleExtra("bundle").getString("status")));
		assertEquals("订单状态: 待付款", text(detail(code), R.id.orderstate_tv));
		assertEquals(View.GONE, detail(code).findViewById(R.id.paytype_ll).getVisibility());
	}

	@Test
	public void anOrderWithACouponShowsItAsTheDiscountInItsDetail() throws Exception {
		TestSupport.signIn("13900008306");
		CouponGetActivity get = start(CouponGetActivity.class, new Intent());
		ListView offers = (ListView) get.findViewById(R.id.listView);
		TestSupport.waitFor(() -> CouponTest.position(offers, "新人优惠券") >= 0);
		CouponTest.take(offers, "新人优惠券");
		TestSupport.waitFor(() -> "领取成功!".equals(ShadowToast.getTextOfLatestToast()));
		addToCart(9, 1, 1);
		addToCart(9, 1, 2);
		// Two adds of product 9 give one product at quantity 2, which the label counts as 2.
		ShoppingCarActivity cart = cart(2);
		cart.findViewById(R.id.ll_menu_submit_order_confirm).performClick();
		// The submit click here records the confirmation's start for the three-argument order,
		// which also picks the coupon.
		String code = order(cart, "13900008306", "新人优惠券").getStringExtra("orderCode");

		// 50.00 of goods and 5.00 delivery, less the coupon's 5.00
		OrderDetailActivity detail = detail(code);
		assertEquals("￥55.0元", text(detail, R.id.orderprice_tv));
		assertEquals("￥5.0元", text(detail, R.id.youhui_tv));
		assertEquals("￥50.0元", text(detail, R.id.finalprice_tv));
	}

	@Test
	public void aPaymentTheBankMadeIsConfirmedWithTheServer() throws Exception {
		TestSupport.signIn("13900008303");
		addToCart(9, 1, 1);
		Intent payment = order(cart(1), "13900008303");
		String code = payment.getStringExtra("orderCode");
		// The bank stand-in answers every payment unpaid; here the test answers as a bank that paid.
		Bundle request = pay(start(OrderPaymentActivity.class, payment)).getBundleExtra("bundle");
		Bundle made = new Bundle();
		made.putString("status", "1");
		// These four fields are copied from the request so that the answer describes the same
		// payment the app asked for.
		for (String key : new String[] { "transferFlowNo", "payAmount", "cardNo", "certNo" }) {
			made.putString(key, request.getString(key));
		}
		// The answer targets the package and activity named in the request; the test starts the
		// success screen with it directly.
		Intent answer = new Intent().setClassName(request.getString("packageName"), request.getString("activityPath"))
				.putExtra("bundle", made);
		OrderPaySuccessActivity paid = start(OrderPaySuccessActivity.class, answer);
		assertEquals("支付成功", text(paid, R.id.tv_titlebar));
		// Polls the detail until the order shows 待收货.
		TestSupport.waitFor(() -> text(detail(code), R.id.orderstate_tv).equals("订单状态: 待收货"));
	}

	@Test
	public void aGroupBuyOfThreeIsOrderedForThree() throws Exception {
		TestSupport.signIn("13900008305");
		// saleType 2 with merchant 91001 is the group-buy product used here.
		ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", 103)
				.putExtra("saleType", 2).putExtra("merchantId", 91001));
		TestSupport.waitFor(() -> text(detail, R.id.tv_product_name).equals("五常大米"));
		detail.findViewById(R.id.bt_bottom_menu_add_shopping_car).performClick();
		// The cart button opens a popup count picker; after two taps on add and a confirm, the
		// order detail shows 数量: 3.
		View count = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		count.findViewById(R.id.iv_update_product_count_add).performClick();
		count.findViewById(R.id.iv_update_product_count_add).performClick();
		count.findViewById(R.id.bt_update_product_count_confirm).performClick();
		// The confirmation is taken from the detail screen's own recorded start, not from the
		// cart.
		String code = order(detail, "13900008305", null).getStringExtra("orderCode");

		View item = ((ViewGroup) detail(code).findViewById(R.id.items_ll)).getChildAt(0);
		assertEquals("数量: 3", text(item, R.id.count_tv));
	}

	@Test
	public void anOrderUnderTwentyOrWithoutAnAddressIsNotSubmitted() throws Exception {
		TestSupport.signIn("13900008304");
		addToCart(4, 1, 1);
		ShoppingCarActivity cart = cart(1);
		cart.findViewById(R.id.ll_menu_submit_order_confirm).performClick();
		// Product 4 alone is under 20, so the toast appears at once and no confirmation is
		// started.
		assertEquals("当前商品价格不满20元,无法提交订单!", ShadowToast.getTextOfLatestToast());

		addToCart(9, 1, 2);
		ShoppingCarActivity more = cart(2);
		more.findViewById(R.id.ll_menu_submit_order_confirm).performClick();
		// No address was added for this user, so the confirm click below is refused and the screen
		// stays open.
		OrderConfirmActivity confirm = start(OrderConfirmActivity.class, shadowOf(more).getNextStartedActivity());
		confirm.findViewById(R.id.bt_order_confirm).performClick();
		assertEquals("请选择地址再提交!", ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isFinishing());
	}
}

/*
 * Exercises product screens as the user signed in by setUp: class lists opened with productTypeId,
 * drugTypeText and merchantId extras, and the product detail reached from them. It also covers the
 * cart and favourite actions, the merchant screen, and the dialogs for an unknown merchant or
 * product. openFromClass is the shared path: it starts a class list, clicks the row with the given
 * name and waits until the detail shows that name. Changes on the server, such as the cart count
 * or favourites, are read back through the screens.
 */
package com.solnemex.lehuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.business.Business_MerchantDetail;
import com.solnemex.lehuo.activity.business.product.ProductDetailActivity;
import com.solnemex.lehuo.activity.business.product.ProductListActivity;
import com.solnemex.lehuo.activity.me.favorite.FavoriteProductActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Products by class, a product's detail and merchant, and what a product is added to. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Before
	public void setUp() {
		// Every test runs signed in as this number.
		TestSupport.signIn("13800000002");
	}

	/** The detail of a product, opened as the drug market's class list opens it. */
	private ProductDetailActivity openFromClass(int type, String name) throws Exception {
		ProductListActivity classList = TestSupport.start(ProductListActivity.class, new Intent()
				.putExtra("productTypeId", type).putExtra("drugTypeText", "").putExtra("merchantId", 90001));
		ListView list = (ListView) classList.findViewById(R.id.listView);
		TestSupport.waitFor(() -> TestSupport.count(list) > 0);
		// The name must be in the list; performItemClick takes adapter positions, so the row index
		// is offset by the header count.
		int row = HomeTests.names(list).indexOf(name);
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
		ProductDetailActivity detail = TestSupport.start(ProductDetailActivity.class,
				shadowOf(classList).getNextStartedActivity());
		TextView shown = (TextView) detail.findViewById(R.id.tv_product_name);
		// The detail loads its product after starting, so it is awaited by its shown name.
		TestSupport.waitFor(() -> name.equals(shown.getText().toString()));
		return detail;
	}

	@Test
	public void classListsItsProductsAndOneIsAddedToTheCart() throws Exception {
		ProductListActivity classList = TestSupport.start(ProductListActivity.class, new Intent()
				.putExtra("productTypeId", 37).putExtra("drugTypeText", "感冒消炎").putExtra("merchantId", 90001));
		ListView list = (ListView) classList.findViewById(R.id.listView);
		// Waits for exactly three rows, which must be the class's drugs in this order.
		TestSupport.waitFor(() -> TestSupport.count(list) == 3);
		assertEquals("[999感冒灵颗粒, 芬必得布洛芬缓释胶囊, 板蓝根颗粒]", HomeTests.names(list).toString());

		ProductDetailActivity detail = openFromClass(37, "板蓝根颗粒");
		TextView badge = (TextView) detail.findViewById(R.id.tv_drug_detail_amount);
		detail.findViewById(R.id.bt_bottom_menu_add_shopping_car).performClick();
		TestSupport.waitFor(() -> TestSupport.toast().equals("已成功加入购物车"));
		// The badge count after the first add is the baseline, so the second add is checked as one
		// more whatever the cart held before; for example 4 becomes 5.
		int count = Integer.parseInt(badge.getText().toString());
		detail.findViewById(R.id.bt_bottom_menu_add_shopping_car).performClick();
		TestSupport.waitFor(() -> badge.getText().toString().equals(String.valueOf(count + 1)));
	}

	@Test
	public void productsAreKeptAsFavouritesAndOneIsRemoved() throws Exception {
		// Each product is favourited from its own detail screen; the toast is reset after each so
		// the next wait cannot match the toast from before.
		for (String name : new String[] { "江中健胃消食片", "思密达蒙脱石散" }) {
			openFromClass(159, name).findViewById(R.id.ll_bottom_menu_favorite).performClick();
			TestSupport.waitFor(() -> TestSupport.toast().equals("收藏成功!"));
			ShadowToast.reset();
		}

		FavoriteProductActivity favourites = TestSupport.start(FavoriteProductActivity.class, new Intent());
		ListView list = (ListView) favourites.findViewById(R.id.listView);
		// Waits until the product favourited last appears.
		TestSupport.waitFor(() -> HomeTests.names(list).contains("思密达蒙脱石散"));
		int row = list.getHeaderViewsCount() + HomeTests.names(list).indexOf("江中健胃消食片");
		// The long press on the 江中健胃消食片 row opens a popup; its left confirm button removes that
		// favourite, and the wait checks that the other one stays.
		list.getOnItemLongClickListener().onItemLongClick(list, list, row, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.buttonPopupNeighborhoodConfirmLeft).performClick();
		TestSupport.waitFor(() -> HomeTests.names(list).contains("思密达蒙脱石散")
				&& !HomeTests.names(list).contains("江中健胃消食片"));
	}

	@Test
	public void sellerOpensTheMerchant() throws Exception {
		// The seller link on the detail opens its merchant, whose name and address load from the
		// server.
		ProductDetailActivity detail = openFromClass(113, "欧姆龙电子血压计");
		detail.findViewById(R.id.tv_drug_seller).performClick();
		Business_MerchantDetail merchant = TestSupport.start(Business_MerchantDetail.class,
				shadowOf(detail).getNextStartedActivity());
		TextView name = (TextView) merchant.findViewById(R.id.restname_tv);
		TestSupport.waitFor(() -> name.getText().length() > 0);
		assertEquals("乐活大药房", name.getText().toString());
		// Only the address label's prefix is checked, not the address itself.
		assertTrue(((TextView) merchant.findViewById(R.id.address_tv)).getText().toString().startsWith("药店地址: "));
	}

	@Test
	public void unknownMerchantIsReportedAndCancelClosesIt() throws Exception {
		// 99999 is a merchant id the server does not know; the error dialog's cancel button
		// finishes the screen.
		Business_MerchantDetail merchant = TestSupport.start(Business_MerchantDetail.class,
				new Intent().putExtra("merchantId", 99999).putExtra("isdrugstore", "1"));
		TestSupport.waitFor(() -> "商家不存在".equals(TestSupport.dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonDialogMessageCancel).performClick();
		assertTrue(merchant.isFinishing());
	}

	@Test
	public void unknownProductIsReported() throws Exception {
		// Product 999 is not on the server, so only the dialog text is checked.
		TestSupport.start(ProductDetailActivity.class,
				new Intent().putExtra("productId", 999).putExtra("merchantId", 90001));
		TestSupport.waitFor(() -> "商品不存在".equals(TestSupport.dialogText()));
	}
}

/*
 * Robolectric tests of the store owner's screens: store info editing, adding, editing and removing
 * goods types and goods, changing price, stock and sale state, moving orders through their states,
 * and the refusals of bad input. Most tests sign in as OWNER and then walk from the store menu
 * through the screens that follow. For screens opened for a result, a test captures the
 * IntentForResult, drives the child screen until it finishes, and hands the child's result back
 * with answer, after which the parent reloads. The RealTabs classes are registered as shadows for
 * every test here, and the tabbed screens MyStoreMain and MyStore_OrderTab are read through them.
 * The helpers read lists by skipping header and footer views and wait on asynchronous loads with
 * TestSupport.waitFor.
 */
package com.solnemex.lehuo.store;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.confirmDialog;
import static com.solnemex.lehuo.TestSupport.dialogText;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.pickImage;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static com.solnemex.lehuo.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.RealTabs;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoods;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoodsTypes;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoodsTypes_Add;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoods_Add;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoods_Add_GuiGeDanWeiSelect;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoods_Add_JiJiaDanWeiSelect;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoods_Detail;
import com.solnemex.lehuo.activity.me.mystore.MyStoreGoods_EditPrice;
import com.solnemex.lehuo.activity.me.mystore.MyStoreInfo;
import com.solnemex.lehuo.activity.me.mystore.MyStoreInfo_Edit;
import com.solnemex.lehuo.activity.me.mystore.MyStoreMain;
import com.solnemex.lehuo.activity.me.mystore.MyStoreMenu;
import com.solnemex.lehuo.activity.me.mystore.MyStore_OrderTab;
import com.solnemex.lehuo.activity.me.order.OrderDetailActivity;
import com.solnemex.lehuo.model.me.MyOrderModel;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My store, from its menu (MyStoreMenu) and main screen (MyStoreMain): info, goods types, goods, orders. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Local.class })
public class StoreTest {

	/** User 1 (老张), who keeps store 1. */
	private static final String OWNER = "13800000001";

	// ------------------------------------------------------------ helpers

	/** Opens a row of the store menu. */
	private static <T extends Activity> T fromMenu(int row, Class<T> screen) {
		// The menu is started with an empty intent. Clicking a row makes it start a screen, which
		// next builds and returns as the requested type.
		MyStoreMenu menu = start(MyStoreMenu.class, new Intent());
		menu.findViewById(row).performClick();
		return next(menu, screen);
	}

	/** The row of the goods types screen that shows the name, or null. */
	private static View typeRow(MyStoreGoodsTypes types, String name) {
		// Type rows are the direct children of types_ll, matched by the text of their name_tv; the
		// first match wins.
		ViewGroup rows = (ViewGroup) types.findViewById(R.id.types_ll);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (name.equals(text(rows.getChildAt(i), R.id.name_tv))) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	/** The goods types screen (for "types" or "goods") once it shows the type. */
	private static MyStoreGoodsTypes types(int menuRow, String shown) throws Exception {
		// The types load asynchronously, so the screen is returned only once the expected type is
		// shown and callers can click its row at once.
		MyStoreGoodsTypes types = fromMenu(menuRow, MyStoreGoodsTypes.class);
		TestSupport.waitFor(() -> typeRow(types, shown) != null);
		return types;
	}

	/** The goods list of a type, opened from goods management. */
	private static MyStoreGoods goodsOf(String typeName, String shown) throws Exception {
		// The same types screen also serves goods management when opened from this menu row;
		// clicking a type there opens its goods list.
		MyStoreGoodsTypes types = types(R.id.layoutCommunityServiceGuideCategoryPolicy, typeName);
		typeRow(types, typeName).performClick();
		MyStoreGoods goods = next(types, MyStoreGoods.class);
		TestSupport.waitFor(() -> good(goods, shown) != null);
		return goods;
	}

	/** The list's goods. */
	private static List<MyStore_GoodsModel> goods(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		List<MyStore_GoodsModel> goods = new ArrayList<>();
		// Runs from the first position after the headers up to the count minus the footers. For
		// example, with one header, three goods and one footer, getCount is 5 and i runs 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			goods.add((MyStore_GoodsModel) list.getItemAtPosition(i));
		}
		return goods;
	}

	private static MyStore_GoodsModel good(Activity screen, String name) {
		for (MyStore_GoodsModel g : goods(screen)) {
			// First good whose name matches; null if none is listed yet, which lets waitFor poll
			// on it.
			if (name.equals(g.get_name())) {
				return g;
			}
		}
		return null;
	}

	/** Opens the detail of the listed good; returns the request, the detail is its activity. */
	private static IntentForResult openGood(MyStoreGoods goods, String name) {
		ListView list = (ListView) goods.findViewById(R.id.listView);
		// List positions include the header views, so the good's index among the goods is shifted
		// by the header count. The detail screen is started for a result, and the returned request
		// is what answer needs later.
		list.performItemClick(null, list.getHeaderViewsCount() + goods(goods).indexOf(good(goods, name)), 0);
		return shadowOf(goods).getNextStartedActivityForResult();
	}

	/** Picks a unit in the picker the add screen opens from the row. */
	private static void pickUnit(MyStoreGoods_Add add, int row, Class<? extends Activity> picker, int position) {
		// The row starts the picker for a result. Clicking an item in the picker finishes it, and
		// answer returns the chosen unit to the add screen. Position 1 of the pricing-unit picker
		// and position 4 of the spec-unit picker give "Kg" and "盒" in the test below.
		add.findViewById(row).performClick();
		IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
		Activity units = start(picker, asked.intent);
		ListView list = (ListView) units.findViewById(R.id.listView);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertTrue(units.isFinishing());
		answer(add, asked, units);
	}

	/** The order codes the store's order list of the current tab shows. */
	private static List<String> orders(MyStore_OrderTab tab) {
		// Reads the list of the activity the order tab is currently showing, so the result depends
		// on which tab is selected. Each row model's get_id is the order code.
		ListView list = (ListView) tab.getCurrentActivity().findViewById(R.id.listView);
		List<String> codes = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			codes.add(((MyOrderModel) list.getItemAtPosition(i)).get_id());
		}
		return codes;
	}

	/** Presses the button of the current tab's order row and confirms; waits for the tab to show the rest. */
	private static void moveOn(MyStore_OrderTab tab, int row, String button, String... rest) throws Exception {
		// Checks the row's button label before pressing it, so a row in an unexpected state fails
		// here, not later. The wait compares the whole list, so an empty rest means the tab must
		// become empty.
		Button move = (Button) TestSupport.row(tab.getCurrentActivity(), R.id.listView, row).findViewById(R.id.btn);
		assertEquals(button, move.getText().toString());
		move.performClick();
		confirmDialog();
		TestSupport.waitFor(() -> orders(tab).equals(Arrays.asList(rest)));
	}

	// ------------------------------------------------------------ jobs

	@Test
	public void mainScreenShowsTheStoreAndItsInfoIsEdited() throws Exception {
		TestSupport.signIn(OWNER);
		// Kept as a controller, not just as the activity, so the screen can be paused, stopped and
		// destroyed further down.
		ActivityController<MyStoreMain> main = Robolectric.buildActivity(MyStoreMain.class, new Intent()).setup();
		TabHost tabs = (TabHost) main.get().findViewById(R.id.tabhost);
		// The tab host's LocalActivityManager is read by reflection because it is the way to reach
		// the activity each tab shows. Tab 0 shows the store info, and tab 1 the goods.
		LocalActivityManager shown = ReflectionHelpers.getField(tabs, "mLocalActivityManager");
		TestSupport.waitFor(() -> "老张便利店".equals(text(shown.getCurrentActivity(), R.id.restname_tv)));
		assertEquals("营业时间: 08:00 ~ 21:00", text(shown.getCurrentActivity(), R.id.yingyeshijian_tv));
		tabs.setCurrentTab(1);
		TestSupport.waitFor(() -> good(shown.getCurrentActivity(), "本地小青菜") != null);
		// the tabs' screens close with it
		Activity goods = shown.getCurrentActivity();
		main.pause().stop().destroy();
		// Destroying the main screen must also destroy the activity the goods tab was showing.
		assertTrue(goods.isDestroyed());

		MyStoreInfo info = fromMenu(R.id.layoutCommunityServiceGuideCategoryPhone, MyStoreInfo.class);
		TestSupport.waitFor(() -> "老张便利店".equals(text(info, R.id.restname_tv)));
		// The navigation button opens the edit screen for a result. After the result is answered,
		// the info screen reloads, and the opening hours, which the edit did not touch, stay as
		// they were.
		info.findViewById(R.id.buttonNavigationMenu).performClick();
		IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		MyStoreInfo_Edit edit = start(MyStoreInfo_Edit.class, asked.intent);
		assertEquals("老张便利店", text(edit, R.id.storename_et));
		type(edit, R.id.storename_et, "老张小超市");
		type(edit, R.id.gonggao_et, "五一期间照常营业。");
		edit.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		TestSupport.waitFor(edit::isFinishing);
		answer(info, asked, edit);
		TestSupport.waitFor(() -> "老张小超市".equals(text(info, R.id.restname_tv)));
		assertEquals("五一期间照常营业。", text(info, R.id.gonggao_tv));
		assertEquals("营业时间: 08:00 ~ 21:00", text(info, R.id.yingyeshijian_tv));
	}

	@Test
	public void goodsTypesAreListedAddedEditedAndRemoved() throws Exception {
		TestSupport.signIn(OWNER);
		// This menu row opens the types screen itself; both seeded types, 新鲜蔬菜 and 时令水果, must be
		// listed.
		MyStoreGoodsTypes types = types(R.id.layoutCommunityServiceGuideCategoryPublic, "新鲜蔬菜");
		assertNotNull(typeRow(types, "时令水果"));

		types.findViewById(R.id.im_titlebar_right).performClick();
		IntentForResult asked = shadowOf(types).getNextStartedActivityForResult();
		MyStoreGoodsTypes_Add add = start(MyStoreGoodsTypes_Add.class, asked.intent);
		type(add, R.id.name_et, "粮油调味");
		type(add, R.id.order_et, "3");
		// Clicking the row toggles the enable checkbox; the edit screen below finds it checked, so
		// the type was saved as enabled with order 3.
		add.findViewById(R.id.layoutSettingEnable).performClick();
		add.findViewById(R.id.confirm_btn).performClick();
		TestSupport.waitFor(add::isFinishing);
		answer(types, asked, add);
		TestSupport.waitFor(() -> typeRow(types, "粮油调味") != null);

		typeRow(types, "粮油调味").findViewById(R.id.edit_tv).performClick();
		asked = shadowOf(types).getNextStartedActivityForResult();
		MyStoreGoodsTypes_Add edit = start(MyStoreGoodsTypes_Add.class, asked.intent);
		assertEquals("3", text(edit, R.id.order_et));
		assertTrue(((CheckBox) edit.findViewById(R.id.checkSettingEnable)).isChecked());
		type(edit, R.id.name_et, "粮油副食");
		edit.findViewById(R.id.confirm_btn).performClick();
		TestSupport.waitFor(edit::isFinishing);
		answer(types, asked, edit);
		// A rename must replace the row, not add one, so both names are checked.
		TestSupport.waitFor(() -> typeRow(types, "粮油副食") != null && typeRow(types, "粮油调味") == null);

		typeRow(types, "粮油副食").findViewById(R.id.del_tv).performClick();
		confirmDialog();
		// Waiting for 新鲜蔬菜 as well makes sure the list has reloaded, not merely emptied, before
		// the deleted type's absence is trusted.
		TestSupport.waitFor(() -> typeRow(types, "粮油副食") == null && typeRow(types, "新鲜蔬菜") != null);
	}

	@Test
	public void aGoodIsAddedWithImageAndUnitsThenEdited() throws Exception {
		TestSupport.signIn(OWNER);
		MyStoreGoods goods = goodsOf("新鲜蔬菜", "本地小青菜");
		goods.findViewById(R.id.im_titlebar_right).performClick();
		IntentForResult asked = shadowOf(goods).getNextStartedActivityForResult();
		MyStoreGoods_Add add = start(MyStoreGoods_Add.class, asked.intent);
		type(add, R.id.storename_et, "有机胡萝卜");
		type(add, R.id.price_et, "4.2");
		type(add, R.id.guige_et, "2");
		type(add, R.id.code_et, "6900000000035");
		type(add, R.id.description_et, "沙地种植");
		type(add, R.id.producer_et, "内蒙古");
		// Both units are picked through their own picker screens before the image is attached and
		// the good is submitted.
		pickUnit(add, R.id.jijiadanwei_ll, MyStoreGoods_Add_JiJiaDanWeiSelect.class, 1);
		pickUnit(add, R.id.guigedanwei_ll, MyStoreGoods_Add_GuiGeDanWeiSelect.class, 4);
		assertEquals("Kg", text(add, R.id.jijiadanwei_tv));
		assertEquals("盒", text(add, R.id.guigedanwei_tv));
		pickImage(add, R.id.goodimages);
		add.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		TestSupport.waitFor(add::isFinishing);
		// After submitting, the toast says the good awaits review, yet the good is still listed
		// below with its one image.
		assertEquals("提交成功,请等待审核通过。", ShadowToast.getTextOfLatestToast());
		answer(goods, asked, add);
		TestSupport.waitFor(() -> good(goods, "有机胡萝卜") != null);
		assertEquals(1, good(goods, "有机胡萝卜").getImages().size());

		IntentForResult opened = openGood(goods, "有机胡萝卜");
		MyStoreGoods_Detail detail = start(MyStoreGoods_Detail.class, opened.intent);
		assertEquals("有机胡萝卜", text(detail, R.id.tv_titlebar));
		assertEquals("沙地种植", text(detail, R.id.description_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutLifeMerchantDetailImage).getVisibility());

		// Editing reopens the add screen filled with the good's saved values; the units picked
		// earlier must come back.
		detail.findViewById(R.id.buttonNavigationMenu).performClick();
		asked = shadowOf(detail).getNextStartedActivityForResult();
		MyStoreGoods_Add edit = start(MyStoreGoods_Add.class, asked.intent);
		assertEquals("Kg", text(edit, R.id.jijiadanwei_tv));
		assertEquals("盒", text(edit, R.id.guigedanwei_tv));
		type(edit, R.id.storename_et, "有机胡萝卜(精品)");
		type(edit, R.id.producer_et, "内蒙古赤峰");
		edit.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		TestSupport.waitFor(edit::isFinishing);
		// The result goes to the detail screen, which reloads, so its title and producer show the
		// edited values.
		answer(detail, asked, edit);
		TestSupport.waitFor(() -> "有机胡萝卜(精品)".equals(text(detail, R.id.tv_titlebar)));
		assertEquals("内蒙古赤峰", text(detail, R.id.shengchanchangjia_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutLifeMerchantDetailImage).getVisibility());
	}

	@Test
	public void aGoodsPriceStockAndSaleAreChangedAndItIsRemoved() throws Exception {
		TestSupport.signIn(OWNER);
		MyStoreGoods goods = goodsOf("时令水果", "红富士苹果");
		IntentForResult opened = openGood(goods, "红富士苹果");
		MyStoreGoods_Detail first = start(MyStoreGoods_Detail.class, opened.intent);
		assertEquals("25", text(first, R.id.kucuncount_tv));

		// The edit-price row is in the navigation's more menu, which is opened first.
		first.getNavigation().getMoreButton().performClick();
		first.findViewById(R.id.layout_editgoodpice).performClick();
		IntentForResult asked = shadowOf(first).getNextStartedActivityForResult();
		MyStoreGoods_EditPrice price = start(MyStoreGoods_EditPrice.class, asked.intent);
		type(price, R.id.price_et, "7.5");
		// The plus button raises the stock by one, from 25 to 26, and it is saved together with
		// the new price 7.5.
		price.findViewById(R.id.add_iv).performClick();
		price.findViewById(R.id.submit_btn).performClick();
		TestSupport.waitFor(price::isFinishing);
		answer(first, asked, price);
		TestSupport.waitFor(() -> "￥ 7.5".equals(text(first, R.id.price_tv)));
		assertEquals("26", text(first, R.id.kucuncount_tv));

		MyStoreGoods_Detail detail = first;

		// First pass: the good is on sale, so the box is checked, and toggling must leave isSale
		// 0. Second pass: the box is unchecked, and toggling restores isSale 1. Each toggle
		// finishes the detail, so its result is answered to the goods list against the request
		// that opened it, and the good is opened again for the next pass.
		for (int sale : new int[] { 0, 1 }) {
			assertEquals(sale == 0, ((CheckBox) detail.findViewById(R.id.checkSettingEnable)).isChecked());
			detail.findViewById(R.id.layoutSettingEnable).performClick();
			confirmDialog();
			TestSupport.waitFor(detail::isFinishing);
			answer(goods, opened, detail);
			TestSupport.waitFor(() -> good(goods, "红富士苹果") != null && good(goods, "红富士苹果").getIsSale() == sale);
			opened = openGood(goods, "红富士苹果");
			detail = start(MyStoreGoods_Detail.class, opened.intent);
		}

		// Deleting also finishes the detail; the goods list, once answered, must stop listing the
		// good.
		detail.findViewById(R.id.delgood_btn).performClick();
		confirmDialog();
		TestSupport.waitFor(detail::isFinishing);
		answer(goods, opened, detail);
		TestSupport.waitFor(() -> good(goods, "红富士苹果") == null);
	}

	@Test
	public void storeOrdersAreListedByStateAndTheOwnerMovesOneOn() throws Exception {
		TestSupport.signIn(OWNER);
		MyStore_OrderTab tab = fromMenu(R.id.layoutCommunityServiceGuideCategoryIntroduction, MyStore_OrderTab.class);
		TestSupport.waitFor(() -> orders(tab).size() == 2);
		// The first tab lists two orders in this order. Pressing the button of row 1 moves
		// 2016051009150001 on and leaves only the other.
		assertEquals(Arrays.asList("2016051108300002", "2016051009150001"), orders(tab));
		// 确认, 发货 and 确认送达 move the order through the tabs 02, 04, 05 to 06
		moveOn(tab, 1, "确认", "2016051108300002");
		tab.getTabHost().setCurrentTab(1);
		// The moved order now heads the second tab, which is why row 0 there is it and not
		// 2016050917200003 until the next move.
		TestSupport.waitFor(() -> orders(tab).equals(Arrays.asList("2016051009150001", "2016050917200003")));
		moveOn(tab, 0, "发货", "2016050917200003");
		tab.getTabHost().setCurrentTab(2);
		TestSupport.waitFor(() -> orders(tab).equals(Arrays.asList("2016051009150001")));
		moveOn(tab, 0, "确认送达");
		tab.getTabHost().setCurrentTab(3);
		TestSupport.waitFor(() -> orders(tab).equals(Arrays.asList("2016051009150001", "2016050210050004")));

		Activity list = tab.getCurrentActivity();
		// Row 0 of the last tab is the order moved three times. Its detail shows it as finished
		// (已完成), with three entries in flow_ll.
		TestSupport.click(list, R.id.listView, 0);
		OrderDetailActivity detail = next(list, OrderDetailActivity.class);
		TestSupport.waitFor(() -> text(detail, R.id.orderstate_tv).equals("订单状态: 已完成"));
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.flow_ll)).getChildCount());
		assertEquals("姓名：王阿姨", text(detail, R.id.name_tv));
	}

	// ------------------------------------------------------------ rules

	@Test
	public void aUserWithoutAStoreIsRefused() throws Exception {
		// A signed-in user with no store is refused as soon as the goods types screen loads, with
		// a dialog saying no store has been opened.
		TestSupport.signIn("13900013001");
		fromMenu(R.id.layoutCommunityServiceGuideCategoryPublic, MyStoreGoodsTypes.class);
		TestSupport.waitFor(() -> "您还没有开通店铺".equals(dialogText()));
	}

	@Test
	public void emptyOrWrongFieldsAndRefusedCallsAreReported() throws Exception {
		TestSupport.signIn(OWNER);
		// With an order but no name, confirming does nothing: the screen stays open and no dialog
		// appears.
		MyStoreGoodsTypes_Add addType = start(MyStoreGoodsTypes_Add.class, new Intent());
		type(addType, R.id.order_et, "4");
		addType.findViewById(R.id.confirm_btn).performClick();
		assertFalse(addType.isFinishing());
		assertEquals(null, dialogText());

		// a good added where no goods type is chosen (the main screen's goods tab)
		MyStoreGoods_Add addGood = start(MyStoreGoods_Add.class, new Intent().putExtra("FLBH", 0));
		type(addGood, R.id.storename_et, "散装大米");
		addGood.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		assertEquals(null, dialogText());
		// A lone "." is still refused on the screen, with no dialog. Only a price of 2.8 reaches
		// the refusal that no type is chosen, which is waited for.
		type(addGood, R.id.price_et, ".");
		addGood.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		assertFalse(addGood.isFinishing());
		assertEquals(null, dialogText());
		type(addGood, R.id.price_et, "2.8");
		addGood.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		TestSupport.waitFor(() -> "请选择商品分类".equals(dialogText()));
		assertFalse(addGood.isFinishing());

		MyStoreGoodsTypes types = types(R.id.layoutCommunityServiceGuideCategoryPublic, "新鲜蔬菜");
		typeRow(types, "新鲜蔬菜").findViewById(R.id.del_tv).performClick();
		confirmDialog();
		// A type that still has goods cannot be deleted; the refusal comes in a dialog and the row
		// stays.
		TestSupport.waitFor(() -> "该分类下还有商品，不能删除".equals(dialogText()));
		assertNotNull(typeRow(types, "新鲜蔬菜"));

		MyStoreGoods goods = goodsOf("新鲜蔬菜", "本地小青菜");
		// The price screen is given the listed good directly as its "model" extra. A price of 0 is
		// refused in a dialog and the screen stays open.
		MyStoreGoods_EditPrice price = start(MyStoreGoods_EditPrice.class,
				new Intent().putExtra("model", good(goods, "本地小青菜")));
		type(price, R.id.price_et, "0");
		price.findViewById(R.id.submit_btn).performClick();
		TestSupport.waitFor(() -> "商品价格必须大于0".equals(dialogText()));
		assertFalse(price.isFinishing());
	}
}

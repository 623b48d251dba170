/*
 * Tests drive the signed-in user's screens: the me tab of the main tab host, and the me page that
 * MeActivity shows for the skipType it is given. They check sign-in prompts, profile edits that
 * are saved and read back after signing in again, the QR code decoded from its image, scanned
 * related users, the health-card bind screen's refusals, feedback, favourites and the entries the
 * me page opens. Web pages of the me tab are fetched by hand with the app's cookie, because
 * Robolectric's WebView loads nothing. Orders, addresses and cart items are made through the app's
 * own async tasks, and RealTabs shadows let the tab hosts switch real activities.
 */
package com.solnemex.lehuo.me;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.dialogText;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.run;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.started;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.RealTabs;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.MainMenuTabHost;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.activity.anewlehuo.FeedBack;
import com.solnemex.lehuo.activity.anewlehuo.InputInfoActivity;
import com.solnemex.lehuo.activity.anewlehuo.Login_New;
import com.solnemex.lehuo.activity.anewlehuo.MineActivity;
import com.solnemex.lehuo.activity.anewlehuo.MyInfo;
import com.solnemex.lehuo.activity.anewlehuo.MyQrcode;
import com.solnemex.lehuo.activity.home.qrcode.QRCodeScanActivity;
import com.solnemex.lehuo.activity.home.qrcode.ScanCamera;
import com.solnemex.lehuo.activity.me.MeActivity;
import com.solnemex.lehuo.activity.me.MyNeighbourhoodHelpActivity;
import com.solnemex.lehuo.activity.me.MyQRCodeActivity;
import com.solnemex.lehuo.activity.me.MyRelatedUsers;
import com.solnemex.lehuo.activity.me.MySecondHandDealslist;
import com.solnemex.lehuo.activity.me.MyYiBaoCard_Bind;
import com.solnemex.lehuo.activity.me.RelatePersonActivity;
import com.solnemex.lehuo.activity.me.coupon.CouponTab;
import com.solnemex.lehuo.activity.me.favorite.FavoriteNeighbourhoodActivity;
import com.solnemex.lehuo.activity.me.favorite.FavoriteProductActivity;
import com.solnemex.lehuo.activity.me.favorite.MyFavoriteActivity;
import com.solnemex.lehuo.activity.me.mystore.MyStoreMenu;
import com.solnemex.lehuo.activity.me.order.OrdersTab;
import com.solnemex.lehuo.activity.me.userinformation.UserInformationAvatarActivity;
import com.solnemex.lehuo.activity.me.userinformation.UserInformationNameActivity;
import com.solnemex.lehuo.activity.setting.SettingActivity;
import com.solnemex.lehuo.activity.setting.UserInformationActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.address.AddressAddAsyncTask;
import com.solnemex.lehuo.asynctask.address.AddressesGetAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.me.order.OrderCreateAsyncTask;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarAddAsyncTask;
import com.solnemex.lehuo.model.Business_AddressModel;
import com.solnemex.lehuo.model.UserAvatarModel;
import com.solnemex.lehuo.model.me.order.OrderCreateModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The "me" tab and the drug market's "me" page: who is signed in, my profile, my QR code, related
 * users, the health-insurance card, feedback and favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Local.class })
public class MeTest {

	@Before
	public void setUp() {
		// Starts the server with nobody signed in; each test that needs a user signs in itself.
		TestSupport.startServer();
	}

	static MineActivity meTab() {
		// Builds a new tab host on every call through create, start and resume, so a sign-in made
		// between calls is read again. Tab 4 is the one whose activity is MineActivity.
		MainMenuTabHost main = Robolectric.buildActivity(MainMenuTabHost.class).setup().get();
		main.getTabHost().setCurrentTab(4);
		return (MineActivity) main.getCurrentActivity();
	}

	@Test
	public void meTabOffersSignInThenShowsTheUser() {
		MineActivity mine = meTab();
		assertEquals("点击登录", text(mine, R.id.name_tv));
		mine.findViewById(R.id.name_tv).performClick();
		// started checks that the click started that activity.
		started(mine, Login_New.class);

		TestSupport.signIn("13901200001");
		// A new tab host built after sign-in shows the user's number in place of the prompt.
		mine = meTab();
		assertEquals("13901200001", text(mine, R.id.name_tv));
		mine.findViewById(R.id.avatar_iv).performClick();
		started(mine, MyInfo.class);
	}

	@Test
	public void meTabPagesShowMyOrdersByStateMyCartAndMyCommunitysGroupBuys() throws Exception {
		MineActivity mine = meTab();
		// Before sign-in, this tab's page asks the user to log in.
		assertTrue(page(mine, R.id.tabview_tv4).contains("请先登录"));
		TestSupport.signIn("13800000003");
		// An unpaid order and a cart item are made through the app's own tasks, so the pages below
		// have something to show.
		String unpaid = insuranceOrder("13800000003");
		run(new ShoppingCarAddAsyncTask(9, 2));
		// The unpaid order appears on the first and fourth order pages only.
		assertTrue(page(mine, R.id.tabview_tv1).contains("订单 " + unpaid + " 待付款"));
		assertFalse(page(mine, R.id.tabview_tv2).contains(unpaid));
		assertFalse(page(mine, R.id.tabview_tv3).contains(unpaid));
		assertTrue(page(mine, R.id.tabview_tv4).contains(unpaid));
		assertTrue(page(mine, R.id.gwc_ll).contains("硝苯地平缓释片 ￥"));
		String groupBuys = page(mine, R.id.tg_ll);
		// The group-buy page lists two of the items but not the third.
		assertTrue(groupBuys.contains("红肠礼盒") && groupBuys.contains("五常大米") && !groupBuys.contains("东北大豆油"));
	}

	/** Opens the me tab's entry and loads the web screen's page with the cookie it set, as the browser would. */
	private static String page(MineActivity mine, int entry) throws Exception {
		// clickOn returns the screen it clicked, so next can follow the activity it started.
		ViewPagerWebViewActivity screen = next(clickOn(mine, entry), ViewPagerWebViewActivity.class);
		String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The cookie the app set for this URL goes with the request, which is how the page knows
		// the signed-in user.
		c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter reads the whole stream as one token; an empty body would make next
			// throw NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void mePageOffersSignInFirst() {
		MeActivity me = start(MeActivity.class, new Intent().putExtra("skipType", "drugsMarket"));
		assertEquals("点击登录", text(me, R.id.tv_me_name));
		me.findViewById(R.id.ll_me_qrcode).performClick();
		started(me, Login_New.class);
	}

	@Test
	public void nameAndAvatarChangedFromTheMePageAreKept() throws Exception {
		TestSupport.signIn("13901200005");
		// The controller is kept so the page can later be paused and resumed to read the saved
		// name.
		ActivityController<MeActivity> page = Robolectric.buildActivity(MeActivity.class,
				new Intent().putExtra("skipType", "shoppingCar")).setup();
		UserInformationActivity info = next(clickOn(page.get(), R.id.ll_me_user), UserInformationActivity.class);

		info.findViewById(R.id.layoutUserInformationAvatar).performClick();
		IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		UserInformationAvatarActivity avatars = start(UserInformationAvatarActivity.class, asked.intent);
		TableLayout table = (TableLayout) avatars.findViewById(R.id.tableLayout);
		// Waits for more than one table row, then picks the first cell of row 1; its tag holds the
		// chosen avatar's model.
		TestSupport.waitFor(() -> table.getChildCount() > 1);
		TableRow row = (TableRow) table.getChildAt(1);
		row.getChildAt(0).performClick();
		String avatar = ((UserAvatarModel) row.getChildAt(0).getTag()).getName();
		answer(info, asked, avatars);

		info.findViewById(R.id.layoutUserInformationName).performClick();
		asked = shadowOf(info).getNextStartedActivityForResult();
		UserInformationNameActivity name = start(UserInformationNameActivity.class, asked.intent);
		((EditText) name.findViewById(R.id.textUserInformationNameInput)).setText("小明");
		// The name screen sends its result from the left title-bar button.
		name.findViewById(R.id.im_titlebar_left).performClick();
		answer(info, asked, name);

		info.findViewById(R.id.buttonNavigationSave).performClick();
		TestSupport.waitFor(info::isFinishing);
		// Pausing and resuming makes the page show the saved name.
		page.pause().resume();
		assertEquals("小明", text(page.get(), R.id.tv_me_name));
		TestSupport.signIn("13901200005");
		// Signing in again loads the user once more, so the avatar check sees the stored value
		// rather than a local one.
		assertTrue(AppUser.getCurrent().getAvatar().endsWith(avatar));
	}

	@Test
	public void nameSexAndSignatureChangedOnTheMeTabAreKept() throws Exception {
		TestSupport.signIn("13901200002");
		MyInfo info = next(clickOn(meTab(), R.id.name_tv), MyInfo.class);
		edit(info, R.id.nick_rl, R.id.name_et, "新名字");
		edit(info, R.id.sign_rl, R.id.sign_et, "新的签名");
		info.findViewById(R.id.gender_rl).performClick();
		// The sex is chosen in a popup window, found as the application's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.female_btn).performClick();
		info.findViewById(R.id.save_btn).performClick();
		TestSupport.waitFor(info::isFinishing);

		// Signs in again and opens a new profile screen, so all three values are read as they were
		// saved.
		TestSupport.signIn("13901200002");
		info = start(MyInfo.class, new Intent());
		assertEquals("新名字", text(info, R.id.name_tv));
		assertEquals("女", text(info, R.id.sex_tv));
		assertEquals("新的签名", text(info, R.id.sign_tv));
	}

	/** Opens the input screen from the row, types the text there and hands its result back. */
	private static void edit(MyInfo info, int row, int field, String value) {
		// The row opens the input screen for a result; save on that screen sends the typed text
		// back.
		info.findViewById(row).performClick();
		IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		InputInfoActivity input = start(InputInfoActivity.class, asked.intent);
		((EditText) input.findViewById(field)).setText(value);
		input.findViewById(R.id.save_btn).performClick();
		answer(info, asked, input);
	}

	private static <T extends Activity> T clickOn(T screen, int id) {
		screen.findViewById(id).performClick();
		return screen;
	}

	@Test
	public void myQrCodesNameMe() throws Exception {
		TestSupport.signIn("13901200003");
		// The QR code is expected to hold the user's ObjectId on the server.
		String mine = StandInServer.str(user("13901200003"), "ObjectId");
		MyQrcode qr = next(clickOn(meTab(), R.id.ewm_ll), MyQrcode.class);
		TestSupport.waitFor(() -> ((ImageView) qr.findViewById(R.id.iv)).getDrawable() != null);
		assertEquals(mine, decode((ImageView) qr.findViewById(R.id.iv)));

		MeActivity me = start(MeActivity.class, new Intent().putExtra("skipType", " drugsMarketClass"));
		// The me page's own QR screen must encode the same ObjectId.
		MyQRCodeActivity code = next(clickOn(me, R.id.ll_me_qrcode), MyQRCodeActivity.class);
		TestSupport.waitFor(() -> ((ImageView) code.findViewById(R.id.codeview)).getDrawable() != null);
		assertEquals(mine, decode((ImageView) code.findViewById(R.id.codeview)));
	}

	@Test
	public void qrCodeIsRefusedWithoutSignIn() throws Exception {
		start(MyQrcode.class, new Intent());
		// Without sign-in, the QR screen only shows a toast.
		TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		TestSupport.signIn("13901200004");
		FeedBack feedback = start(FeedBack.class, new Intent());
		feedback.findViewById(R.id.submit_btn).performClick();
		// An empty feedback is refused at once with a toast.
		assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et)).setText("药品种类再多一些");
		feedback.findViewById(R.id.submit_btn).performClick();
		TestSupport.waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	/** The server's user of the phone. */
	static JsonObject user(String phone) {
		// Looks the user up on the server's users collection by phone.
		return StandInServer.find("users", "MobilePhone", phone);
	}

	@Test
	public void aScannedUserShowsWhetherHeIsRelated() throws Exception {
		TestSupport.signIn("13800000001");
		MeActivity me = start(MeActivity.class, new Intent().putExtra("skipType", "drugsMarket"));
		MyRelatedUsers related = next(clickOn(me, R.id.ll_me_related_users), MyRelatedUsers.class);
		assertEquals("已关联", scan(related, "13800000003").getText().toString());
		// One scanned user is already related and the other is not, and the button text tells them
		// apart.
		assertEquals("关联", scan(related, "13800000002").getText().toString());
	}

	/** Scans the user's code from the related users; returns the button of the person shown. */
	private static Button scan(MyRelatedUsers related, String phone) throws Exception {
		QRCodeScanActivity scanner = next(clickOn(related, R.id.im_titlebar_right), QRCodeScanActivity.class);
		// ScanCamera.show supplies the code text as if the camera had read it, which finishes the
		// scanner.
		ScanCamera.show(StandInServer.str(user(phone), "ObjectId"));
		TestSupport.waitFor(scanner::isFinishing);
		RelatePersonActivity person = next(scanner, RelatePersonActivity.class);
		assertEquals(StandInServer.str(user(phone), "NickName"), text(person, R.id.name_tv));
		return (Button) person.findViewById(R.id.relate_btn);
	}

	@Test
	public void aHealthCardWithAnEmptyOrWrongFieldIsRefused() throws Exception {
		TestSupport.signIn("13901200006");
		MyYiBaoCard_Bind card = start(MyYiBaoCard_Bind.class,
				new Intent().putExtra("orderno", insuranceOrder("13901200006")).putExtra("price", "25.0"));
		EditText cardNo = (EditText) card.findViewById(R.id.yibaono_et);
		cardNo.setText("230100198001");
		Dialog before = ShadowDialog.getLatestDialog();
		card.findViewById(R.id.bind_btn).performClick();
		// With the ID number still empty, the bind click opens no new dialog, so the latest dialog
		// is the same object.
		assertSame(before, ShadowDialog.getLatestDialog());
		((EditText) card.findViewById(R.id.idenno_et)).setText("330106198001011234");
		cardNo.setText("230100198009");
		card.findViewById(R.id.bind_btn).performClick();
		// With both fields filled, the server's refusal of the card number comes back in a dialog
		// and the screen stays open.
		TestSupport.waitFor(() -> "您所输入的社保卡号不正确,请检查后重新填写".equals(dialogText()));
		assertFalse(card.isFinishing());
	}

	/** A new unpaid order of a drug the insurance pays, made by the app's own calls. */
	private static String insuranceOrder(String phone) throws Exception {
		run(new AddressAddAsyncTask("周敏", phone, "翠苑一区7幢102", 0));
		// Takes the first address returned; iterator().next() would throw if the list were empty.
		ModelListEvent addresses = (ModelListEvent) run(new AddressesGetAsyncTask(0));
		int address = ((Business_AddressModel) addresses.getModelList().iterator().next()).getId();
		ModelEvent order = (ModelEvent) run(new OrderCreateAsyncTask(address, 1, "", "", 0, "", "",
				new JSONArray("[{\"id\":9,\"count\":1}]")));
		// Returns the new order's number, read from the create task's model.
		return ((OrderCreateModel) order.getModel()).getValue();
	}

	@Test
	public void favouritesOpenFromTheMePage() throws Exception {
		TestSupport.signIn("13901200007");
		MeActivity me = start(MeActivity.class, new Intent().putExtra("skipType", "drugsMarket"));
		MyFavoriteActivity favorites = next(clickOn(me, R.id.ll_me_favorite), MyFavoriteActivity.class);
		TabHost tabs = (TabHost) favorites.findViewById(android.R.id.tabhost);
		// Two tabs; the first opens the favourite-neighbourhood screen, and switching to the
		// second opens the product screen.
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertTrue(favorites.getCurrentActivity() instanceof FavoriteNeighbourhoodActivity);
		tabs.setCurrentTab(1);
		assertTrue(favorites.getCurrentActivity() instanceof FavoriteProductActivity);
	}

	@Test
	public void myOwnScreensOpenFromTheMePage() throws Exception {
		TestSupport.signIn("13901200008");
		MeActivity me = start(MeActivity.class, new Intent().putExtra("skipType", "drugsMarket"));
		// Each click is checked with started, so it must start that activity.
		started(clickOn(me, R.id.ll_me_orders), OrdersTab.class);
		started(clickOn(me, R.id.ll_me_coupons), CouponTab.class);
		started(clickOn(me, R.id.ll_me_store), MyStoreMenu.class);
		started(clickOn(me, R.id.ll_me_help), MyNeighbourhoodHelpActivity.class);
		started(clickOn(me, R.id.ll_me_second_hand), MySecondHandDealslist.class);
		started(clickOn(me, R.id.ll_me_setting), SettingActivity.class);
	}

	static String decode(ImageView view) throws Exception {
		// The cast assumes the image view holds a BitmapDrawable.
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		// Copies the bitmap's pixels row by row, with a stride of its width.
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// The pixels become luminance values, are binarised and then decoded as a QR code; if no
		// code is found, QRCodeReader throws.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
	}
}

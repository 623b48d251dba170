/*
 * Robolectric tests of phone sign-in and sign-out, phone binding, WeChat and QQ sign-in and the
 * refusals of bad input, run against the server that setUp starts before each test. Each test
 * drives the screens as a user would: it types into views, clicks, and starts the next screen from
 * the intent the previous one fired, which next() takes from the activity's shadow. smsCode
 * performs the click that asks for a code and returns the code sent for that number, so tests
 * never hard-code codes. The static counter behind newPhone is the only state shared between
 * tests, and it keeps their fresh numbers apart.
 */
package com.solnemex.lehuo.signin;

import static com.solnemex.lehuo.TestSupport.confirmDialog;
import static com.solnemex.lehuo.TestSupport.smsCode;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static com.solnemex.lehuo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.anewlehuo.BindPhone;
import com.solnemex.lehuo.activity.anewlehuo.Login_New;
import com.solnemex.lehuo.activity.anewlehuo.Setting_New;
import com.solnemex.lehuo.activity.userlogin.UserAddressActivity;
import com.solnemex.lehuo.activity.userlogin.UserLoginActivity;
import com.solnemex.lehuo.activity.userlogin.UserLoginWeiXinActivity;
import com.solnemex.lehuo.activity.userlogin.UserStartActivity;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Count of numbers newPhone has handed out; it is static, so it keeps growing across every
	 * test in the JVM.
	 */
	private static int phones;

	/** A phone number no test has used yet in this JVM. */
	private static String newPhone() {
		// Builds "1370", three digits from nanoTime mod 1000, then the counter padded to four
		// digits. For example, nanoTime ending in 457 on the first call gives "13704570001". The
		// counter keeps numbers within one run distinct, and the time part changes from run to
		// run.
		return String.format("1370%03d%04d", (int) (System.nanoTime() % 1000), ++phones);
	}

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Returns the intent the activity last started and removes it from the shadow's queue, so a
	 * second call returns the one after it.
	 */
	private static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void signInWithPhoneAndCodeStaysAcrossARestart() {
		TestSupport.signIn("13800000003");
		// Running Application.onCreate again acts as a restart, so the login checked below must
		// come back from what was stored, not from memory.
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(AppUser.hasLogin());
		assertEquals(3, AppUser.getCurrent().getUserId());
		Setting_New settings = start(Setting_New.class, null);
		// The settings button reads "退出登录" (log out) only when a user is signed in; the phone row
		// shows the signed-in number.
		assertEquals("退出登录", text(settings, R.id.logout_btn));
		assertEquals("13800000003", text(settings, R.id.phoneno_tv));
	}

	@Test
	public void signOutClearsTheUser() {
		TestSupport.signIn("13800000002");
		// Signing in also signs the chat client in under the user's objectId, which sign-out must
		// clear again.
		assertEquals(AppUser.getCurrent().getObjectId(), EMClient.getInstance().getCurrentUser());
		Setting_New settings = start(Setting_New.class, null);
		settings.findViewById(R.id.logout_btn).performClick();
		// Logging out asks for confirmation, and nothing is cleared until confirmDialog presses
		// confirm.
		confirmDialog();
		assertFalse(AppUser.hasLogin());
		assertNull(EMClient.getInstance().getCurrentUser());
		assertFalse(AppPreferences.loadUserIsLogin());
		// A freshly started settings screen shows "登录" (log in) once no one is signed in.
		assertEquals("登录", text(start(Setting_New.class, null), R.id.logout_btn));
	}

	@Test
	public void bindPhoneMovesTheUserToTheNewNumber() throws Exception {
		// A fresh number, so the number bound below belongs to no other account; binding another
		// user's number is refused, as the last test shows.
		TestSupport.signIn(newPhone());
		int id = AppUser.getCurrent().getUserId();
		Setting_New settings = start(Setting_New.class, null);
		settings.findViewById(R.id.bindphone_rl).performClick();
		BindPhone bind = start(BindPhone.class, next(settings));
		String phone = newPhone();
		((EditText) bind.findViewById(R.id.username_et)).setText(phone);
		String code = smsCode(phone, () -> bind.findViewById(R.id.getcaptcha_btn).performClick());
		((EditText) bind.findViewById(R.id.captcha_et)).setText(code);
		bind.findViewById(R.id.confirm_btn).performClick();
		// Confirming completes asynchronously, so the test polls until the bind screen closes
		// itself.
		waitFor(bind::isFinishing);
		assertEquals(phone, text(start(Setting_New.class, null), R.id.phoneno_tv));
		// Signing in with the new number gives back the same user id, which shows the account
		// moved to the number instead of a second account being made.
		TestSupport.signIn(phone);
		assertEquals(id, AppUser.getCurrent().getUserId());
	}

	@Test
	public void weChatSignInAsksANewUserForNameAndCommunity() throws Exception {
		// A fresh open id, sent as the code extra, so the server treats it as a user it has never
		// seen.
		String openId = "wx" + newPhone();
		UserLoginWeiXinActivity weiXin = start(UserLoginWeiXinActivity.class,
				new Intent().putExtra(UserLoginWeiXinActivity.EXTRA_CODE, openId));
		// peek leaves the intent queued, so next(weiXin) below can still take it.
		waitFor(() -> shadowOf(weiXin).peekNextStartedActivity() != null);
		UserStartActivity startScreen = start(UserStartActivity.class, next(weiXin));
		assertEquals(openId, AppUser.getCurrent().getOpenId());
		((EditText) startScreen.findViewById(R.id.textUserStartName)).setText("小王");
		startScreen.findViewById(R.id.layoutUserStartCommunity).performClick();
		// Kept so that the address screen's result can be delivered against this same request.
		Intent pick = next(startScreen);
		UserAddressActivity address = start(UserAddressActivity.class, pick);
		ListView places = address.findViewById(R.id.lv_place);
		// Clicks province, city, district, then community. Each level's list loads asynchronously,
		// so the test waits until the name appears before clicking it.
		for (String name : new String[] { "浙江省", "杭州市", "西湖区", "文新花园" }) {
			waitFor(() -> position(places, name) >= 0);
			shadowOf(places).performItemClick(position(places, name));
		}
		waitFor(address::isFinishing);
		// Robolectric does not pass results between screens that were started separately, so the
		// address screen's result code and intent are handed to the start screen by hand.
		shadowOf(startScreen).receiveResult(pick, shadowOf(address).getResultCode(),
				shadowOf(address).getResultIntent());
		startScreen.findViewById(R.id.buttonUserStartSubmit).performClick();
		waitFor(startScreen::isFinishing);
		// Reloads the current user, so the checks read what was stored after submitting.
		AppUser.init();
		assertTrue(AppUser.hasLogin());
		assertEquals("小王", AppUser.getCurrent().getName());
		assertEquals("10002", AppUser.getCurrent().getCommunityId());
	}

	/**
	 * Index of the list item whose name matches, or -1. Checking for a null adapter on every loop
	 * lets waitFor poll before the list has loaded.
	 */
	private static int position(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (name.equals(((com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel) list
					.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void qqAndWeChatButtonsReportTheirAppsMissing() {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		login.findViewById(R.id.tv_login_qq).performClick();
		// No QQ or WeChat app is present in the test environment, so each button only shows its
		// failure toast.
		assertEquals("QQ登陆失败！", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.tv_login_weixin).performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOlderSignInScreenSignsInWithTheNewTicket() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
		String code = smsCode("13800000001", () -> login.findViewById(R.id.tv_lgin_get_code).performClick());
		((EditText) login.findViewById(R.id.et_login_code)).setText(code);
		login.findViewById(R.id.bt_login_phone).performClick();
		waitFor(login::isFinishing);
		// Reloads the user stored by the older screen; the number belongs to user 1, 老张, in
		// community 10001.
		AppUser.init();
		assertTrue(AppUser.hasLogin());
		assertEquals("老张", AppUser.getCurrent().getName());
		assertEquals("10001", AppUser.getCurrent().getCommunityId());
	}

	// ------------------------------------------------------------ rules

	@Test
	public void aWrongCodeOrNoCodeIsRefused() throws Exception {
		Login_New login = start(Login_New.class, null);
		((EditText) login.findViewById(R.id.username_et)).setText("1380000");
		login.findViewById(R.id.getcaptcha_btn).performClick();
		// A seven-digit number is refused before any code is requested, and the toast shows at
		// once.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.username_et)).setText("13800000003");
		((EditText) login.findViewById(R.id.captcha_et)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// Signing in before asking for a code is refused on the screen itself.
		assertEquals("您还未获取验证码。", ShadowToast.getTextOfLatestToast());
		String code = smsCode("13800000003", () -> login.findViewById(R.id.getcaptcha_btn).performClick());
		((EditText) login.findViewById(R.id.captcha_et)).setText(code + "0");
		login.findViewById(R.id.login_btn).performClick();
		// A wrong code is refused only after a round trip, so this toast is waited for, unlike the
		// two above.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppUser.hasLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void bindingAnotherUsersPhoneIsRefused() throws Exception {
		String own = newPhone();
		TestSupport.signIn(own);
		BindPhone bind = start(BindPhone.class, null);
		((EditText) bind.findViewById(R.id.username_et)).setText("13800000001");
		String code = smsCode("13800000001", () -> bind.findViewById(R.id.getcaptcha_btn).performClick());
		((EditText) bind.findViewById(R.id.captcha_et)).setText(code);
		bind.findViewById(R.id.confirm_btn).performClick();
		// 13800000001 already belongs to user 1, so binding it is refused, and the stored phone
		// stays the user's own.
		waitFor(() -> "该账号已绑定其他用户".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		assertEquals(own, AppPreferences.loadUserPhone());
	}
}

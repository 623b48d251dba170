package com.solnemex.lehuo.property;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.LehuoActivity;
import com.solnemex.lehuo.activity.setting.SettingCommunityActivity;
import com.solnemex.lehuo.activity.setting.UserImproveActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** What the property tests share: starting screens, reading their lists, popups and dialogs. */
final class PropertyTests {

	private PropertyTests() {
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen the activity started last, with the intent it was started with. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("not started: " + screen.getSimpleName() + ", but " + intent);
		}
		return start(screen, intent);
	}

	/** Clicks the life hub's tile at the position and starts the screen it opens. */
	static <T extends Activity> T fromHub(int tile, Class<T> screen) {
		LehuoActivity hub = start(LehuoActivity.class, new Intent());
		GridView grid = (GridView) hub.findViewById(R.id.gv_lehuo_public);
		grid.getAdapter().getView(tile, null, grid).performClick();
		return next(hub, screen);
	}

	/** Signs in as the phone's user and lets the profile screen copy the user's ID card to the app. */
	static void signInImproved(String phone) throws Exception {
		TestSupport.signIn(phone);
		UserImproveActivity improve = start(UserImproveActivity.class, new Intent());
		TestSupport.waitFor(AppUser::hasImproved);
		improve.finish();
	}

	/**
	 * Signs in (with the ID card) and chooses the user's community on the community screen: the
	 * sign-in screen leaves the app's user without one, and the community services send it.
	 */
	static void signInInCommunity(String phone, String serialId) throws Exception {
		signInImproved(phone);
		SettingCommunityActivity setting = start(SettingCommunityActivity.class, new Intent());
		TestSupport.waitFor(() -> count(setting, R.id.listView) > 0);
		for (int i = 0; i < count(setting, R.id.listView); i++) {
			if (((NeighborhoodCommunityModel) rows(setting, R.id.listView).getItem(i)).getSerialId().equals(serialId)) {
				click(setting, R.id.listView, i);
			}
		}
		TestSupport.waitFor(() -> setting.getNavigation().getDoneButton().hasOnClickListeners());
		setting.getNavigation().getDoneButton().performClick();
		TestSupport.waitFor(setting::isFinishing);
	}

	/** The list's own adapter, without the header and footer rows. */
	static ListAdapter rows(Activity screen, int listId) {
		ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static int count(Activity screen, int listId) {
		ListAdapter adapter = rows(screen, listId);
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The view of the list's data row at the position. */
	static View row(Activity screen, int listId, int position) {
		return rows(screen, listId).getView(position, null, (ListView) screen.findViewById(listId));
	}

	/** Clicks the list's data row at the position. */
	static void click(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(null, list.getHeaderViewsCount() + position, 0);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks the button at the index of the menu popup showing last. */
	static void popupButton(int index) {
		((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layoutPopupMenuButton)).getChildAt(index).performClick();
	}

	/** Hands the result of the screen opened for it back to the screen that asked. */
	static void answer(Activity asking, IntentForResult asked, Activity answering) {
		shadowOf(asking).receiveResult(asked.intent, shadowOf(answering).getResultCode(),
				shadowOf(answering).getResultIntent());
	}

	/** Picks a small PNG from the album for the image grid's empty slot. */
	static void pickImage(Activity screen, int gridId) throws Exception {
		GridView grid = (GridView) screen.findViewById(gridId);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		popupButton(1);
		IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		File image = File.createTempFile("pick", ".png");
		java.awt.image.BufferedImage square = new java.awt.image.BufferedImage(20, 20,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		try (FileOutputStream out = new FileOutputStream(image)) {
			javax.imageio.ImageIO.write(square, "png", out);
		}
		shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
	}

	/** The message of the message dialog showing last (a refusal the app reports), or null. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView body = dialog == null ? null : (TextView) dialog.findViewById(R.id.textDialogMessageBody);
		return body == null || !dialog.isShowing() ? null : body.getText().toString();
	}
}

package com.solnemex.lehuo.life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the life-service tests share: starting screens and reading their lists and dialogs. */
final class LifeTests {

	private LifeTests() {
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

	/** The list's own adapter, without the header and footer rows. */
	static ListAdapter rows(Activity screen, int listId) {
		ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static int count(Activity screen, int listId) {
		ListAdapter adapter = rows(screen, listId);
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Clicks the list's data row at the position. */
	static void click(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(null, list.getHeaderViewsCount() + position, 0);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The message of the latest message dialog still showing (a refusal the app reports), or null. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView body = dialog == null ? null : (TextView) dialog.findViewById(R.id.textDialogMessageBody);
		return body == null || !dialog.isShowing() ? null : body.getText().toString();
	}
}

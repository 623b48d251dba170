package com.solnemex.lehuo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.product.ProductModel;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests of the home area's screens share. */
final class HomeTests {

	private HomeTests() {
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListAdapter rowsOf(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The rows of a list, without its header and footer views. */
	static int rows(ListView list) {
		return rowsOf(list) == null ? 0 : rowsOf(list).getCount();
	}

	/** The names of the products a product list shows. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			names.add(((ProductModel) rowsOf(list).getItem(i)).get_name());
		}
		return names;
	}

	/** The message of the message dialog showing (a failure the app reports), or null. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView body = dialog == null ? null : (TextView) dialog.findViewById(R.id.textDialogMessageBody);
		return body == null || !dialog.isShowing() ? null : body.getText().toString();
	}

	/** The text of the latest toast, or "". */
	static String toast() {
		return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
	}
}

/*
 * Drives the address screens of a signed-in user under Robolectric. The choose list is started
 * with a merchant id and a "which" extra. Its add button and its row editors start the add and
 * update screens for result; the test starts those screens itself with the recorded intent, plays
 * them, and hands a result back to the list under that same intent. Each helper reads views fresh
 * from the activity, so no state is shared between them. The tests cover adding, renaming and
 * deleting an address, picking a real store for pick-up, and refusing an empty name or a bad
 * phone.
 */
package com.solnemex.lehuo.order;

import static com.solnemex.lehuo.TestSupport.confirmDialog;
import static com.solnemex.lehuo.TestSupport.dialogText;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.business.address.AddressAddActivity;
import com.solnemex.lehuo.activity.business.address.AddressChooseActivity;
import com.solnemex.lehuo.activity.business.address.AddressRealStoreActivity;
import com.solnemex.lehuo.activity.business.address.AddressUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Addresses as the order confirmation's address picker (AddressChooseTab) reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private static AddressChooseActivity list(int which) {
		// The merchant id is the same for every test; "which" is 0 in the first test and 1 in the
		// real-store test.
		return start(AddressChooseActivity.class, new Intent().putExtra("merchantId", "90001").putExtra("which", which));
	}

	private static ListView rows(AddressChooseActivity list) {
		return (ListView) list.findViewById(R.id.lv_address_choose);
	}

	private static int count(AddressChooseActivity list) {
		// Counts 0 while no adapter is set, so a wait on the count can start before the first
		// load.
		return rows(list).getAdapter() == null ? 0 : rows(list).getAdapter().getCount();
	}

	private static View row(AddressChooseActivity list, int position) {
		// Builds a detached row from the adapter on each call, so its values are current at that
		// moment and clicks on it reach the adapter's own listeners.
		return rows(list).getAdapter().getView(position, null, rows(list));
	}

	private static void fill(AddressAddActivity add, String name, String phone, String address) {
		((EditText) add.findViewById(R.id.et_address_add_name)).setText(name);
		((EditText) add.findViewById(R.id.et_address_add_phone)).setText(phone);
		((EditText) add.findViewById(R.id.et_address_add_detail)).setText(address);
		// The confirm click starts validation and saving; callers then wait for a toast, a dialog
		// or the screen finishing.
		add.findViewById(R.id.bt_address_add_confirm).performClick();
	}

	/** Adds an address from the list's add button and waits until the list shows it. */
	private static void add(AddressChooseActivity list, String name, String phone, String address) throws Exception {
		// Taken before the click so the wait below looks for exactly one more row; with two adds
		// in a row it waits for 1 and then for 2.
		int before = count(list);
		list.findViewById(R.id.bt_address_choose_add).performClick();
		// Robolectric records the start instead of launching it, so the add screen is started here
		// by hand with the same intent.
		IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		AddressAddActivity add = start(AddressAddActivity.class, request.intent);
		fill(add, name, phone, address);
		TestSupport.waitFor(add::isFinishing);
		// Result code 1 with no data is handed back under the list's own request intent, and the
		// wait below expects the list to reload.
		shadowOf(list).receiveResult(request.intent, 1, null);
		TestSupport.waitFor(() -> count(list) == before + 1);
	}

	/** Opens a row's editor, lets the change run and returns to the reloading list. */
	private static void edit(AddressChooseActivity list, int position, String name, boolean remove) throws Exception {
		row(list, position).findViewById(R.id.iv_item_address_editor).performClick();
		// The editor icon belongs to a row built by row(), so the click runs that position's
		// listener.
		IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		AddressUpdateActivity update = start(AddressUpdateActivity.class, request.intent);
		// With remove set, name is unused and may be null; deletion goes through the title bar
		// button and a confirmation dialog.
		if (remove) {
			update.findViewById(R.id.ib_titlebar_delete).performClick();
			confirmDialog();
		} else {
			((EditText) update.findViewById(R.id.et_address_update_name)).setText(name);
			update.findViewById(R.id.bt_address_update_confirm).performClick();
		}
		TestSupport.waitFor(update::isFinishing);
		// The code here is 0, not add's 1; edit does not wait for the reload because only the
		// caller knows what change to expect.
		shadowOf(list).receiveResult(request.intent, 0, null);
	}

	@Test
	public void addUpdateAndRemoveAnAddress() throws Exception {
		TestSupport.signIn("13900008101");
		AddressChooseActivity list = list(0);
		add(list, "王芳", "13900008101", "翠苑一区5幢301");
		add(list, "王强", "13900008102", "文新路8号");
		// Position 0 still holds the first address added, not the latest one.
		assertEquals("翠苑一区5幢301", text(row(list, 0), R.id.tv_item_address_detail));

		edit(list, 0, "王芳芳", false);
		TestSupport.waitFor(() -> text(row(list, 0), R.id.tv_item_address_name).equals("王芳芳"));

		// Deletes the second address; the remaining row must be the renamed first one.
		edit(list, 1, null, true);
		TestSupport.waitFor(() -> count(list) == 1);
		assertEquals("王芳芳", text(row(list, 0), R.id.tv_item_address_name));
	}

	@Test
	public void addAPickUpAddressAtARealStore() throws Exception {
		TestSupport.signIn("13900008103");
		AddressChooseActivity list = list(1);
		list.findViewById(R.id.bt_address_choose_add).performClick();
		IntentForResult addRequest = shadowOf(list).getNextStartedActivityForResult();
		AddressAddActivity add = start(AddressAddActivity.class, addRequest.intent);

		// The store picker is started for result from the add screen, not from the list.
		add.findViewById(R.id.ll_address_add_real_store).performClick();
		IntentForResult storeRequest = shadowOf(add).getNextStartedActivityForResult();
		AddressRealStoreActivity stores = start(AddressRealStoreActivity.class, storeRequest.intent);
		ListView storeList = (ListView) stores.findViewById(R.id.listView);
		int headers = storeList.getHeaderViewsCount();
		// Header and footer views count in getCount, so they are subtracted; with one header and
		// no footer, the wait ends at a count of 3.
		TestSupport.waitFor(() -> storeList.getCount() - headers - storeList.getFooterViewsCount() == 2);
		// headers + 1 is the second store row, whose name the next assertion checks.
		storeList.performItemClick(null, headers + 1, 0);
		// The picker's own result code and intent go back unchanged, as the platform would pass
		// them.
		shadowOf(add).receiveResult(storeRequest.intent, shadowOf(stores).getResultCode(),
				shadowOf(stores).getResultIntent());
		assertEquals("乐活大药房文新店", text(add.getWindow().getDecorView(), R.id.tv_address_add_real_store_name));

		// The detail address is left empty; with a real store chosen, the wait below shows the
		// save still goes through.
		fill(add, "陈晨", "13900008103", "");
		TestSupport.waitFor(add::isFinishing);
		shadowOf(list).receiveResult(addRequest.intent, 1, null);
		TestSupport.waitFor(() -> count(list) == 1);
		assertEquals("乐活大药房文新店", text(row(list, 0), R.id.tv_item_address_real_store_name));
		assertEquals("0571-88880002", text(row(list, 0), R.id.tv_item_address_real_store_phone));
	}

	@Test
	public void anEmptyOrWrongFieldIsRefused() throws Exception {
		TestSupport.signIn("13900008104");
		AddressAddActivity add = start(AddressAddActivity.class,
				new Intent().putExtra("skipType", 0).putExtra("merchantId", "90001"));
		// An empty name is refused at once, so the toast is read without waiting.
		fill(add, "", "13900008104", "翠苑一区");
		assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());

		// A letter in the last digit is caught later and reported in a dialog, so this case polls;
		// afterwards the screen must still be open.
		fill(add, "赵六", "1390000810a", "翠苑一区");
		TestSupport.waitFor(() -> "收货人手机号码错误".equals(dialogText()));
		assertFalse(add.isFinishing());
	}
}

/*
 * Shows the user's saved addresses as a vertical list of inflated rows. The user can add, edit or
 * delete an entry, and tapping a row returns it to the caller. Loading runs AddressesGetAsyncTask
 * through the _getTask TaskArchon, whose loaded callback appends models to addresslist and
 * rebuilds addresses_ll from it. Add and edit open ConfirmAddress_add for a result, and delete
 * runs a second TaskArchon whose callback clears and reloads. addresslist and addresses_ll are
 * shared state that every reload path clears before fetching, because the loaded callback only
 * appends.
 */
package com.solnemex.lehuo.activity.home.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.address.AddressRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.address.AddressesGetAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.Business_AddressModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ConfirmAddress extends Activity {
	ImageButton im_titlebar_left, im_titlebar_right;
	LinearLayout addresses_ll;
	private TaskArchon _getTask_remove, _getTask;
	private MessageDialog _exitDialog;
	/**
	 * Filled only by appending in the get task's loaded callback, so each refresh path must clear
	 * it first or rows would appear twice.
	 */
	List<Business_AddressModel> addresslist = new ArrayList<Business_AddressModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_addressconfirm);
		// 初始化标题栏按钮
		im_titlebar_right = (ImageButton) findViewById(R.id.im_titlebar_right);
		im_titlebar_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ConfirmAddress.this,
						ConfirmAddress_add.class), 1);
			}
		});
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addresses_ll = (LinearLayout) findViewById(R.id.addresses_ll);

		// Both tasks must exist before loadAddressData, which uses _getTask at once.
		initTask();
		initTask_Remove();
		loadAddressData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. ConfirmAddress_add finishes with result
		// code 1 after a save, which clears and refetches, and RESULT_OK does the same. Code 2
		// only redraws rows from the current addresslist without fetching, and any other code,
		// such as a cancel, leaves the screen as it is.
		switch (resultCode) {
		case RESULT_OK:
			addresslist.clear();
			addresses_ll.removeAllViews();
			loadAddressData();
			break;
		case 1:
			addresslist.clear();
			addresses_ll.removeAllViews();
			loadAddressData();
			break;
		case 2:
			addresses_ll.removeAllViews();
			CreateList(addresslist);
			break;
		default:
			break;
		}
	}

	private void initTask() {
		_getTask = new TaskArchon(this, 0);
		_getTask.setConfirmEnabled(true);
		_getTask.setWaitingEnabled(true);
		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {

			}
		});

		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent jsonEvent) {
				ModelListEvent event = (ModelListEvent) jsonEvent;
				Collection<ModelInterface> collection = event.getModelList();
				// A null or empty result leaves the layout untouched; since the delete path clears
				// it beforehand, removing the last address leaves an empty screen.
				if (collection == null || collection.isEmpty()) {

				} else {
					Iterator<ModelInterface> it = collection.iterator();
					while (it.hasNext()) {
						Business_AddressModel item = (Business_AddressModel) it
								.next();
						addresslist.add(item);
					}
					// Views are removed before redrawing so the layout mirrors addresslist
					// exactly.
					addresses_ll.removeAllViews();
					CreateList(addresslist);

				}
			}
		});
	}

	private void loadAddressData() {
		_getTask.executeAsyncTask(new AddressesGetAsyncTask(0));
	}

	/**
	 * Adds one row per model in list order, appending to whatever addresses_ll already holds, so
	 * callers clear the layout first.
	 */
	private void CreateList(List<Business_AddressModel> list) {
		for (int i = 0; i < list.size(); i++) {
			View rowView;
			rowView = CreateItem(list.get(i).getAddress(), list.get(i)
					.getPhone(), list.get(i).getName(), list.get(i).getId());
			addresses_ll.addView(rowView);
		}
	}

	private View CreateItem(final String address, final String phone,
			final String username, final int id) {
		// Each row is full width, a fixed 220 pixels high, with 10-pixel top and bottom margins;
		// because the row is inflated with a null parent, these params are set by hand.
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 220);
		View view = LayoutInflater.from(this).inflate(
				R.layout.business_address_select, null);
		lp.setMargins(0, 10, 0, 10);
		view.setLayoutParams(lp);
		TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
		name_tv.setText(username);
		TextView phone_tv = (TextView) view.findViewById(R.id.phone_tv);
		phone_tv.setText(phone);
		TextView address_tv = (TextView) view.findViewById(R.id.address_tv);
		address_tv.setText(address);

		TextView edit_tv = (TextView) view.findViewById(R.id.edit_tv);
		// Passes the row's values with request code 1; ConfirmAddress_add treats a non-empty
		// address extra as edit mode and uses id for the update.
		edit_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ConfirmAddress.this,
						ConfirmAddress_add.class).putExtra("address", address)
						.putExtra("phone", phone)
						.putExtra("username", username).putExtra("id", id), 1);
			}
		});

		TextView del_tv = (TextView) view.findViewById(R.id.del_tv);
		del_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmDelDialog(id);
			}
		});

		// Tapping the row body picks this address: it sets result code 1 with the values put into
		// the launching intent, then closes. Here the id goes under addressid, while the edit
		// screen reads id.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(
						1,
						getIntent().putExtra("address", address)
								.putExtra("phone", phone)
								.putExtra("addressid", id)
								.putExtra("username", username));
				finish();
			}
		});
		return view;
	}

	/*
	 * --------------------------------del--------------------------------
	 */
	private void initTask_Remove() {
		_getTask_remove = new TaskArchon(this, 0);
		_getTask_remove.setConfirmEnabled(true);
		_getTask_remove.setWaitingEnabled(true);
		_getTask_remove.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {

			}
		});

		_getTask_remove
				.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

					@Override
					public void OnLoaded(JsonEvent jsonEvent) {
						// Any completed removal clears the list and views and then refetches
						// everything, rather than dropping one row locally.
						addresslist.clear();
						addresses_ll.removeAllViews();
						loadAddressData();
					}
				});
	}

	private void delAddress(int id) {
		_getTask_remove.executeAsyncTask(new AddressRemoveAsyncTask(id));
	}

	private void showConfirmDelDialog(final int id) {
		// Called on the previous dialog instance before the field is replaced by a new one.
		BaseDialog.prepare(_exitDialog);
		_exitDialog = new MessageDialog(this, String.format(
				getString(R.string.addressconfirm_del_dialog),
				getString(R.string.app_name)));
		_exitDialog.setConfirmButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list refreshes later, when the remove task's loaded callback runs.
				delAddress(id);
				_exitDialog.dismiss();
			}
		});
		_exitDialog.setCancelButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_exitDialog.dismiss();
			}

		});
		_exitDialog.show();
	}
	/*
	 * ----------------------------------end-----------------------------------
	 */
}

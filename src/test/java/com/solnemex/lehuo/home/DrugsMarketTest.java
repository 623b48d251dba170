/*
 * Drives the drug market screen against the server that TestSupport.startServer brings up before
 * each test, checking the class grid and standing-drug list it loads, the bottom bar that swaps it
 * for the discover and me screens, and the medicine reminders kept by MedicineCall. Each test
 * begins with the market activity built in setUp. It follows the intents each screen starts
 * through shadowOf(...).getNextStartedActivity, and turns each intent into a live activity with
 * TestSupport.start. The reminder tests check that an added reminder shows in a fresh MedicineCall
 * screen, and that the earliest scheduled alarm leads to the call for its medicine.
 */
package com.solnemex.lehuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.business.drugsmarket.DrugsMarketActivity;
import com.solnemex.lehuo.activity.business.drugsmarket.DrugsMarketDiscoverActivity;
import com.solnemex.lehuo.activity.business.drugsmarket.MedicineCall;
import com.solnemex.lehuo.activity.business.drugsmarket.MedicineCall_add;
import com.solnemex.lehuo.activity.business.product.ProductListActivity;
import com.solnemex.lehuo.activity.me.MeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The drug market's page from the server, its standing drugs, and the medicine reminders. */
@RunWith(RobolectricTestRunner.class)
public class DrugsMarketTest {

	/**
	 * Built anew in setUp for every test, after the server is up.
	 */
	private DrugsMarketActivity market;

	@Before
	public void setUp() {
		// The server comes first so that the requests the market makes as it starts can reach it.
		TestSupport.startServer();
		market = TestSupport.start(DrugsMarketActivity.class, new Intent());
	}

	@Test
	public void marketShowsItsPageAndStandingDrugs() throws Exception {
		TextView search = (TextView) market.findViewById(R.id.tv_drugs_market_title_search);
		// Waiting for this title text is how the test knows the server's page is shown before it
		// clicks further.
		TestSupport.waitFor(() -> search.getText().toString().equals("搜索药品"));

		// The second title entry opens the standing drugs; its started intent is turned into a
		// live ProductListActivity so its rows can be read.
		market.findViewById(R.id.ll_drugs_market_title2).performClick();
		ProductListActivity standing = TestSupport.start(ProductListActivity.class,
				shadowOf(market).getNextStartedActivity());
		ListView list = (ListView) standing.findViewById(R.id.listView);
		// The list fills only after the server answers, so rows are awaited before their names are
		// read.
		TestSupport.waitFor(() -> TestSupport.count(list) > 0);
		// the delisted alcohol is not listed
		assertEquals("[邦迪创可贴]", HomeTests.names(list).toString());
	}

	@Test
	public void classFromTheServerListsItsDrugsAndTheBarOpensDiscoverThenMe() throws Exception {
		TextView search = (TextView) market.findViewById(R.id.tv_drugs_market_title_search);
		TestSupport.waitFor(() -> search.getText().toString().equals("搜索药品"));
		GridView grid = (GridView) market.findViewById(R.id.gv_drugs_matket);
		// the server's classes of the drug store, without the standing drugs (9999)
		assertEquals(12, grid.getAdapter().getCount());
		// getView with a null convertView builds a fresh cell for position 1, the second class;
		// clicking it starts that class's product list.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("胃肠肝胆", ((TextView) cell.findViewById(R.id.tv_drugs_market_home)).getText().toString());
		cell.performClick();
		ProductListActivity classList = TestSupport.start(ProductListActivity.class,
				shadowOf(market).getNextStartedActivity());
		ListView list = (ListView) classList.findViewById(R.id.listView);
		// Waits for a drug known to be in that class rather than for any row, so the check holds
		// only once the class's own products are listed.
		TestSupport.waitFor(() -> HomeTests.names(list).contains("江中健胃消食片"));

		// The bar button finishes the market and starts the discover screen, whose own bar shows
		// the same button already checked.
		market.findViewById(R.id.rb_discover).performClick();
		assertTrue(market.isFinishing());
		DrugsMarketDiscoverActivity discover = TestSupport.start(DrugsMarketDiscoverActivity.class,
				shadowOf(market).getNextStartedActivity());
		assertTrue(((RadioButton) discover.findViewById(R.id.rb_discover)).isChecked());
		// Only the class of the started intent is checked; the me screen itself is not started.
		discover.findViewById(R.id.rb_me).performClick();
		assertEquals(MeActivity.class.getName(),
				shadowOf(discover).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reminderIsAddedListedAndRemoved() throws Exception {
		// The fifth title entry opens the reminder list; its count before adding is the baseline,
		// so the test holds however many reminders already exist.
		market.findViewById(R.id.ll_drugs_market_title5).performClick();
		MedicineCall calls = TestSupport.start(MedicineCall.class, shadowOf(market).getNextStartedActivity());
		ListView list = (ListView) calls.findViewById(R.id.lv_take_medicine);
		int before = list.getCount();

		// The add screen is started for a result, and its intent is kept so the result can be
		// delivered against it below.
		calls.findViewById(R.id.im_titlebar_right).performClick();
		Intent open = shadowOf(calls).getNextStartedActivityForResult().intent;
		MedicineCall_add add = TestSupport.start(MedicineCall_add.class, open);
		// An empty name is refused with a toast and the add screen stays open.
		add.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入用药名称", TestSupport.toast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.medicinename_et)).setText("阿莫西林胶囊");
		((EditText) add.findViewById(R.id.everyday_et)).setText("1");
		((EditText) add.findViewById(R.id.times_et)).setText("3");
		((EditText) add.findViewById(R.id.pills_et)).setText("2粒");
		// The second submit sets a result on the add screen; receiveResult passes its code and
		// intent to the list, which then shows one more row.
		add.findViewById(R.id.submit_btn).performClick();
		shadowOf(calls).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(before + 1, list.getCount());

		// a new screen lists it from the database; a long press removes it there
		MedicineCall again = TestSupport.start(MedicineCall.class, new Intent());
		ListView kept = (ListView) again.findViewById(R.id.lv_take_medicine);
		assertEquals(before + 1, kept.getCount());
		// The new reminder is the last row, at index before; its long press opens a confirm dialog
		// whose confirm button deletes it.
		kept.getOnItemLongClickListener().onItemLongClick(kept, kept.getChildAt(before), before, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.buttonDialogMessageConfirm).performClick();
		// The row is gone both from this list and from a third fresh screen, so the delete reaches
		// storage too.
		assertEquals(before, kept.getCount());
		assertEquals(before, ((ListView) TestSupport.start(MedicineCall.class, new Intent())
				.findViewById(R.id.lv_take_medicine)).getCount());
	}

	@Test
	public void aReminderAlarmOpensTheCallForItsMedicine() throws Exception {
		// Gives every media source an empty MediaInfo, so any media player the alarm path sets up
		// can use its source without failing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MedicineCall calls = TestSupport.start(MedicineCall.class, new Intent());
		// tomorrow's first medicine, then the day after's second: the first keeps its alarm
		for (int day = 1; day <= 2; day++) {
			calls.findViewById(R.id.im_titlebar_right).performClick();
			MedicineCall_add add = TestSupport.start(MedicineCall_add.class,
					shadowOf(calls).getNextStartedActivityForResult().intent);
			// day * 86400000L is day days in milliseconds, computed as a long; day 2 gives
			// 172800000 ms ahead. Start and end are the same date, a one-day course.
			String date = new SimpleDateFormat("yyyy-MM-dd").format(
					new Date(System.currentTimeMillis() + day * 86400000L));
			((TextView) add.findViewById(R.id.startdatetext)).setText(date);
			((TextView) add.findViewById(R.id.enddatetext)).setText(date);
			// The daily count is left as the screen fills it; only name, times and pills are
			// typed.
			TestSupport.type(add, R.id.medicinename_et, day == 1 ? "阿莫西林胶囊" : "板蓝根颗粒");
			TestSupport.type(add, R.id.times_et, "3");
			TestSupport.type(add, R.id.pills_et, "2粒");
			add.findViewById(R.id.submit_btn).performClick();
		}
		// peekNextScheduledAlarm gives the earliest alarm, day 1's; firing it sends its intent,
		// and idling the main looper runs what that intent starts.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) calls.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		// TestSupport.started finds the MedicineCall intent the alarm led to; starting it shows
		// the dialog that names the medicine of the fired alarm.
		TestSupport.start(MedicineCall.class, TestSupport.started(calls, MedicineCall.class));
		assertTrue(TestSupport.dialogText().endsWith("该吃药了：阿莫西林胶囊"));
	}
}

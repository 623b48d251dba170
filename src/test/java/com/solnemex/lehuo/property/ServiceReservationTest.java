/*
 * Exercises reserving a community service: the guide list, a guide's detail, the reservation
 * screen, a second confirming step and a result screen that opens my reservations. setUp signs in
 * and chooses community 10001 through PropertyTests, so the guide screens list that community's
 * services. The first test reserves the default slot, finds that slot refused on a second try,
 * picks the next slot and then undoes the newest reservation. The second test rates the last
 * reservation, which is finished. settled waits for a loading dialog to close in the places where
 * no list count can show that loading is done.
 */
package com.solnemex.lehuo.property;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.click;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.popupButton;
import static com.solnemex.lehuo.TestSupport.row;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.home.myservices.CommunityServiceRateActivity;
import com.solnemex.lehuo.activity.home.myservices.CommunityServiceReservationsActivity;
import com.solnemex.lehuo.activity.home.myservices.ServiceAppointmentDetailActivity;
import com.solnemex.lehuo.activity.home.myservices.ServiceGuideReservationActivity;
import com.solnemex.lehuo.activity.home.myservices.ServiceReservation2Activity;
import com.solnemex.lehuo.activity.home.myservices.ServiceReservationActivity;
import com.solnemex.lehuo.activity.home.myservices.ServiceReservationResultActivity;
import com.solnemex.lehuo.model.CommunityServiceReservationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

/** Community services (社区服务): a reservation at a free time, my reservations, undo and rate. */
@RunWith(RobolectricTestRunner.class)
public class ServiceReservationTest {

	/**
	 * The community has to be chosen before the service screens load, since the community services
	 * send it.
	 */
	@Before
	public void setUp() throws Exception {
		PropertyTests.signInInCommunity("13800000001", "10001");
	}

	/** Waits until the screen's task has answered (its waiting dialog is gone). */
	private static void settled() throws Exception {
		// Done when no dialog has been shown or the latest one is hidden. Only the latest dialog
		// is checked, so an older dialog still on screen is not seen.
		TestSupport.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		});
	}

	/** The reservation screen of the first service of the guide list that takes reservations. */
	private static ServiceReservationActivity reservationScreen() throws Exception {
		// Started directly with an empty Intent. Exactly two guides are expected, and the first
		// must take reservations, which shows as a visible submit layout.
		ServiceGuideReservationActivity guides = start(ServiceGuideReservationActivity.class, new Intent());
		TestSupport.waitFor(() -> count(guides, R.id.listView) > 0);
		assertEquals(2, count(guides, R.id.listView));
		click(guides, R.id.listView, 0);
		ServiceAppointmentDetailActivity detail = next(guides, ServiceAppointmentDetailActivity.class);
		// Waits for the detail title before checking the submit layout, because the detail loads
		// asynchronously.
		TestSupport.waitFor(() -> text(detail, R.id.textCommunityServiceGuideDetialTitle).equals("居住证办理"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutCommunityServiceGuideDetialSubmit).getVisibility());
		detail.findViewById(R.id.buttonCommunityServiceGuideDetialSubmit).performClick();
		ServiceReservationActivity reserve = next(detail, ServiceReservationActivity.class);
		// The reservation screen loads its defaults behind a waiting dialog, so this returns only
		// after that dialog has closed.
		settled();
		return reserve;
	}

	/** Sends the chosen time from the second step and opens my reservations from the result. */
	private static CommunityServiceReservationsActivity submit(ServiceReservationActivity reserve) throws Exception {
		// Submitting the first step opens the second. Its bt_commit sends the reservation, and
		// that screen finishes once the server has answered.
		reserve.findViewById(R.id.buttonCommunityServiceReservationSubmit).performClick();
		ServiceReservation2Activity second = next(reserve, ServiceReservation2Activity.class);
		second.findViewById(R.id.bt_commit).performClick();
		TestSupport.waitFor(second::isFinishing);
		ServiceReservationResultActivity result = next(second, ServiceReservationResultActivity.class);
		result.findViewById(R.id.buttonCommunityServiceReservationResultSearch).performClick();
		// The result screen's search button opens my reservations.
		return mine(result);
	}

	/**
	 * The next screen started from the given one must be my reservations; this waits until it has
	 * rows.
	 */
	private static CommunityServiceReservationsActivity mine(Activity from) throws Exception {
		CommunityServiceReservationsActivity mine = next(from, CommunityServiceReservationsActivity.class);
		TestSupport.waitFor(() -> count(mine, R.id.listView) > 0);
		return mine;
	}

	private static CommunityServiceReservationModel reservation(Activity mine, int position) {
		return (CommunityServiceReservationModel) rows(mine, R.id.listView).getItem(position);
	}

	@Test
	public void reservedAtAFreeTimeThenSeenAndUndone() throws Exception {
		ServiceReservationActivity reserve = reservationScreen();
		assertEquals("张伟", text(reserve, R.id.textCommunityServiceReservationName));
		// The defaults fill in the signed-in user's name and the first slot, 08:30. The shown date
		// is kept to compare later.
		assertEquals("08:30", text(reserve, R.id.textCommunityServiceReservationTime));
		String date = text(reserve, R.id.textCommunityServiceReservationDate);
		CommunityServiceReservationsActivity mine = submit(reserve);
		assertEquals("居住证办理", reservation(mine, 0).getName());
		// The newest reservation is in row 0, and a new reservation has state 0.
		assertEquals(0, reservation(mine, 0).getState());
		// A ten-character date, a space and a five-character time add up to 16 characters, so any
		// seconds after them are ignored.
		assertEquals(date + " 08:30", reservation(mine, 0).getAppointTimeString().substring(0, 16));

		// the slot taken now is busy; another time is free
		ServiceReservationActivity again = reservationScreen();
		// The default slot is now taken, so submitting starts no screen and shows the time error
		// toast instead.
		again.findViewById(R.id.buttonCommunityServiceReservationSubmit).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(again.getString(R.string.community_service_reservation_error_time), ShadowToast.getTextOfLatestToast());
		// Tapping the time opens a dialog whose left list holds the time slots; picking item 1
		// sets the shown time to 09:30.
		again.findViewById(R.id.textCommunityServiceReservationTime).performClick();
		ListView am = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialogDateLeft);
		// performItemClick with a null view at position 1 fires the list's item listener just as a
		// tap would.
		am.performItemClick(null, 1, 0);
		TestSupport.waitFor(() -> text(again, R.id.textCommunityServiceReservationTime).equals("09:30"));
		CommunityServiceReservationsActivity after = submit(again);
		// Same screen class with one more row than before shows that the second reservation was
		// added.
		assertEquals(mine.getClass(), after.getClass());
		assertEquals(count(mine, R.id.listView) + 1, count(after, R.id.listView));

		// undo the newest: its undo button, then the menu's undo
		row(after, R.id.listView, 0).findViewById(R.id.buttonListItemCommunityServiceReservationUndo).performClick();
		// Button 0 of the popup confirms the undo.
		popupButton(0);
		// State 5 marks a cancelled reservation here, while cancelled property reports use 3; the
		// row's text must then be the cancelled string.
		TestSupport.waitFor(() -> reservation(after, 0).getState() == 5);
		assertEquals(after.getString(R.string.community_service_reservation_item_state_cancelled),
				text(row(after, R.id.listView, 0), R.id.textListItemCommunityServiceReservationState));
	}

	@Test
	public void finishedReservationRated() throws Exception {
		CommunityServiceReservationsActivity mine = start(CommunityServiceReservationsActivity.class, new Intent());
		TestSupport.waitFor(() -> count(mine, R.id.listView) > 0);
		// The last row is the finished, unrated reservation that this test rates.
		int at = count(mine, R.id.listView) - 1;
		assertEquals(2, reservation(mine, at).getState());
		assertEquals(0, reservation(mine, at).getRated());
		row(mine, R.id.listView, at).findViewById(R.id.buttonListItemCommunityServiceReservationRate).performClick();
		// The rate screen is started by hand from the recorded intent, and answer later hands its
		// result back to my reservations.
		IntentForResult asked = shadowOf(mine).getNextStartedActivityForResult();
		CommunityServiceRateActivity rate = start(CommunityServiceRateActivity.class, asked.intent);
		((RatingBar) rate.findViewById(R.id.ratingCommunityServiceRateSpeed)).setRating(4);
		((RatingBar) rate.findViewById(R.id.ratingCommunityServiceRateAttitude)).setRating(5);
		((RatingBar) rate.findViewById(R.id.ratingCommunityServiceRateResult)).setRating(5);
		((EditText) rate.findViewById(R.id.textCommunityServiceRateInput)).setText("办理顺利");
		rate.findViewById(R.id.buttonCommunityServiceRateSubmit).performClick();
		TestSupport.waitFor(rate::isFinishing);
		answer(mine, asked, rate);
		// After answer, the row's model shows the reservation as rated.
		assertEquals(1, reservation(mine, at).getRated());

		// A newly started list shows that the rating was kept on the server.
		CommunityServiceReservationsActivity again = start(CommunityServiceReservationsActivity.class, new Intent());
		TestSupport.waitFor(() -> count(again, R.id.listView) > 0);
		assertEquals(1, reservation(again, count(again, R.id.listView) - 1).getRated());
	}
}

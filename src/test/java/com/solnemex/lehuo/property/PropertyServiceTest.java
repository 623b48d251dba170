/*
 * Drives the property-service screens under Robolectric, starting from the life hub's tile, while
 * signed in through setUp. Each test moves from screen to screen with next and waits on list
 * counts, because the lists fill after the screen opens. The helpers myReports, position and
 * report find a report by its description rather than by a fixed row, so the tests do not depend
 * on where the server places it in the list. The report test cancels a report it has just created.
 * The rating test works on the lamp report that the server already holds.
 */
package com.solnemex.lehuo.property;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.click;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.dialogText;
import static com.solnemex.lehuo.TestSupport.fromHub;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.pickImage;
import static com.solnemex.lehuo.TestSupport.popupButton;
import static com.solnemex.lehuo.TestSupport.row;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.anewlehuo.PMAnnounce;
import com.solnemex.lehuo.activity.anewlehuo.PMAnnounce_Detail;
import com.solnemex.lehuo.activity.propertyservice.PropertyNoticeActivity;
import com.solnemex.lehuo.activity.propertyservice.PropertyRateActivity;
import com.solnemex.lehuo.activity.propertyservice.PropertyReportReportActivity;
import com.solnemex.lehuo.activity.propertyservice.PropertySearchActivity;
import com.solnemex.lehuo.activity.propertyservice.PropertyServiceActivity;
import com.solnemex.lehuo.model.PMAnnouceModel;
import com.solnemex.lehuo.model.propertyservice.PropertyNoticeModel;
import com.solnemex.lehuo.model.propertyservice.PropertyReportModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.StandInServer;

/** Property service (物业服务) of the life hub: notices, fault reports, my reports, cancel and rate. */
@RunWith(RobolectricTestRunner.class)
public class PropertyServiceTest {

	/** The life hub's tile of the property service. */
	private static final int PROPERTY_TILE = 4;

	/**
	 * Runs before each test so every screen opens as a signed-in user; this class uses
	 * signInImproved, while PublicAccountsTest uses plain signIn.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.signInImproved("13800000001");
	}

	/**
	 * Opens my reports through the service screen's search entry and returns once the list has at
	 * least one row. Calling it again from the same service screen fetches a new list, which shows
	 * the server's state rather than the old adapter's.
	 */
	private static PropertySearchActivity myReports(PropertyServiceActivity service) throws Exception {
		service.findViewById(R.id.rl_property_service_search).performClick();
		PropertySearchActivity mine = next(service, PropertySearchActivity.class);
		TestSupport.waitFor(() -> count(mine, R.id.listView) > 0);
		return mine;
	}

	/**
	 * Scans the rows in order and returns the first one whose description matches. Instead of
	 * returning -1 it throws an AssertionError that names the description, so a missing report
	 * fails the test right at the lookup.
	 */
	private static int position(PropertySearchActivity mine, String description) {
		for (int i = 0; i < count(mine, R.id.listView); i++) {
			if (report(mine, i).getDescription().equals(description)) {
				return i;
			}
		}
		throw new AssertionError("not among my reports: " + description);
	}

	/**
	 * Reads the adapter's model at that position rather than the row's views, so the asserts check
	 * the data itself.
	 */
	private static PropertyReportModel report(PropertySearchActivity mine, int position) {
		return (PropertyReportModel) rows(mine, R.id.listView).getItem(position);
	}

	@Test
	public void noticesOfTheCommunityAndOneOpened() throws Exception {
		// Goes through the hub tile and then the interaction entry to the announcement list;
		// waiting for exactly three rows both syncs with the load and checks the count.
		PropertyServiceActivity service = fromHub(PROPERTY_TILE, PropertyServiceActivity.class);
		service.findViewById(R.id.rl_property_service_interaction).performClick();
		PMAnnounce notices = next(service, PMAnnounce.class);
		TestSupport.waitFor(() -> count(notices, R.id.lstv) == 3);
		// Row 0 is the newest notice, which carries both its title and its community name.
		PMAnnouceModel newest = (PMAnnouceModel) rows(notices, R.id.lstv).getItem(0);
		assertEquals("端午节社区活动报名", newest.getTitle());
		assertEquals("翠苑一区", newest.getCommunityName());

		// Clicking row 1 opens that notice's detail, whose title must be the second notice's
		// title.
		click(notices, R.id.lstv, 1);
		PMAnnounce_Detail detail = next(notices, PMAnnounce_Detail.class);
		assertEquals("小区停水通知", text(detail, R.id.title_tv));

		// the notice list a property notice push opens
		PropertyNoticeActivity pushed = start(PropertyNoticeActivity.class, new Intent());
		// Started directly with an empty Intent; this list holds the same three notices, and row 1
		// is again the water-cut notice.
		TestSupport.waitFor(() -> count(pushed, R.id.listView) == 3);
		PropertyNoticeModel notice = (PropertyNoticeModel) rows(pushed, R.id.listView).getItem(1);
		assertEquals("小区停水通知", notice.getTitle());
		assertTrue(notice.getContent().startsWith("因管道检修"));
	}

	@Test
	public void faultReportedWithImageThenSeenAndCancelled() throws Exception {
		PropertyServiceActivity service = fromHub(PROPERTY_TILE, PropertyServiceActivity.class);
		service.findViewById(R.id.rl_property_service_report).performClick();
		PropertyReportReportActivity report = next(service, PropertyReportReportActivity.class);
		((EditText) report.findViewById(R.id.textCommunityPropertyReportPhone)).setText("13800000001");
		((EditText) report.findViewById(R.id.textCommunityPropertyReportContact)).setText("张伟");
		((EditText) report.findViewById(R.id.address_et)).setText("翠苑一区5幢");

		// an empty report is not sent
		report.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		// Both checks are needed: the screen could stay open and still have started another one.
		assertFalse(report.isFinishing());
		assertNull(shadowOf(report).getNextStartedActivity());

		((EditText) report.findViewById(R.id.textCommunityPropertyReportQuestion)).setText("5幢楼顶\"漏水\"");
		// Attaches one picked image, so the list must later show exactly one image for this
		// report. The quoted description has to come back unchanged through the list.
		pickImage(report, R.id.gridCommunityPropertyReportPhoto);
		report.findViewById(R.id.buttonCommunityPropertyReportSubmit).performClick();
		// Sending is asynchronous; the report screen finishes once the server has answered.
		TestSupport.waitFor(report::isFinishing);

		// Reopened from the service screen, so the list is fetched again and now holds the new
		// report.
		PropertySearchActivity mine = myReports(service);
		int at = position(mine, "5幢楼顶\"漏水\"");
		// A new report has state 0. The existing lamp report has state 2, which is compared as a
		// string on the next lines.
		assertEquals(0, report(mine, at).getState());
		assertEquals(1, report(mine, at).getImages().size());
		assertEquals("2", "" + report(mine, position(mine, "3幢楼道灯不亮")).getState());

		// cancel it: the undo button of its row, then the menu's undo
		View row = row(mine, R.id.listView, at);
		// The undo button must be visible on the new report's row before it is pressed.
		assertEquals(View.VISIBLE, row.findViewById(R.id.buttonListItemCommunityPropertyReportUndo).getVisibility());
		row.findViewById(R.id.buttonListItemCommunityPropertyReportUndo).performClick();
		// Button 0 of the popup is the undo choice.
		popupButton(0);
		// State 3 marks a cancelled report, and the row's state text must then be the cancelled
		// string.
		TestSupport.waitFor(() -> report(mine, at).getState() == 3);
		assertEquals(mine.getString(R.string.community_property_report_item_state_cancelled),
				text(row(mine, R.id.listView, at), R.id.textListItemCommunityPropertyReportState));

		// A freshly fetched list shows that the cancellation was stored on the server, not only in
		// the adapter.
		PropertySearchActivity again = myReports(service);
		assertEquals(3, report(again, position(again, "5幢楼顶\"漏水\"")).getState());
	}

	@Test
	public void finishedReportRatedOnceAllItemsHaveStars() throws Exception {
		PropertyServiceActivity service = fromHub(PROPERTY_TILE, PropertyServiceActivity.class);
		// The lamp report is found by its description and must start unrated, with rated equal to
		// 0.
		PropertySearchActivity mine = myReports(service);
		int at = position(mine, "3幢楼道灯不亮");
		assertEquals(0, report(mine, at).getRated());
		row(mine, R.id.listView, at).findViewById(R.id.buttonListItemCommunityPropertyReportRate).performClick();
		// Robolectric records the rate screen's intent without launching it, so the test starts
		// that screen itself and later feeds the result back with answer.
		IntentForResult asked = shadowOf(mine).getNextStartedActivityForResult();
		PropertyRateActivity rate = start(PropertyRateActivity.class, asked.intent);

		// without stars the server refuses, and the app says why
		rate.findViewById(R.id.buttonCommunityPropertyRateSubmit).performClick();
		// Waits for a dialog to appear, then checks its message; the rate screen must stay open.
		TestSupport.waitFor(() -> dialogText() != null);
		assertEquals("请为每一项评分", dialogText());
		assertFalse(rate.isFinishing());

		((RatingBar) rate.findViewById(R.id.ratingCommunityPropertyRateSpeed)).setRating(5);
		((RatingBar) rate.findViewById(R.id.ratingCommunityPropertyRateAttitude)).setRating(4);
		((RatingBar) rate.findViewById(R.id.ratingCommunityPropertyRateResult)).setRating(5);
		((EditText) rate.findViewById(R.id.textCommunityPropertyRateInput)).setText("修得\"很快\"");
		// All three items now have stars, and the remark contains quotes that must reach the
		// server unchanged.
		rate.findViewById(R.id.buttonCommunityPropertyRateSubmit).performClick();
		TestSupport.waitFor(rate::isFinishing);
		// Delivers the rate screen's result to my reports, after which the row's model shows rated
		// as 1.
		answer(mine, asked, rate);
		assertEquals(1, report(mine, at).getRated());
		// Finds the pmFeedbacks record whose Id is this report's id and compares the Remark inside
		// its Rate object.
		assertEquals("修得\"很快\"", StandInServer.str(StandInServer.find("pmFeedbacks", "Id", report(mine, at).getId()).getAsJsonObject("Rate"), "Remark"));
		// Once a row is rated, its rate button is disabled.
		assertFalse(row(mine, R.id.listView, at).findViewById(R.id.buttonListItemCommunityPropertyReportRate).isEnabled());

		// A freshly fetched list shows that the rating was stored.
		PropertySearchActivity again = myReports(service);
		assertEquals(1, report(again, position(again, "3幢楼道灯不亮")).getRated());
	}
}

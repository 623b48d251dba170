/*
 * Tests cover the love bank's task hall, accepting a task, and my score page. A task is published
 * through the app's own async tasks, found in the hall by its content, accepted by clicking its
 * state view, and then the acceptance and the task are cancelled through the app's tasks as well.
 * The two helpers search the hall's rows and my published list by exact content.
 */
package com.solnemex.lehuo.life;

import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.run;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.lovebank.LoveBankScoreActivity;
import com.solnemex.lehuo.activity.lehuo.lovebank.LoveBankTaskActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.lehuo.lovebank.LoveBankAcceptCancelAsyncTask;
import com.solnemex.lehuo.asynctask.lehuo.lovebank.LoveBankPublishCancelAsyncTask;
import com.solnemex.lehuo.asynctask.lehuo.lovebank.LoveBankPublishCreateAsyncTask;
import com.solnemex.lehuo.asynctask.lehuo.lovebank.LoveBankPublishJobsAsyncTask;
import com.solnemex.lehuo.model.LoveBankJobModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The love bank (爱心银行): the task hall, where a task is accepted, and my score. No screen of the
 * app publishes or cancels a task, so those run through the app's own tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoveBankTest {

	/**
	 * The content includes a comma and escaped quotes. Both helpers match it with equals, so it
	 * has to come back from the server character for character.
	 */
	private static final String TASK = "帮独居老人买菜，借\"梯子\"";

	/** The hall's row of the task, or -1. */
	private static int row(LoveBankTaskActivity hall, String content) {
		// The count is read again on each pass. The first matching index is returned, or -1 when
		// there is none, which the waits use until the row appears.
		for (int i = 0; i < count(hall, R.id.listView); i++) {
			if (((LoveBankJobModel) rows(hall, R.id.listView).getItem(i)).getContent().equals(content)) {
				return i;
			}
		}
		return -1;
	}

	/** My published tasks' IDs with that content. */
	private static int published(String content) throws Exception {
		// Returns the ID of the first published task with that content, or 0 when there is none.
		// The end of the first test relies on this 0 after cancelling.
		ModelListEvent mine = (ModelListEvent) run(new LoveBankPublishJobsAsyncTask(0));
		for (ModelInterface job : mine.getModelList()) {
			if (((LoveBankJobModel) job).getContent().equals(content)) {
				return ((LoveBankJobModel) job).getId();
			}
		}
		return 0;
	}

	@Test
	public void taskPublishedThenAcceptedInTheHallThenCancelled() throws Exception {
		TestSupport.signInImproved("13800000001");
		// Published for the current user's community, so that the hall this user opens lists it.
		run(new LoveBankPublishCreateAsyncTask(TASK, AppUser.getCurrent().getCommunityId(), "2016-12-01 09:00",
				"2016-12-01 10:00", 2, "张伟", "13800000001"));
		int id = published(TASK);
		// A positive ID shows that the publish reached my published list.
		assertTrue(id > 0);

		LoveBankTaskActivity hall = start(LoveBankTaskActivity.class, new Intent());
		TestSupport.waitFor(() -> row(hall, TASK) >= 0);
		int position = row(hall, TASK);
		LoveBankJobModel job = (LoveBankJobModel) rows(hall, R.id.listView).getItem(position);
		// Not accepted yet, so the click below is what changes it.
		assertFalse(job.isAccepted());
		TestSupport.row(hall, R.id.listView, position).findViewById(R.id.textListItemCommunityLoveBankJobState).performClick();
		// The wait is on this same model object, so it holds only if the accept updates the object
		// in place.
		TestSupport.waitFor(job::isAccepted);

		// the hall opened again shows it accepted; then the acceptance and the task are cancelled
		LoveBankTaskActivity again = start(LoveBankTaskActivity.class, new Intent());
		TestSupport.waitFor(() -> row(again, TASK) >= 0);
		assertTrue(((LoveBankJobModel) rows(again, R.id.listView).getItem(row(again, TASK))).isAccepted());
		// The acceptance is cancelled before the task itself, and then the task must be gone from
		// my published list.
		run(new LoveBankAcceptCancelAsyncTask(id));
		run(new LoveBankPublishCancelAsyncTask(id));
		assertEquals(0, published(TASK));
	}

	@Test
	public void myScoreWithItsRecords() throws Exception {
		TestSupport.signInImproved("13800000001");
		LoveBankScoreActivity score = start(LoveBankScoreActivity.class, new Intent());
		// Waits until the total arrives, then checks the target and the two score records.
		TestSupport.waitFor(() -> text(score, R.id.textCommunityLoveBankInfoScoreTotal).equals("15"));
		assertEquals("100", text(score, R.id.textCommunityLoveBankInfoScoreTarget));
		assertEquals(2, count(score, R.id.listView));
	}

	@Test
	public void scoreWithoutAnIdCardReportsTheRefusal() throws Exception {
		TestSupport.signIn("13800000002");
		LoveBankScoreActivity score = start(LoveBankScoreActivity.class, new Intent());
		TestSupport.waitFor(() -> TestSupport.dialogText() != null);
		assertEquals("请先完善身份证信息", TestSupport.dialogText());
		// After the refusal, the total stays empty.
		assertEquals("", text(score, R.id.textCommunityLoveBankInfoScoreTotal));
	}
}

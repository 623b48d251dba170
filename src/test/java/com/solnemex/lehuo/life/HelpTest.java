/*
 * Robolectric tests drive the neighbourhood-help screens the way a user would: the community list,
 * its search and add screens, a help's detail, and the signed-in user's own list. Each test signs
 * in, starts a screen and then uses TestSupport.waitFor until the rows or text that an
 * asynchronous load fills are there. A screen that the list opens for a result is started
 * separately from the intent the list queued, and its result is handed back to the list with
 * answer. The helpers below keep these steps in one order for reading a row, opening a row,
 * searching and adding.
 */
package com.solnemex.lehuo.life;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.click;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.menu;
import static com.solnemex.lehuo.TestSupport.pull;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpActivity;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpAddActivity;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpDetailActivity;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpSearchActivity;
import com.solnemex.lehuo.activity.me.MyNeighbourhoodHelpActivity;
import com.solnemex.lehuo.asynctask.lehuo.neighbourhoodhelp.NeighbourhoodHelpAddAsyncTask;
import com.solnemex.lehuo.model.lehuo.neighbourhoodhelp.NeighbourhoodHelpModel;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Neighbourhood help (邻里互助) of the signed-in user's community, as the life hub opens it. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Before
	public void setUp() {
		// Every test starts as this user. The paging test then signs in under another number and
		// adds its own 31 helps, so its exact counts rest on those helps alone.
		TestSupport.signIn("13800000001");
	}

	private static NeighbourhoodHelpModel help(Activity list, int position) {
		// Reads the adapter's model at the position rather than the row's views, so titles and
		// user IDs are checked as they were loaded. The cast assumes the list's adapter holds
		// NeighbourhoodHelpModel items.
		return (NeighbourhoodHelpModel) rows(list, R.id.listView).getItem(position);
	}

	/** Clicks the list's row, which opens the help's detail for a result. */
	private static IntentForResult open(Activity list, int position) {
		// The click has to come first, because getNextStartedActivityForResult returns the intent
		// that this click queued, or null if the click started nothing for a result.
		click(list, R.id.listView, position);
		return shadowOf(list).getNextStartedActivityForResult();
	}

	/** Searches the list's helps for the key; an empty key shows them all again. */
	private static void search(Activity list, String key) {
		// Robolectric only records the start that the search entry asks for, so the search screen
		// is started here from the recorded intent.
		IntentForResult asked = menu(list, R.id.ll_search);
		NeighbourhoodHelpSearchActivity search = start(NeighbourhoodHelpSearchActivity.class, asked.intent);
		((EditText) search.findViewById(R.id.search_et)).setText(key);
		search.findViewById(R.id.search_btn).performClick();
		// Handing the search screen's result back to the list is what makes the list reload with
		// the key; the callers then wait for the new count.
		answer(list, asked, search);
	}

	/**
	 * Only types the fields and posts, without waiting. The caller decides whether to wait for
	 * isFinishing (an accepted post) or to check that the screen stayed open (a refused one).
	 */
	private static NeighbourhoodHelpAddActivity add(Activity list, IntentForResult asked, String title, String content) {
		NeighbourhoodHelpAddActivity add = start(NeighbourhoodHelpAddActivity.class, asked.intent);
		((EditText) add.findViewById(R.id.title_et)).setText(title);
		((EditText) add.findViewById(R.id.content_et)).setText(content);
		add.findViewById(R.id.button_post).performClick();
		return add;
	}

	@Test
	public void helpSearchedByKeyThenAddedAndShownInDetail() throws Exception {
		NeighbourhoodHelpActivity list = start(NeighbourhoodHelpActivity.class, new Intent());
		// The list starts empty and fills asynchronously, so the count is taken only after the
		// first load; all is the unfiltered count that the later checks build on.
		TestSupport.waitFor(() -> count(list, R.id.listView) > 0);
		int all = count(list, R.id.listView);

		search(list, "梯子");
		// The key 梯子 matches exactly one help, so the filtered list must shrink to one row.
		TestSupport.waitFor(() -> count(list, R.id.listView) == 1);
		assertEquals("求借梯子", help(list, 0).get_title());

		// the key stays for the refresh after the add, till a search with an empty key
		IntentForResult asked = menu(list, R.id.ll_add);
		NeighbourhoodHelpAddActivity add = add(list, asked, "帮忙收快递", "下午不在家，请邻居帮忙代收一个快递。");
		// The add screen finishes only after a successful post, and only then is its result given
		// to the list.
		TestSupport.waitFor(add::isFinishing);
		answer(list, asked, add);
		// The new help does not contain 梯子, so after the refresh that follows the add the filtered
		// count is still one.
		TestSupport.waitFor(() -> count(list, R.id.listView) == 1);
		assertEquals("求借梯子", help(list, 0).get_title());
		search(list, "");
		// With the key cleared, the count must be all + 1, and the newest help comes first, so row
		// 0 is the one just added.
		TestSupport.waitFor(() -> count(list, R.id.listView) == all + 1);
		assertEquals("帮忙收快递", help(list, 0).get_title());

		// Opens row 0, the new help, and starts its detail from the intent the list queued.
		NeighbourhoodHelpDetailActivity detail = start(NeighbourhoodHelpDetailActivity.class, open(list, 0).intent);
		TestSupport.waitFor(() -> text(detail, R.id.title).equals("帮忙收快递"));
		assertEquals("下午不在家，请邻居帮忙代收一个快递。", text(detail, R.id.content));
		// The poster's name comes from the user signed in by setUp, not from anything typed on the
		// add screen.
		assertEquals("老张", text(detail, R.id.name));
	}

	@Test
	public void myHelpRemovedFromItsDetailAndSharedFromAnother() throws Exception {
		MyNeighbourhoodHelpActivity mine = start(MyNeighbourhoodHelpActivity.class, new Intent());
		TestSupport.waitFor(() -> count(mine, R.id.listView) > 0);
		// before is the number of my helps. Each of them must carry user ID 1, which ties this
		// list to the user signed in by setUp.
		int before = count(mine, R.id.listView);
		for (int i = 0; i < before; i++) {
			assertEquals(1, help(mine, i).get_userId());
		}

		IntentForResult asked = open(mine, 0);
		NeighbourhoodHelpDetailActivity detail = start(NeighbourhoodHelpDetailActivity.class, asked.intent);
		TestSupport.waitFor(() -> text(detail, R.id.title).length() > 0);
		// The delete row is shown on this detail because the help was opened from my own list.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_delete).getVisibility());
		detail.findViewById(R.id.bt_delete).performClick();
		TestSupport.waitFor(detail::isFinishing);
		// Giving the finished detail's result back makes my list reload, so the count should drop
		// by one.
		answer(mine, asked, detail);
		TestSupport.waitFor(() -> count(mine, R.id.listView) == before - 1);

		// a neighbour's help: no delete, but it can be shared
		NeighbourhoodHelpDetailActivity other = start(NeighbourhoodHelpDetailActivity.class,
				new Intent().putExtra("neighbourhoodHelpId", 1).putExtra("userId", 2));
		TestSupport.waitFor(() -> text(other, R.id.title).equals("求借梯子"));
		assertEquals(View.GONE, other.findViewById(R.id.rl_delete).getVisibility());
		// The last share is captured before the click, so that the wait below can tell a new share
		// from one an earlier test left; it compares by identity.
		OnekeyShare shared = OnekeyShare.getLastShare();
		other.findViewById(R.id.ib_share).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> OnekeyShare.getLastShare() != shared);
		assertEquals("我分享了邻里互助", OnekeyShare.getLastShare().getTitle());
	}

	@Test
	public void thirtyOneOfMyHelpsPageToTheLastThoughLaterPagesSendNoTotal() throws Exception {
		// Adds 31 helps under a fresh user. With pages of 15, the list should show 15, then 30
		// after a scroll, then 31 after another.
		TestSupport.signIn("13900002302");
		for (int i = 1; i <= 31; i++) {
			// Runs the app's own add task directly, with no screen, before the list is opened.
			TestSupport.run(new NeighbourhoodHelpAddAsyncTask("求助" + i, "请邻居帮忙", new ArrayList<>()));
		}
		MyNeighbourhoodHelpActivity mine = start(MyNeighbourhoodHelpActivity.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.listView);
		for (int shown : new int[] { 15, 30, 31 }) {
			TestSupport.waitFor(() -> count(list) == shown);
			// Selecting the last shown row, offset by any header views, scrolls to the end, which
			// asks for the next page. For example, with shown = 15 this selects header count + 14.
			list.setSelection(list.getHeaderViewsCount() + shown - 1);
		}

		// a search's key stays for the refresh after it: 求助1 and 求助10 to 求助19
		search(mine, "求助1");
		// Waits for the filtered count of 11 to arrive.
		TestSupport.waitFor(() -> count(list) == 11);
		// pull triggers the list's pull-to-refresh. The count must stay at 11 rather than go back
		// to 31.
		pull(list);
		TestSupport.waitFor(() -> count(list) == 11);
	}

	@Test
	public void helpWithAnEmptyContentRefused() throws Exception {
		NeighbourhoodHelpActivity list = start(NeighbourhoodHelpActivity.class, new Intent());
		TestSupport.waitFor(() -> count(list, R.id.listView) > 0);

		// an empty content is not sent
		NeighbourhoodHelpAddActivity add = add(list, menu(list, R.id.ll_add), "求助", "");
		// An always-true condition gives the post nothing to wait for. The checks after it show
		// that nothing was sent: the screen is still open and no dialog text is shown.
		TestSupport.waitFor(() -> true);
		assertFalse(add.isFinishing());
		assertNull(TestSupport.dialogText());

		// blanks pass the screen's check, and the server's refusal is reported
		((EditText) add.findViewById(R.id.content_et)).setText("   ");
		add.findViewById(R.id.button_post).performClick();
		TestSupport.waitFor(() -> TestSupport.dialogText() != null);
		// The refusal is the server's reply shown in a dialog, and the screen stays open so the
		// content can be corrected.
		assertEquals("请填写标题和内容", TestSupport.dialogText());
		assertFalse(add.isFinishing());
	}
}

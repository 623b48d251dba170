/*
 * Checks the public accounts of the signed-in user's community: the list opened from the hub's
 * interaction tile, a chat started from it, the interaction screen's view of the same accounts,
 * and a search by name. Each test signs in first, then follows the screens with next and waits on
 * list counts, because the lists load after the screen opens. A message sent in a chat is checked
 * on the receiving side with TestSupport.lastReceived, keyed by the account's object id.
 */
package com.solnemex.lehuo.property;

import static com.solnemex.lehuo.TestSupport.click;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.fromHub;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static com.solnemex.lehuo.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.communityinteraction.CommunityInteractionActivity;
import com.solnemex.lehuo.activity.publicusers.PublicInteractionActivity;
import com.solnemex.lehuo.activity.publicusers.PublicInteractionSearchActivity;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.model.publicusers.CompanyPublicUsersModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Public accounts (社区互动) of the signed-in user's community: the list, search, and a chat with one. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountsTest {

	/** The life hub's tile of the community interaction. */
	private static final int INTERACTION_TILE = 2;

	/**
	 * Every test needs a signed-in user, because the accounts listed belong to that user's
	 * community.
	 */
	@Before
	public void setUp() {
		TestSupport.signIn("13800000001");
	}

	/**
	 * Takes any Activity, because both the list screen and the search screen keep UserModel rows
	 * in R.id.listView.
	 */
	private static UserModel account(android.app.Activity list, int position) {
		return (UserModel) rows(list, R.id.listView).getItem(position);
	}

	@Test
	public void accountsOfTheCommunityListedAndOneSentAMessage() throws Exception {
		PublicInteractionActivity list = fromHub(INTERACTION_TILE, PublicInteractionActivity.class);
		assertEquals("社区互动", text(list, R.id.tv_titlebar));
		// Waits for any rows before asserting exactly two, so a slow load does not fail the count.
		TestSupport.waitFor(() -> count(list, R.id.listView) > 0);
		assertEquals(2, count(list, R.id.listView));
		assertEquals("翠苑社区居委会", account(list, 0).getName());

		click(list, R.id.listView, 0);
		ChatActivity chat = next(list, ChatActivity.class);
		// The chat title fills in only after the chat loads, so the test waits on it instead of
		// checking at once.
		TestSupport.waitFor(() -> text(chat, R.id.tv_chat_title).equals("翠苑社区居委会"));
		type(chat, R.id.et_chat_message, "3幢楼道灯坏了");
		chat.findViewById(R.id.btn_chat_send).performClick();
		// The typed text must arrive at the account whose object id row 0 holds.
		assertEquals("3幢楼道灯坏了", TestSupport.lastReceived(account(list, 0).getObjectId()).getText());

		// the community's accounts with their menus, as the interaction screen lists them
		CommunityInteractionActivity interaction = start(CommunityInteractionActivity.class, new Intent());
		// The interaction screen lists the same two accounts as CompanyPublicUsersModel items; the
		// first one has one menu entry.
		TestSupport.waitFor(() -> count(interaction, R.id.listView) == 2);
		CompanyPublicUsersModel first = (CompanyPublicUsersModel) rows(interaction, R.id.listView).getItem(0);
		assertEquals("翠苑社区居委会", first.getName());
		assertEquals(1, first.getMenulist().size());
	}

	@Test
	public void accountsSearchedByNameAndOneFollowedAndOpened() throws Exception {
		PublicInteractionActivity list = fromHub(INTERACTION_TILE, PublicInteractionActivity.class);
		list.findViewById(R.id.ll_publicuser_search).performClick();
		PublicInteractionSearchActivity search = next(list, PublicInteractionSearchActivity.class);

		// an empty search is not sent
		search.findViewById(R.id.bt_search).performClick();
		// The toast text and the still-empty list together show that the empty search went
		// nowhere.
		assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(search, R.id.listView));

		((EditText) search.findViewById(R.id.et_search)).setText("卫生");
		search.findViewById(R.id.bt_search).performClick();
		// The query matches exactly one account by its name.
		TestSupport.waitFor(() -> count(search, R.id.listView) == 1);
		assertEquals("翠苑社区卫生服务站", account(search, 0).getName());

		// Clicking the match opens a chat with that account, titled with its name.
		click(search, R.id.listView, 0);
		ChatActivity chat = next(search, ChatActivity.class);
		TestSupport.waitFor(() -> text(chat, R.id.tv_chat_title).equals("翠苑社区卫生服务站"));

		// a name no account has finds none
		((EditText) search.findViewById(R.id.et_search)).setText("没有这个号");
		search.findViewById(R.id.bt_search).performClick();
		// A query with no match empties the list, and no screen is started.
		TestSupport.waitFor(() -> count(search, R.id.listView) == 0);
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}

/*
 * Drives the chat screens through the app's sign-in and the EMClient chat client working against
 * the local server. Each test starts signed in as one phone's user. send opens ChatActivity with
 * an objectId extra and presses send once per text, and receive delivers a text as if from another
 * user. messages, last and rowText read the message list's adapter and inflate its rows, and run
 * waits on a TaskArchon's loaded event to hand back a task's model.
 */
package com.solnemex.lehuo.chat;

import static com.solnemex.lehuo.TestSupport.confirmDialog;
import static com.solnemex.lehuo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodChatUserActivity;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.chat.ChatContactsDataAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionAddAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionRemoveAsyncTask;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.chat.activity.ChatLoginActivity;
import com.solnemex.lehuo.chat.activity.ChatMainActivity;
import com.solnemex.lehuo.chat.activity.ChatMessageActivity;
import com.solnemex.lehuo.chat.widget.chatrow.EaseChatRowMy;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.chat.ChatContactsDataModel;
import com.solnemex.lehuo.model.login.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Chat over the chat stand-in: sign-in, chats with a neighbour and a merchant, the lists, contacts. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** The object ids (chat user names) of 老张, who keeps a store, and of 王阿姨 (seed.json). */
	private static final String MERCHANT = "3f6b2a1c9d8e4f70a1b2c3d4e5f60001",
			NEIGHBOUR = "3f6b2a1c9d8e4f70a1b2c3d4e5f60003";

	@Before
	public void setUp() {
		// Every test runs as this phone's user, so chat is already logged in with that user's
		// object id when each test begins.
		TestSupport.signIn("13800000002");
	}

	@Test
	public void signsInToChatAsTheAppsUser() {
		assertTrue(AppUser.hasObjectId());
		assertEquals(AppUser.getCurrent().getObjectId(), EMClient.getInstance().getCurrentUser());
		// Logging chat out first makes ChatLoginActivity do the login itself; afterwards chat's
		// user is the app's user again, the screen forwards to ChatMessageActivity, and it
		// finishes.
		EMClient.getInstance().logout(false, null);
		ChatLoginActivity login = Robolectric.buildActivity(ChatLoginActivity.class).setup().get();
		assertEquals(AppUser.getCurrent().getObjectId(), EMClient.getInstance().getCurrentUser());
		assertEquals(ChatMessageActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void chatsWithANeighbourAndAMerchantKeepTheirOwnMessages() throws Exception {
		// Two ChatActivity instances stay open at once, so each must keep its own list; the title
		// is resolved from the object id later, which is why waitFor polls for it.
		ActivityController<ChatActivity> neighbour = send(NEIGHBOUR, "在家吗？", "借个梯子");
		TestSupport.waitFor(() -> "王阿姨".equals(text(neighbour.get(), R.id.tv_chat_title)));
		ActivityController<ChatActivity> merchant = send(MERCHANT, "有货吗？", "送到3幢");
		TestSupport.waitFor(() -> "老张".equals(text(merchant.get(), R.id.tv_chat_title)));
		// last with 0 is the newest message and with 1 the one before it, so both sends appear in
		// order.
		assertEquals("送到3幢", last(messages(merchant.get()), 0).getText());
		assertEquals("有货吗？", last(messages(merchant.get()), 1).getText());
		// The merchant's reply carries an image src, and its row must inflate as EaseChatRowMy.
		receive(MERCHANT, "新品上架", "http://shop-api.example/Resources/Images/default.png");
		ListAdapter fromMerchant = messages(merchant.get());
		assertTrue(fromMerchant.getView(fromMerchant.getCount() - 1, null, new ListView(merchant.get())) instanceof EaseChatRowMy);

		// Counting before the reply lets the next check show that exactly one row reached the
		// neighbour's chat, not the merchant's.
		int before = messages(neighbour.get()).getCount();
		receive(NEIGHBOUR, "在的", null);
		ListAdapter list = messages(neighbour.get());
		assertEquals(before + 1, list.getCount());
		// After the reply arrives, the last text sent is second newest, so the reply was appended
		// at the end.
		assertEquals("借个梯子", last(list, 1).getText());
		// The incoming row shows the sender's display name, not the object id.
		assertEquals("王阿姨", rowText(neighbour.get(), list, list.getCount() - 1, R.id.tv_row_from));
		neighbour.destroy();
		merchant.destroy();
	}

	@Test
	public void aLinkGoesToAUserPickedFromTheChatUserList() throws Exception {
		// System.nanoTime makes the link unique, so the message checked below can only be the one
		// this test sent.
		String url = "http://api.community.example/link/" + System.nanoTime();
		NeighbourhoodChatUserActivity users = Robolectric.buildActivity(NeighbourhoodChatUserActivity.class,
				new Intent().putExtra(NeighbourhoodChatUserActivity.URL, url)).setup().get();
		ListView list = (ListView) users.findViewById(R.id.listView);
		// The user list loads from the server, and position returns -1 until the merchant's row is
		// there.
		TestSupport.waitFor(() -> position(list, MERCHANT) >= 0);
		list.performItemClick(null, position(list, MERCHANT), 0);
		// Picking a user raises a confirm dialog; confirming starts ChatActivity with an intent
		// that carries the link, which the chat sends once created.
		confirmDialog();
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
				shadowOf(users).getNextStartedActivity()).setup();
		assertEquals(url, last(messages(chat.get()), 0).getText());
		// recreated (turned), the screen does not send it again
		int sent = messages(chat.get()).getCount();
		// recreate rebuilds the activity as a rotation would, and the unchanged count shows the
		// link is not sent a second time.
		chat.recreate();
		assertEquals(sent, messages(chat.get()).getCount());
	}

	@Test
	public void theLoveBankTileOfTheLifeHubOpensItsChat() throws Exception {
		// fromHub clicks this tile of the public-service grid and starts the screen the click
		// opened.
		ChatActivity chat = TestSupport.fromHub(5, ChatActivity.class); // 爱心银行
		TestSupport.waitFor(() -> "爱心银行".equals(text(chat, R.id.tv_chat_title)));
	}

	@Test
	public void anEmptyMessageOrAnUnknownUserIsRefused() throws Exception {
		// With no objectId extra, the chat screen finishes itself during setup.
		assertTrue(Robolectric.buildActivity(ChatActivity.class).setup().get().isFinishing());

		// An object id the server does not know brings the user-not-found toast; with no texts,
		// send only opens the screen.
		ActivityController<ChatActivity> chat = send("nobody");
		TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The input is still empty, so send adds no row and toasts the empty-message string
		// instead.
		chat.get().findViewById(R.id.btn_chat_send).performClick();
		assertEquals(0, messages(chat.get()).getCount());
		assertEquals(chat.get().getString(R.string.chat_message_empty), ShadowToast.getTextOfLatestToast());
		chat.destroy();
	}

	@Test
	public void theConversationListShowsTheLatestMessage() throws Exception {
		// The chat is closed before the reply arrives; the conversation list then shows the reply
		// as the latest message, with an unread count of 1.
		send(NEIGHBOUR, "明天见").destroy();
		receive(NEIGHBOUR, "好的，明早八点", null);
		ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lv_chat_conversations);
		// The conversation just used is expected first in the list.
		assertEquals(NEIGHBOUR, ((EMConversation) list.getAdapter().getItem(0)).conversationId());
		assertEquals("好的，明早八点", rowText(main, list.getAdapter(), 0, R.id.tv_conversation_message));
		assertEquals("1", rowText(main, list.getAdapter(), 0, R.id.tv_conversation_unread));
	}

	@Test
	public void followingAndUnfollowingAddsAndRemovesTheChatContact() throws Exception {
		// Following through the app's task must also make the neighbour a chat contact; the
		// contact list is polled from the server because the add completes later.
		run(new NeighborhoodAttentionAddAsyncTask(3));
		TestSupport.waitFor(() -> EMClient.getInstance().contactManager().getAllContactsFromServer().contains(NEIGHBOUR));
		ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		// The contacts tab loads when clicked, and the new contact is expected in the last row.
		main.findViewById(R.id.tv_chat_main_contacts).performClick();
		TestSupport.waitFor(() -> contacts(main).getCount() > 0);
		assertEquals("王阿姨", rowText(main, contacts(main), contacts(main).getCount() - 1, R.id.tv_contact_name));

		run(new NeighborhoodAttentionRemoveAsyncTask(3));
		TestSupport.waitFor(() -> !EMClient.getInstance().contactManager().getAllContactsFromServer().contains(NEIGHBOUR));
		// The app server's contact data must drop the neighbour as well, not only the chat
		// client's list.
		ChatContactsDataModel model = (ChatContactsDataModel) run(
				new ChatContactsDataAsyncTask(AppUser.getCurrent().getObjectId()));
		for (ChatContactsDataModel.ContactsDataBean contact : model.getContactsData()) {
			assertFalse(NEIGHBOUR.equals(contact.getContactObjectId()));
		}
	}

	/** Opens the chat as its callers do and sends each text with the send button. */
	private static ActivityController<ChatActivity> send(String to, String... texts) {
		// An objectId extra is how the app's callers open a chat with a user.
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("objectId", to)).setup();
		ChatActivity chat = controller.get();
		int before = messages(chat).getCount();
		for (String text : texts) {
			((EditText) chat.findViewById(R.id.et_chat_message)).setText(text);
			chat.findViewById(R.id.btn_chat_send).performClick();
		}
		// This is checked without waiting, so each press of send must add its row at once.
		assertEquals(before + texts.length, messages(chat).getCount());
		return controller;
	}

	/** A message from the other user arrives; with src it carries a promotion image. */
	private static void receive(String from, String text, String src) {
		// The message is addressed to the signed-in user and marked as coming from the other user,
		// so it lands in their conversation as an incoming message.
		EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
		if (src != null) {
			message.setAttribute("src", src);
		}
		message.setFrom(from);
		EMClient.getInstance().chatManager().sendMessage(message);
	}

	/** Runs the task as the app's screens do and gives its model once it has loaded. */
	private static ModelInterface run(NetworkAsyncTask task) throws Exception {
		// A one-element array lets the lambda set the flag, since locals captured by a lambda must
		// be effectively final.
		final boolean[] done = new boolean[1];
		TaskArchon archon = new TaskArchon(App.getApplication(), 1);
		archon.setOnLoadedListener(event -> done[0] = true);
		archon.executeAsyncTask(task);
		// waitFor idles the main looper until the loaded listener has run, after which getModel
		// holds the loaded model.
		TestSupport.waitFor(() -> done[0]);
		return archon.getModel();
	}

	/** Where the list shows the user of that chat user name, or -1. */
	private static int position(ListView list, String objectId) {
		// getCount and getItemAtPosition include header and footer rows, so the index returned is
		// a raw list position that suits performItemClick; items that are not UserModel are
		// skipped.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof UserModel && objectId.equals(((UserModel) item).getObjectId())) {
				return i;
			}
		}
		return -1;
	}

	private static ListAdapter messages(ChatActivity chat) {
		return ((ListView) chat.findViewById(R.id.lv_chat_messages)).getAdapter();
	}

	/** The message so many places before the newest. */
	private static EMMessage last(ListAdapter messages, int back) {
		return (EMMessage) messages.getItem(messages.getCount() - 1 - back);
	}

	private static ListAdapter contacts(ChatMainActivity main) {
		return ((ListView) main.findViewById(R.id.lv_chat_contacts)).getAdapter();
	}

	private static String rowText(android.app.Activity activity, ListAdapter adapter, int position, int id) {
		// A fresh ListView on the activity serves as parent so the row inflates with list layout
		// parameters, and no convertView is reused.
		View row = adapter.getView(position, null, new ListView(activity));
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

/*
 * Robolectric tests that drive the neighbourhood circle screens through their real views, with one
 * seeded user signed in by phone number per test. Each test opens a screen, clicks or types into
 * it, then waits with TestSupport.waitFor until an asynchronous answer changes the list models or
 * a label, and checks those models rather than drawn pixels. Screens opened for a result follow
 * one order: started() captures the request, start() builds the child screen from it, and answer()
 * hands the child's result back. The private helpers at the end open the circle, its create screen
 * and its follow lists.
 */
package com.solnemex.lehuo.circle;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.row;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.started;
import static com.solnemex.lehuo.TestSupport.text;
import static com.solnemex.lehuo.TestSupport.toast;
import static com.solnemex.lehuo.TestSupport.type;
import static com.solnemex.lehuo.circle.CircleTests.bodies;
import static com.solnemex.lehuo.circle.CircleTests.clickRow;
import static com.solnemex.lehuo.circle.CircleTests.list;
import static com.solnemex.lehuo.circle.CircleTests.loaded;
import static com.solnemex.lehuo.circle.CircleTests.popupButton;
import static com.solnemex.lehuo.circle.CircleTests.settle;
import static com.solnemex.lehuo.circle.CircleTests.shown;
import static com.solnemex.lehuo.circle.CircleTests.string;
import static com.solnemex.lehuo.circle.CircleTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.RealTabs;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.me.favorite.MyFavoriteActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodAttentionActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodAttentionSearchActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommentDetailActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommentNewActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommentTab;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommunityActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateAtActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateTopicActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodLinkActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodNoticeActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodPersonActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodTopicActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodTopicDetailActivity;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodFavoriteModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPostModel;
import com.solnemex.lehuo.model.neighborhood.QuanZi_Topic;
import com.solnemex.lehuo.receiver.MyPushMessageReceiver;
import com.solnemex.lehuo.receiver.PromptReceiver;
import com.solnemex.lehuo.view.ultraideal.UserCommentTextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The neighbourhood circle: its posts, writing and removing them, comments and likes, topics, people
 * and follows, favourite links, the community a post goes to, and notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class,
		RealTabs.Local.class })
public class CircleTest {

	/** The object id (chat user name) of 小李 (seed.json). */
	private static final String LI = "3f6b2a1c9d8e4f70a1b2c3d4e5f60002";

	@Before
	public void setUp() {
		// Runs before each test and before any screen is built, since every screen here loads its
		// list asynchronously and the tests wait on that answer.
		TestSupport.startServer();
	}

	@Test
	public void circleListsThePosts() throws Exception {
		// setup() has already created, started and resumed the circle, but its list fills later,
		// which is why loaded() waits for the adapter's first event.
		ActivityController<NeighbourhoodActivity> circle = openCircle();
		ListView list = loaded(circle.get());
		// The whole body list is the failure message, so a miss prints every post the circle
		// holds.
		assertTrue(bodies(list).toString(), bodies(list).contains("#晨练# 今天下雨，改在楼道里练"));

		// its prompt receiver goes with it
		PromptReceiver receiver = ReflectionHelpers.getField(circle.get(), "receiver");
		// The receiver is read from the live activity before teardown, so the check below compares
		// that exact object, by identity, against the receivers still registered after destroy.
		circle.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.broadcastReceiver == receiver));
	}

	@Test
	public void writtenPostWithTopicMentionAndImageIsListed() throws Exception {
		// isOwn() at the end of this test only holds because this user writes the post.
		TestSupport.signIn("13800000001");
		ActivityController<NeighbourhoodActivity> circle = openCircle();
		loaded(circle.get());
		NeighbourhoodCreateActivity create = createScreen(circle.get());
		((EditText) create.findViewById(R.id.textNeighborhoodCreateInput)).append("楼下的桂花开了 ");

		// Topic, mention and image are each added through their own screen before submitting, and
		// the text typed first must survive all three.
		create.findViewById(R.id.buttonNeighborhoodCreateTopic).performClick();
		Intent topicRequest = started(create, NeighbourhoodCreateTopicActivity.class);
		NeighbourhoodCreateTopicActivity topic = start(NeighbourhoodCreateTopicActivity.class, topicRequest);
		((EditText) topic.findViewById(R.id.textNeighborhoodCreateTopicInput)).setText("赏花");
		// Done is pressed before answer() so the topic screen has a result to hand back.
		topic.findViewById(R.id.buttonNavigationDone).performClick();
		answer(create, topicRequest, topic);

		create.findViewById(R.id.buttonNeighborhoodCreateAt).performClick();
		Intent atRequest = started(create, NeighbourhoodCreateAtActivity.class);
		NeighbourhoodCreateAtActivity at = start(NeighbourhoodCreateAtActivity.class, atRequest);
		ListView follows = loaded(at);
		// Picking the first followed user makes exactly one mention, which the result checks just
		// below.
		clickRow(follows, 0);
		at.findViewById(R.id.buttonNavigationDone).performClick();
		// The chosen follows come back as an integer list under "EXTRA_AT"; one row clicked gives
		// one entry.
		ArrayList<Integer> ats = shadowOf(at).getResultIntent().getIntegerArrayListExtra("EXTRA_AT");
		assertEquals(1, ats.size());
		answer(create, atRequest, at);

		create.findViewById(R.id.buttonNeighborhoodCreateImage).performClick();
		// Lets the image panel open before its grid is read.
		settle();
		GridView images = (GridView) create.findViewById(R.id.gridNeighborhoodCreatePanelImage);
		// The grid is never drawn, so the clicked view for cell 0 is built straight from the
		// adapter.
		images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
		popupButton(string(R.string.popup_menu_neightborhood_create_image_album));
		Intent album = shadowOf(create).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// A real 40 by 30 PNG is written so the picked Uri points at an image that can be decoded.
		File png = File.createTempFile("flower", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// Answers the album pick as the gallery would: RESULT_OK with the file's Uri as data.
		shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		create.findViewById(R.id.buttonNavigationSubmit).performClick();
		// The create screen finishes only once the submission is done, so this waits on the send
		// itself.
		TestSupport.waitFor(create::isFinishing);
		// Pausing and resuming the circle makes it come back to the front, as after closing the
		// create screen.
		circle.pause().resume();
		ListView list = CircleTests.list(circle.get());
		// The adapter's event is already set from the first load, so the wait is on the list's
		// first body instead.
		TestSupport.waitFor(() -> !bodies(list).isEmpty() && bodies(list).get(0).startsWith("楼下的桂花开了"));
		NeighborhoodPostModel post = (NeighborhoodPostModel) rows(list).getItem(0);
		// The topic is added after the typed text, so "楼下的桂花开了 " plus the topic gives "楼下的桂花开了
		// #赏花#"; trim() drops any space at the edges.
		assertEquals("楼下的桂花开了 #赏花#", post.getContent().trim());
		assertEquals(1, post.getImages().size());
		assertTrue(post.isOwn());
	}

	@Test
	public void myPostTakesCommentsAndLikesAndIsRemoved() throws Exception {
		TestSupport.signIn("13800000001");
		ActivityController<NeighbourhoodActivity> circle = openCircle();
		// write() waits until the new post heads the list, so row 0 below is this post.
		ListView list = write(circle, "谁有多余的花盆？");
		NeighborhoodPostModel post = (NeighborhoodPostModel) rows(list).getItem(0);

		// shown() settles the list and maps the position to its laid-out child; the row's bar
		// button opens the circle's comment and like bar.
		shown(list, 0).findViewById(R.id.buttonListItemNeighborhoodPostBar).performClick();
		circle.get().findViewById(R.id.layoutNeighborhoodBarWrite).performClick();
		settle();
		((EditText) circle.get().findViewById(R.id.textNeighborhoodCommentInput)).setText("我家阳台有两个");
		circle.get().findViewById(R.id.buttonNeighborhoodCommentSubmit).performClick();
		// post() reads row 0 again on each poll, because the refreshed list may hold new model
		// objects.
		TestSupport.waitFor(() -> post(list).getWriteCount() == 1);
		assertEquals("我家阳台有两个", post(list).getWrites().get(0).getContent());

		shown(list, 0).findViewById(R.id.buttonListItemNeighborhoodPostBar).performClick();
		circle.get().findViewById(R.id.layoutNeighborhoodBarLike).performClick();
		TestSupport.waitFor(() -> post(list).isLiked());
		// The like is recorded under the name of the user signed in at the start.
		assertEquals("老张", post(list).getLikes().get(0).getUser());
		// Lets the bar from the first like close before it is opened again for the second press.
		settle();
		shown(list, 0).findViewById(R.id.buttonListItemNeighborhoodPostBar).performClick();
		circle.get().findViewById(R.id.layoutNeighborhoodBarLike).performClick();
		// A second like on the same post takes it back, leaving no likes.
		TestSupport.waitFor(() -> !post(list).isLiked());
		assertEquals(0, post(list).getLikeCount());

		// The first child of the written-comments layout is the comment written above.
		UserCommentTextView comment = (UserCommentTextView) ((ViewGroup) shown(list, 0)
				.findViewById(R.id.layoutListItemNeighborhoodPostCommentWrites)).getChildAt(0);
		// Calls the touch-up handler directly, as a tap on the comment's text would.
		comment.onTextClickUp(comment);
		// Deleting a comment asks first, so the popup's delete button has to be pressed.
		popupButton(string(R.string.popup_neighborhood_button_delete));
		TestSupport.waitFor(() -> post(list).getWriteCount() == 0);

		shown(list, 0).findViewById(R.id.textListItemNeighborhoodPostRemove).performClick();
		popupButton(string(R.string.popup_neighborhood_button_delete));
		TestSupport.waitFor(() -> !bodies(list).contains("谁有多余的花盆？"));
		// A newly built circle loads the list again, showing the post is gone there too and not
		// only from this screen's list.
		assertFalse(bodies(loaded(start(NeighbourhoodActivity.class, new Intent()))).contains("谁有多余的花盆？"));
	}

	@Test
	public void commentsReceivedAndSentOpenTheirPost() throws Exception {
		TestSupport.signIn("13800000001");
		// The comment centre holds its tabs as child activities in its LocalActivityManager,
		// reached by the tags "TAB_RECEIVE" and "TAB_POST".
		NeighbourhoodCommentTab center = start(NeighbourhoodCommentTab.class, new Intent());
		ListView received = loaded(center.getLocalActivityManager().getActivity("TAB_RECEIVE"));
		assertTrue(texts(received, NeighborhoodCommentModel::getContent).contains("我家有，来拿吧"));

		((TabHost) center.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		Activity sentTab = center.getLocalActivityManager().getActivity("TAB_POST");
		ListView sent = loaded(sentTab);
		List<String> comments = texts(sent, NeighborhoodCommentModel::getContent);
		assertTrue(comments.contains("好的，明天一起"));
		// A comment the user received must not show up among those they sent.
		assertFalse(comments.contains("我家有，来拿吧"));

		// The detail screen is started by the sent tab's activity, not by the comment centre,
		// hence next() on sentTab.
		clickRow(sent, comments.indexOf("好的，明天一起"));
		NeighbourhoodCommentDetailActivity detail = next(sentTab, NeighbourhoodCommentDetailActivity.class);
		ListView post = CircleTests.list(detail);
		// The detail list holds one row, the post the comment was written under.
		TestSupport.waitFor(() -> rows(post) != null && rows(post).getCount() == 1);
		assertEquals("早上在公园打太极，欢迎大家一起来 #晨练#", bodies(post).get(0));
	}

	@Test
	public void topicsHotRecommendedAndMineListTheirPosts() throws Exception {
		TestSupport.signIn("13800000001");
		NeighbourhoodTopicActivity topics = start(NeighbourhoodTopicActivity.class,
				new Intent().putExtra("TAB_TYPE", "topic1"));
		// Tab1 to Tab3 hold the hot, recommended and own topics in that order; each tab's activity
		// only exists once that tab has been selected.
		ListView hot = loaded(topics.getLocalActivityManager().getActivity("Tab1"));
		List<String> names = texts(hot, QuanZi_Topic::getTopic_title);
		// Only the first two hot topics are fixed in order; the rest of that list is not checked.
		assertEquals(Arrays.asList("#晨练#", "#邻里互助#"), names.subList(0, 2));
		topics.getTabHost().setCurrentTabByTag("Tab2");
		assertEquals(Arrays.asList("#邻里互助#", "#闲置交易#", "#宠物#"),
				texts(loaded(topics.getLocalActivityManager().getActivity("Tab2")), QuanZi_Topic::getTopic_title));
		topics.getTabHost().setCurrentTabByTag("Tab3");
		List<String> mine = texts(loaded(topics.getLocalActivityManager().getActivity("Tab3")),
				QuanZi_Topic::getTopic_title);
		// The list is the failure message so a miss shows which topics the user does have.
		assertTrue(mine.toString(), mine.containsAll(Arrays.asList("#邻里互助#", "#闲置交易#")));
		assertFalse(mine.contains("#晨练#"));

		// Hot row 0 is "#晨练#", so its detail lists the two posts carrying that topic, in the order
		// checked below.
		clickRow(hot, 0);
		ListView posts = loaded(
				next(topics.getLocalActivityManager().getActivity("Tab1"), NeighbourhoodTopicDetailActivity.class));
		assertEquals(Arrays.asList("#晨练# 今天下雨，改在楼道里练", "早上在公园打太极，欢迎大家一起来 #晨练#"), bodies(posts));
	}

	@Test
	public void personPageListsTheirPostsAndIsFollowedInTheListsMessagedThenUnfollowed() throws Exception {
		TestSupport.signIn("13800000001");
		ActivityController<NeighbourhoodActivity> circle = openCircle();
		ListView list = loaded(circle.get());
		// Tapping the poster's name on 小李's post opens that person's page.
		row(list, bodies(list).indexOf("推荐一个社区生活的网站")).findViewById(R.id.textListItemNeighborhoodPostUser)
				.performClick();
		NeighbourhoodPersonActivity person = next(circle.get(), NeighbourhoodPersonActivity.class);
		assertEquals(Arrays.asList("推荐一个社区生活的网站"), bodies(loaded(person)));
		assertEquals("小李", text(person, R.id.textListItemNeighborhoodPostDatePersonName));
		assertEquals("关注", text(person, R.id.textListItemNeighborhoodPostDateButtonAttention));

		// The same button follows and, pressed again, unfollows, so it is kept for later.
		View follow = person.findViewById(R.id.layoutListItemNeighborhoodPostDatePersonButtonAttention);
		follow.performClick();
		String followed = string(R.string.neighborhood_attention_item_button_added);
		// The label changes only after the follow is answered, so this polls the label text.
		TestSupport.waitFor(() -> followed.equals(text(person, R.id.textListItemNeighborhoodPostDateButtonAttention)));
		person.findViewById(R.id.layoutListItemNeighborhoodPostDatePersonButtonMessage).performClick();
		ChatActivity chat = next(person, ChatActivity.class);
		type(chat, R.id.et_chat_message, "网站不错，谢谢推荐");
		chat.findViewById(R.id.btn_chat_send).performClick();
		// lastReceived(LI) reads the latest message delivered to 小李's chat id, proving the chat
		// went out.
		assertEquals("网站不错，谢谢推荐", TestSupport.lastReceived(LI).getText());
		// Reopening the follow lists after the follow makes them load again.
		NeighbourhoodAttentionActivity lists = attentions(circle.get());
		assertTrue(names(lists, "TAB_TO").containsAll(Arrays.asList("小李", "王阿姨")));
		assertTrue(names(lists, "TAB_FROM").containsAll(Arrays.asList("小李", "王阿姨")));
		// 小李 already shows among the user's followers, so once followed back they count as a
		// friend.
		assertTrue(names(lists, "TAB_FRIEND").contains("小李"));

		// Pressing the followed button asks before unfollowing, through a popup.
		follow.performClick();
		popupButton(string(R.string.popup_menu_neightborhood_attention_remove));
		TestSupport.waitFor(() -> "关注".equals(text(person, R.id.textListItemNeighborhoodPostDateButtonAttention)));
		lists = attentions(circle.get());
		assertFalse(names(lists, "TAB_TO").contains("小李"));
		assertFalse(names(lists, "TAB_FRIEND").contains("小李"));
		// Unfollowing drops 小李 from the user's follows and friends, while 小李 still follows the
		// user.
		assertTrue(names(lists, "TAB_FROM").contains("小李"));
	}

	@Test
	public void searchFindsUsersByNicknameAndAnEmptyKeyIsNotSent() throws Exception {
		// Signs in as a different seeded user from the other tests.
		TestSupport.signIn("13800000002");
		ActivityController<NeighbourhoodActivity> circle = openCircle();
		loaded(circle.get());
		NeighbourhoodAttentionActivity lists = attentions(circle.get());
		lists.findViewById(R.id.ll_attention_search).performClick();
		// The search screen is started by the "TAB_TO" tab's activity, so next() is asked of that
		// child.
		NeighbourhoodAttentionSearchActivity search = next(lists.getLocalActivityManager().getActivity("TAB_TO"),
				NeighbourhoodAttentionSearchActivity.class);
		ListView found = list(search);
		search.findViewById(R.id.buttonNeighborhoodAttentionSearchSubmit).performClick();
		settle();
		// With an empty key nothing is sent, so after settling the adapter still has no event.
		assertEquals(null, ((BaseListAdapter) rows(found)).getEvent());

		((EditText) search.findViewById(R.id.textNeighborhoodAttentionSearchInput)).setText("阿姨");
		search.findViewById(R.id.buttonNeighborhoodAttentionSearchSubmit).performClick();
		// The adapter's event appears only once the search is answered.
		TestSupport.waitFor(() -> ((BaseListAdapter) rows(found)).getEvent() != null);
		assertEquals(Arrays.asList("王阿姨"), texts(found, UserModel::getName));
	}

	@Test
	public void favouriteALinkedPostThenListAndRemoveIt() throws Exception {
		TestSupport.signIn("13800000001");
		Activity favourites = start(MyFavoriteActivity.class, new Intent()).getLocalActivityManager()
				.getActivity("neighbourhood");
		ListView list = loaded(favourites);
		// Finds the seeded favourite by its url, giving its adapter position.
		int seeded = texts(list, NeighborhoodFavoriteModel::getUrl).indexOf("http://shop-api.example/page/lehuo");
		// The listener is called directly with the list position, which counts the header rows, as
		// a long press would.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, seeded),
				seeded + list.getHeaderViewsCount(), 0);
		popupButton(string(R.string.popup_neighborhood_button_delete));
		// The seeded favourite is removed here so the link can be favoured again below.
		TestSupport.waitFor(() -> !texts(list, NeighborhoodFavoriteModel::getUrl)
				.contains("http://shop-api.example/page/lehuo"));

		ActivityController<NeighbourhoodActivity> circle = openCircle();
		ListView posts = loaded(circle.get());
		// Tapping the link block of 小李's post opens the link screen.
		row(posts, bodies(posts).indexOf("推荐一个社区生活的网站")).findViewById(R.id.layoutListItemNeighborhoodPostLink)
				.performClick();
		NeighbourhoodLinkActivity link = next(circle.get(), NeighbourhoodLinkActivity.class);
		// The more button opens the menu holding the favourite entry.
		link.findViewById(R.id.buttonNavigationMore).performClick();
		link.findViewById(R.id.layoutNeighborhoodLinkMenuFavorite).performClick();
		TestSupport.waitFor(() -> string(R.string.neighborhood_link_favorite).equals(toast()));
		// Favouring the same link a second time is refused, with a toast saying it already was.
		link.findViewById(R.id.layoutNeighborhoodLinkMenuFavorite).performClick();
		TestSupport.waitFor(() -> "已经收藏过了".equals(toast()));

		ListView again = loaded(start(MyFavoriteActivity.class, new Intent()).getLocalActivityManager()
				.getActivity("neighbourhood"));
		// After the removal above, the newly added favourite is the first row.
		NeighborhoodFavoriteModel favourite = (NeighborhoodFavoriteModel) rows(again).getItem(0);
		assertEquals("乐活", favourite.getTitle());
		assertEquals("小李", favourite.getUser());
	}

	@Test
	public void postIsPublishedInTheCommunityChosenOnTheCreateScreenAndOnlyMineCanBeChosen() throws Exception {
		TestSupport.signIn("13800000001");
		ActivityController<NeighbourhoodActivity> circle = openCircle();
		loaded(circle.get());
		NeighbourhoodCreateActivity create = createScreen(circle.get());
		// The community chooser is started for a result, like the topic and mention screens.
		create.findViewById(R.id.layoutNeighborhoodCreateCommnity).performClick();
		Intent request = started(create, NeighbourhoodCommunityActivity.class);
		NeighbourhoodCommunityActivity communities = start(NeighbourhoodCommunityActivity.class, request);
		ListView list = loaded(communities);
		List<String> names = texts(list, NeighborhoodCommunityModel::getName);
		// The list begins with the user's own community.
		assertEquals("翠苑一区", names.get(0));
		clickRow(list, names.indexOf("文新花园"));
		assertEquals(string(R.string.neighborhood_community_disabled), toast());
		// A community that is not the user's shows a toast and leaves the chooser open.
		assertFalse(communities.isFinishing());
		clickRow(list, 0);
		// Choosing an own community closes the chooser at once.
		assertTrue(communities.isFinishing());
		answer(create, request, communities);
		assertEquals("翠苑一区", text(create, R.id.textNeighborhoodCreateCommnity));

		((EditText) create.findViewById(R.id.textNeighborhoodCreateInput)).setText("一区今晚停水");
		create.findViewById(R.id.buttonNavigationSubmit).performClick();
		TestSupport.waitFor(create::isFinishing);
		circle.pause().resume();
		ListView posts = CircleTests.list(circle.get());
		TestSupport.waitFor(() -> !bodies(posts).isEmpty() && bodies(posts).get(0).equals("一区今晚停水"));
		// The post keeps the community chosen on the create screen.
		assertEquals("翠苑一区", post(posts).getCommunityName());
	}

	@Test
	public void commentAndCircleNoticesOpenTheirScreens() throws Exception {
		TestSupport.signIn("13800000001");
		ActivityController<NeighbourhoodActivity> circle = openCircle();
		loaded(circle.get());
		// A type 6 push with Title "2" leads to the "2条新消息" banner checked below; the Title gives
		// the count.
		new MyPushMessageReceiver().onMessage(circle.get(),
				"{\"Id\":1,\"Type\":6,\"Title\":\"2\",\"Description\":\"有人评论你了\"}", "");
		settle();
		assertEquals(View.VISIBLE, circle.get().findViewById(R.id.ll_neighbourhood_remind).getVisibility());
		assertEquals("2条新消息", text(circle.get(), R.id.tv_neighbourhood_remind));
		// Tapping the banner opens the new-comments screen.
		circle.get().findViewById(R.id.ll_neighbourhood_remind).performClick();
		ListView comments = loaded(next(circle.get(), NeighbourhoodCommentNewActivity.class));
		assertTrue(texts(comments, NeighborhoodCommentModel::getContent).contains("我家有，来拿吧"));

		String page = "http://shop-api.example/page/lehuo";
		// A type 5 push whose Description is a page address posts a notification whose ticker is
		// the Title.
		new MyPushMessageReceiver().onMessage(circle.get(),
				"{\"Id\":2,\"Type\":5,\"Title\":\"小区通知\",\"Description\":\"" + page + "\"}", "");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice is found by its ticker; get() fails the test if no such notification was
		// posted.
		Notification notice = shadowOf(manager).getAllNotifications().stream()
				.filter(n -> "小区通知".equals(String.valueOf(n.tickerText))).findFirst().get();
		// The notification's PendingIntent is not fired; the intent it holds starts the notice
		// screen by hand.
		NeighbourhoodNoticeActivity screen = start(NeighbourhoodNoticeActivity.class,
				shadowOf(notice.contentIntent).getSavedIntent());
		// The notice screen's WebView loads the page address sent in the push.
		assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void emptyPostAndEmptyCommentAreNotSent() throws Exception {
		TestSupport.signIn("13800000001");
		ActivityController<NeighbourhoodActivity> circle = openCircle();
		ListView list = loaded(circle.get());
		// The post count is read before the empty submit, to compare with a fresh load at the end.
		int count = rows(list).getCount();
		NeighbourhoodCreateActivity create = createScreen(circle.get());
		create.findViewById(R.id.buttonNavigationSubmit).performClick();
		settle();
		// With no text the create screen stays open, so nothing was submitted.
		assertFalse(create.isFinishing());

		NeighborhoodPostModel first = post(list);
		int writes = first.getWriteCount();
		shown(list, 0).findViewById(R.id.buttonListItemNeighborhoodPostBar).performClick();
		circle.get().findViewById(R.id.layoutNeighborhoodBarWrite).performClick();
		settle();
		circle.get().findViewById(R.id.buttonNeighborhoodCommentSubmit).performClick();
		settle();
		// Submitting an empty comment leaves the post's comment count as it was.
		assertEquals(writes, post(list).getWriteCount());
		// A fresh circle still loads the same number of posts, so no empty post reached the server
		// either.
		assertEquals(count, bodies(loaded(start(NeighbourhoodActivity.class, new Intent()))).size());
	}

	/** Opens the follow lists from the circle's title menu. */
	private static NeighbourhoodAttentionActivity attentions(NeighbourhoodActivity circle) {
		// The right title button opens a popup menu; its follow-lists entry starts the screen
		// returned below.
		circle.findViewById(R.id.ib_titlebar_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_neighborhood_me_attention).performClick();
		return next(circle, NeighbourhoodAttentionActivity.class);
	}

	/** The names a tab of the follow lists shows. */
	private static List<String> names(NeighbourhoodAttentionActivity lists, String tab) throws Exception {
		((TabHost) lists.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
		// The tab is selected first so its child activity exists before it is fetched.
		return texts(loaded(lists.getLocalActivityManager().getActivity(tab)), UserModel::getName);
	}

	private static NeighborhoodPostModel post(ListView list) {
		// Reads row 0 anew each call, so polls see the model the list holds now.
		return (NeighborhoodPostModel) rows(list).getItem(0);
	}

	/** The circle screen, created and shown. */
	private static ActivityController<NeighbourhoodActivity> openCircle() {
		// setup() runs create, start, resume and makes the circle visible in one call.
		return Robolectric.buildActivity(NeighbourhoodActivity.class, new Intent()).setup();
	}

	/** Opens the create screen from the circle's write button. */
	private static NeighbourhoodCreateActivity createScreen(NeighbourhoodActivity circle) {
		// The left title button starts the create screen, which next() takes from the circle.
		circle.findViewById(R.id.ib_titlebar_left).performClick();
		return next(circle, NeighbourhoodCreateActivity.class);
	}

	/** Writes a post of plain text from the circle's create button; it heads the circle's list. */
	static ListView write(ActivityController<NeighbourhoodActivity> circle, String text) throws Exception {
		// The circle's first load must be in before the new post is compared against its list.
		loaded(circle.get());
		NeighbourhoodCreateActivity create = createScreen(circle.get());
		((EditText) create.findViewById(R.id.textNeighborhoodCreateInput)).setText(text);
		create.findViewById(R.id.buttonNavigationSubmit).performClick();
		TestSupport.waitFor(create::isFinishing);
		// Pausing and resuming the circle brings it back to the front with the new post in its
		// list.
		circle.pause().resume();
		ListView list = CircleTests.list(circle.get());
		// Returns only once the posted text is the first body, so callers may take row 0 as the
		// new post.
		TestSupport.waitFor(() -> !bodies(list).isEmpty() && bodies(list).get(0).equals(text));
		return list;
	}
}

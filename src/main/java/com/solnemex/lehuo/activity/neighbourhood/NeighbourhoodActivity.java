/*
 * Shows the neighbourhood post feed with a title bar, a hidden remind banner and a dropdown menu,
 * and gives the list to a NeighborhoodPostListArchon whose listener builds each discovery fetch
 * task from the current post count. Clicks on the title bar and menu open the create, attention or
 * topic screens when AppUser.hasLogin() is true, and otherwise the login screen tagged with the
 * same tab key. A broadcast receiver and an EventBus subscription drive the unread dot and the
 * remind banner. Both are registered in onCreate and released in onDestroy. The static instance
 * field holds the most recently created activity.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.MainMenuTabHost;
import com.solnemex.lehuo.activity.anewlehuo.Login_New;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodPostListArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodPostsDiscoveryAsyncTask;
import com.solnemex.lehuo.eventbus.CommentRemindBusType;
import com.solnemex.lehuo.receiver.PromptReceiver;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

import de.greenrobot.event.EventBus;

public class NeighbourhoodActivity extends BaseNewActivity implements
		View.OnClickListener {

	private MainMenuTabHost mMainMenuTabHost;
	private ImageButton ib_titlebar_left, ib_titlebar_right;
	private ImageView iv_prompt_cricle;
	private TextView tv_neighborhood_me_attention, tv_neighborhood_attention_me,
			tv_neighborhood_friend, tv_neighborhood_topic_hot,
			tv_neighborhood_topic_recommend;
	private PopupWindow popupWindow;
	private LinearLayout ll_neighbourhood_remind;
	private TextView tv_neighbourhood_remind;
	private UnifiedImageView uiv_neighbourhood_remind;

	private NeighborhoodPostListArchon postArchon;

	/**
	 * Request code for the create screen; onActivityResult below does nothing, so results from
	 * that request are dropped.
	 */
	public static final int RESULT_CREATE = 1001;
	public static final int RESULT_COMMUNITY = 1002;
	public static final int RESULT_USER_INFORMATION = 1003;

	private PromptReceiver receiver;
	/**
	 * Assigned in onCreate and never reset by this class, so it keeps pointing at the last created
	 * instance.
	 */
	public static NeighbourhoodActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the prompt receiver before the EventBus subscription; onDestroy unregisters
		// both.
		initRecevier();
		EventBus.getDefault().register(this);

		instance = this;
	}

	@Override
	public int setView() {
		return R.layout.activity_neighborhood;
	}

	/**
	 * The focusable popup holds the five menu entries; initListener dereferences these TextViews,
	 * so it depends on initView having built the popup first.
	 */
	private void initPopupWindow() {
		View popupWindow_view = View.inflate(this,
				R.layout.popup_neighborhood_title_right, null);
		// The last argument makes the popup focusable, so it takes key and touch focus while it is
		// showing.
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 背景图片
		Drawable drawable = getResources().getDrawable(R.drawable.lq_popup_right);
		popupWindow.setBackgroundDrawable(drawable);
		tv_neighborhood_me_attention = (TextView) popupWindow_view
				.findViewById(R.id.tv_neighborhood_me_attention);
		tv_neighborhood_attention_me = (TextView) popupWindow_view
				.findViewById(R.id.tv_neighborhood_attention_me);
		tv_neighborhood_friend = (TextView) popupWindow_view
				.findViewById(R.id.tv_neighborhood_friend);
		tv_neighborhood_topic_hot = (TextView) popupWindow_view
				.findViewById(R.id.tv_neighborhood_topic_hot);
		tv_neighborhood_topic_recommend = (TextView) popupWindow_view
				.findViewById(R.id.tv_neighborhood_topic_recommend);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 更新提醒
		updatePrompt();

		// Each resume re-syncs the list with the shared data pool, so changes made on other
		// screens show up without a network reload.
		if (postArchon != null) {
			postArchon.syncDataPool();
		}
		// App.refreshQuanZi works as a one-shot flag: a value of 1 forces a full refresh, and
		// resetting it to 0 keeps later resumes from refreshing again.
		if (App.refreshQuanZi == 1) {
			postArchon.refresh();
			App.refreshQuanZi = 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
	}

	@Override
	public void initView() {

		// The parent must be a MainMenuTabHost or this cast fails; it is null when the circle is
		// opened on its own, so the create and login screens are opened from this activity.
		mMainMenuTabHost = (MainMenuTabHost) getParent();

		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
		ib_titlebar_right = (ImageButton) findViewById(R.id.ib_titlebar_right);

		// 未读提示
		iv_prompt_cricle = (ImageView) findViewById(R.id.iv_prompt_cricle);
		// The unread dot starts hidden, and updatePrompt keeps it hidden.
		iv_prompt_cricle.setVisibility(View.GONE);

		ll_neighbourhood_remind = (LinearLayout) findViewById(R.id.ll_neighbourhood_remind);
		uiv_neighbourhood_remind = (UnifiedImageView) findViewById(R.id.uiv_neighbourhood_remind);
		tv_neighbourhood_remind = (TextView) findViewById(R.id.tv_neighbourhood_remind);
		// The remind banner stays hidden until onEvent receives a CommentRemindBusType.
		ll_neighbourhood_remind.setVisibility(View.GONE);
		// Builds the popup here, before initPost, so that every clickable view exists when
		// listeners are attached.
		initPopupWindow();

		initPost();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(this);
		ib_titlebar_right.setOnClickListener(this);
		tv_neighborhood_me_attention.setOnClickListener(this);
		tv_neighborhood_attention_me.setOnClickListener(this);
		tv_neighborhood_friend.setOnClickListener(this);
		tv_neighborhood_topic_hot.setOnClickListener(this);
		tv_neighborhood_topic_recommend.setOnClickListener(this);
		ll_neighbourhood_remind.setOnClickListener(this);
	}

	private void initPost() {
		postArchon = new NeighborhoodPostListArchon(NeighbourhoodActivity.this);
		// The archon asks this listener for a new task each time it needs data, and the task gets
		// the number of posts already held; for example, after 20 posts the task is built with 20.
		postArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodPostListArchon.OnExecuteAsyncTaskListener() {

					@Override
					public NetworkAsyncTask getAsyncTask() {
						return new NeighborhoodPostsDiscoveryAsyncTask(
								postArchon.getCount());
					}

				});
		// getDiscoveryAdapter reads postArchon.getList(), so postArchon must already be assigned
		// at this point.
		postArchon.setAdapter(getDiscoveryAdapter());

		postArchon.getList().setOnFirstLoadedListener(
				new RefreshListArchon.OnFirstLoadedListener() {

					@Override
					public void onFirstLoaded() {
					}

				});

		// Starts the first load once the task listener and adapter are in place.
		postArchon.loadData();
	}

	private BaseNeighborhoodPostAdapter getDiscoveryAdapter() {
		return new BaseNeighborhoodPostAdapter(NeighbourhoodActivity.this,
				postArchon.getList().getListView());
	}

	private void initRecevier() {
		// 注册消息广播接收器
		receiver = new PromptReceiver();
		// A message broadcast re-runs updatePrompt, and community broadcasts are ignored.
		receiver.setOnReceiveListener(new PromptReceiver.OnReceiveListener() {

			@Override
			public void onReceiveMessage(int type, int id) {
				updatePrompt();
			}

			@Override
			public void onReceiveCommunity() {
			}

		});
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this custom action reach the receiver.
		filter.addAction("android.intent.action.LEHUO_PROMPT_STATE");
		registerReceiver(receiver, filter);
	}

	/**
	 * Hides the dot on every call, so the dot stays hidden whatever broadcast arrives.
	 */
	private void updatePrompt() {
		iv_prompt_cricle.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The archon sees each touch first; when it returns false, the event is not passed to the
		// window's views and is reported as unhandled.
		if (!this.postArchon.dispatchTouchEvent(ev))
			return false;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_titlebar_left:
			if (AppUser.hasLogin()) {
				startActivityForResult(new Intent(this,
						NeighbourhoodCreateActivity.class), RESULT_CREATE);
			} else {
				ApplicationUtils.openLoginActivity(this);
			}
			break;
		case R.id.ib_titlebar_right:

			// 设置pop位置
			int _yDelta = (int) getResources().getDimension(R.dimen.dp4);
			int width = (int) getResources().getDimension(R.dimen.dp134);
			// Shifts the popup left by a quarter of its width plus 8dp; at density 1 that is
			// -(134/4) - 8 = -33 - 8 = -41 px, with a 4 px drop below the button.
			int _xDelta = -width
					/ 4
					- (int) getResources().getDimension(R.dimen.dp8);

			popupWindow.showAsDropDown(ib_titlebar_right, _xDelta, _yDelta);

			break;
		// All five menu entries follow the same pattern: logged in, they open the target screen
		// with a TAB_TYPE key; logged out, they open login with that key as "from". Either way the
		// popup is dismissed.
		case R.id.tv_neighborhood_me_attention:
			if (AppUser.hasLogin()) {
				Intent intent = new Intent(this,
						NeighbourhoodAttentionActivity.class);
				// NeighbourhoodAttentionActivity maps attention1, attention2 and attention3 to its
				// to, from and friend tabs.
				intent.putExtra("TAB_TYPE", "attention1");
				startActivity(intent);
			} else {
				openLoginActivity(this, "attention1");
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_neighborhood_attention_me:
			if (AppUser.hasLogin()) {
				Intent intent = new Intent(this,
						NeighbourhoodAttentionActivity.class);
				intent.putExtra("TAB_TYPE", "attention2");
				startActivity(intent);
			} else {
				openLoginActivity(this, "attention2");
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_neighborhood_friend:
			if (AppUser.hasLogin()) {
				Intent intent = new Intent(this,
						NeighbourhoodAttentionActivity.class);
				intent.putExtra("TAB_TYPE", "attention3");
				startActivity(intent);
			} else {
				openLoginActivity(this, "attention3");
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_neighborhood_topic_hot:
			if (AppUser.hasLogin()) {
				Intent intent = new Intent(this,
						NeighbourhoodTopicActivity.class);
				// topic1 and topic2 are the keys passed to NeighbourhoodTopicActivity for the hot
				// and recommended entries.
				intent.putExtra("TAB_TYPE", "topic1");
				startActivity(intent);
			} else {
				openLoginActivity(this, "topic1");
			}
			popupWindow.dismiss();
			break;
		case R.id.tv_neighborhood_topic_recommend:
			if (AppUser.hasLogin()) {
				Intent intent = new Intent(this,
						NeighbourhoodTopicActivity.class);
				intent.putExtra("TAB_TYPE", "topic2");
				startActivity(intent);
			} else {
				openLoginActivity(this, "topic2");
			}
			popupWindow.dismiss();
			break;
		case R.id.ll_neighbourhood_remind:
			// Hides the banner before opening the new-comments screen.
			ll_neighbourhood_remind.setVisibility(View.GONE);
			startActivity(new Intent(this,
					NeighbourhoodCommentNewActivity.class));
		default:
			break;
		}
	}

	/**
	 * The key is stored under the "from" extra, so the login screen receives the tab the user
	 * asked for.
	 */
	public static void openLoginActivity(Activity from, String form) {

		Intent intent = new Intent(from, Login_New.class);
		intent.putExtra("from", form);
		from.startActivity(intent);

	}

	/**
	 * EventBus calls this by its onEvent name for each posted CommentRemindBusType, reveals the
	 * banner and shows the title followed by a fixed suffix; a title of "3" becomes "3" plus that
	 * suffix.
	 */
	public void onEvent(CommentRemindBusType remindBusType) {
		remindBusType.getId();
		String title = remindBusType.getTitle();
		remindBusType.getDescription();
		ll_neighbourhood_remind.setVisibility(View.VISIBLE);
		tv_neighbourhood_remind.setText(title + "条新消息");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends delivery of remind events and prompt broadcasts to this destroyed activity.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(receiver);
	}
	
	/**
	 * Hides the remind banner; unlike the banner click, it opens no screen.
	 */
	public void setRemindGone(){
		ll_neighbourhood_remind.setVisibility(View.GONE);
	}

}

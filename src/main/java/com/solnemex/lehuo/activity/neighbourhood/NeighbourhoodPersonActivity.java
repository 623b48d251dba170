/*
 * Shows one neighbourhood user's profile page: a header with avatar, name and signature, optional
 * tabs, a list of that user's posts, and message and follow buttons. verifyExtras reads the user
 * id and chat object id from the intent, and looks the object id up with a task when it is absent.
 * initList then builds a NeighborhoodPostListArchon and starts loading posts. When the first page
 * arrives, its listener takes the PostsEvent from the adapter and calls setPerson, which fills the
 * header, wires the buttons and caches the person model. Follow and unfollow share one TaskArchon,
 * and its loaded listener updates the cached model and the button look.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodPostDateAdapter;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodPostListArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.chat.GetObjectIdByUserIdAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.event.PostsEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionAddAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodAttentionRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodPostsPersonAsyncTask;
import com.solnemex.lehuo.chat.activity.ChatActivity;
import com.solnemex.lehuo.model.chat.GetObjectIdByUserIdModel;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.CircularImage;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

/**
 * 附近-发帖-个人主页
 */
public class NeighbourhoodPersonActivity extends NavigationActivity {

	/**
	 * Intent extra key for the chat object id. It is read here and passed on under the same key to
	 * ChatActivity.
	 */
	public static final String OBJECT_ID = "objectId";
	/**
	 * Intent extra key for the profile's user id; when the extra is missing the id is 0.
	 */
	public static final String EXTRA_ID = "EXTRA_ID";
	/**
	 * Set only by the object-id lookup in verifyExtras, and falls back to "3" when the response
	 * carries no type.
	 */
	private String userType;
	private NeighbourhoodPostDateAdapter _adapter;

	/**
	 * Same object as event.getPerson() once setPerson has run, so updatePersonAttention must not
	 * run before the first load.
	 */
	private UserModel _personModel;
	private MenuPopup _removeMenu;
	private NeighborhoodPostListArchon _postArchon;
	private TaskArchon _taskArchon;
	/**
	 * User id from EXTRA_ID. It drives the post request and hides the buttons when it matches the
	 * logged-in user.
	 */
	private int userId;
	/**
	 * Chat object id from the intent, or filled in later by the lookup task; the message button
	 * does nothing while it is null.
	 */
	private String objectId;
	private ImageView _imageAttention;
	private TextView _textAttention;
	/**
	 * PostsEvent from the first loaded page. Every button handler reads the person from it, so all
	 * of them depend on the first load having finished.
	 */
	PostsEvent event;

	CircularImage avatarImage;
	TextView name_tv;
	TextView signature_tv;
	ImageButton im_titlebar_left;
	LinearLayout message_button;
	LinearLayout attention_button;
	LinearLayout _layoutButton;

	TextView tab_quanzi_tv;
	TextView tab_xiaoxi_tv;
	TextView tab_xiaodian_tv;
	RelativeLayout tab_quanzi_list;
	LinearLayout tab_ll;
	LinearLayout neighborhood_person_head_ll;
	private Boolean person_isIsPublicUser;
	private Boolean person_isIsMicroBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read first so userId is set before initView starts the post load, which
		// builds its request from userId.
		verifyExtras();
		
		// NavigationActivity's overload takes the layout id and sets the content view.
		super.onCreate(savedInstanceState, R.layout.activity_neighborhood_person);
		initView();
		// Creates the TaskArchon that the follow and unfollow requests share.
		initTask();

		// setPerson uses the header views looked up below, so it relies on the first-load callback
		// running after these lookups.
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NeighbourhoodPersonActivity.this.finish();
			}
		});
		neighborhood_person_head_ll = (LinearLayout) findViewById(R.id.neighborhood_person_head);
		this._layoutButton = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostDatePersonButton);
		message_button = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostDatePersonButtonMessage);
		attention_button = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostDatePersonButtonAttention);
		_imageAttention = (ImageView) findViewById(R.id.imageListItemNeighborhoodPostDateButtonAttention);
		_textAttention = (TextView) findViewById(R.id.textListItemNeighborhoodPostDateButtonAttention);

		tab_ll = (LinearLayout) findViewById(R.id.tab_ll);
		tab_quanzi_tv = (TextView) findViewById(R.id.quanzi_tv);
		tab_xiaoxi_tv = (TextView) findViewById(R.id.xiaoxi_tv);
		tab_xiaodian_tv = (TextView) findViewById(R.id.xiaodian_tv);
		tab_quanzi_list = (RelativeLayout) findViewById(R.id.tab_quanzi_list);

		avatarImage = (CircularImage) findViewById(R.id.imageListItemNeighborhoodPostDatePersonAvatar);
		name_tv = (TextView) findViewById(R.id.textListItemNeighborhoodPostDatePersonName);
		signature_tv = (TextView) findViewById(R.id.textListItemNeighborhoodPostDatePersonSignature);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Guarded because the archon is created in onCreate; on resume, the list is re-synced with
		// the shared data pool.
		if (_postArchon != null) {
			_postArchon.syncDataPool();
		}
	}

	private void initView() {
		initList();
		initPopup();
	}

	private void initList() {
		_postArchon = new NeighborhoodPostListArchon(this);
		
		// The adapter is bound to the archon's own ListView, so both work on the same list.
		_adapter = new NeighbourhoodPostDateAdapter(this, _postArchon.getList()
				.getListView());
		_adapter.setListScroll(_postArchon.getList());
		_postArchon.setAdapter(_adapter);
		_postArchon
				.setOnExecuteAsyncTaskListener(new NeighborhoodPostListArchon.OnExecuteAsyncTaskListener() {
					@Override
					public NetworkAsyncTask getAsyncTask() {
						// A new task is built for every load, carrying the profile's userId and
						// the archon's current count.
						return new NeighborhoodPostsPersonAsyncTask(userId,
								_postArchon.getCount());
					}
				});

		// A divider height of 0 removes the default line between posts.
		_postArchon.getList().getListView().setDividerHeight(0);

		_postArchon.getList().setOnFirstLoadedListener(
				new RefreshListArchon.OnFirstLoadedListener() {
					@Override
					public void onFirstLoaded() {
						// instanceof also rejects null, so the header stays hidden if the adapter
						// holds no PostsEvent.
						if (_adapter.getEvent() instanceof PostsEvent) {
							event = (PostsEvent) _adapter.getEvent();
							setPerson(event.getPerson());
						}
					}
				});
		_postArchon.loadData();
	}

	/**
	 * 设置个人数据消息
	 * 
	 * @param person
	 */
	public void setPerson(UserModel person) {

		// Reads the person through the event field, not the parameter; both are the same object
		// when called from the first-load listener.
		name_tv.setText(event.getPerson().getName());
		signature_tv.setText(event.getPerson().getSignature());
		// An avatar URL containing "Avatars/?tag" is treated as a placeholder, so the local
		// drawable is shown instead of loading a 200x200 image.
		if (!person.getAvatar().contains("Avatars/?tag")) {
			avatarImage.setImageUrl(event.getPerson().getAvatar(), UnifiedImageView.TYPE_AVATAR,200,200,1);
		} else {
			avatarImage.setImageResource(R.drawable.avatar_loading);
		}
		// Hides message and follow on the logged-in user's own profile and shows them otherwise.
		if(AppUser.hasLogin()&&AppUser.getCurrent().getUserId()==person.getUserId()){
			_layoutButton.setVisibility(View.GONE);
		}
		else _layoutButton.setVisibility(View.VISIBLE);
		
		// Hides the buttons again when the intent's userId is the current user, even if the
		// person's id differs.
		if(userId==AppUser.getCurrent().getUserId())
			_layoutButton.setVisibility(View.GONE);
		
		neighborhood_person_head_ll.setVisibility(View.VISIBLE);

		// The list bar's offset is tab height plus header height when any tab is shown. For
		// example, a public account without a shop hides only the shop tab but still uses tab plus
		// head.
		if (event.getPerson().isIsPublicUser() || event.getPerson().isIsMicroBiz()) {// 有公众号或小店
			if (event.getPerson().isIsPublicUser()) {// 有公众号
				tab_ll.setVisibility(View.VISIBLE);
				if (event.getPerson().isIsMicroBiz()) {// 有公众号有小店
					tab_ll.setVisibility(View.VISIBLE);
					_postArchon
							.getBar()
							.setOffset(
									getResources()
											.getDimensionPixelSize(
													R.dimen.neighborhood_person_tab)
											+ getResources()
													.getDimensionPixelSize(
															R.dimen.neighborhood_person_head));
				} else {// 有公众号没小店
					tab_xiaodian_tv.setVisibility(View.GONE);
					tab_ll.setVisibility(View.VISIBLE);
					_postArchon
							.getBar()
							.setOffset(
									getResources()
											.getDimensionPixelSize(
													R.dimen.neighborhood_person_tab)
											+ getResources()
													.getDimensionPixelSize(
															R.dimen.neighborhood_person_head));
				}

			} else {// 没有公众号有小店
				tab_xiaoxi_tv.setVisibility(View.GONE);
				tab_ll.setVisibility(View.VISIBLE);
				_postArchon
						.getBar()
						.setOffset(
								getResources()
										.getDimensionPixelSize(
												R.dimen.neighborhood_person_tab)
										+ getResources()
												.getDimensionPixelSize(
														R.dimen.neighborhood_person_head));
			}
		} else {// 都没有
			// With no tabs the offset is the header height alone, so the list starts right under
			// the header.
			tab_ll.setVisibility(View.GONE);
			_postArchon
					.getBar()
					.setOffset(
							getResources().getDimensionPixelSize(
									R.dimen.neighborhood_person_head));
		}

		// Only the first tab shows the post list. The other tabs set it INVISIBLE, which keeps its
		// space, and each tab swaps the xz and mxz backgrounds.
		tab_quanzi_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tab_quanzi_list.setVisibility(View.VISIBLE);
				tab_quanzi_tv.setBackgroundResource(R.drawable.xz);
				tab_xiaoxi_tv.setBackgroundResource(R.drawable.mxz);
				tab_xiaodian_tv.setBackgroundResource(R.drawable.mxz);
			}
		});

		tab_xiaoxi_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tab_quanzi_list.setVisibility(View.INVISIBLE);
				tab_quanzi_tv.setBackgroundResource(R.drawable.mxz);
				tab_xiaoxi_tv.setBackgroundResource(R.drawable.xz);
				tab_xiaodian_tv.setBackgroundResource(R.drawable.mxz);
			}
		});

		tab_xiaodian_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tab_quanzi_list.setVisibility(View.INVISIBLE);
				tab_quanzi_tv.setBackgroundResource(R.drawable.mxz);
				tab_xiaoxi_tv.setBackgroundResource(R.drawable.mxz);
				tab_xiaodian_tv.setBackgroundResource(R.drawable.xz);
			}
		});

		// Sets the follow button's initial look from the server's flag.
		setAttentionStatus(event.getPerson().isAttentioned());

		// Requires login. It then opens chat only when the person is followed or is a public
		// account, saving the object id and finishing this page.
		message_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!AppUser.hasLogin()) {
					ApplicationUtils.openLoginActivity(NeighbourhoodPersonActivity.this);
				} else if (objectId != null) {
					if(event.getPerson().isAttentioned() || event.getPerson().isIsPublicUser()){
						AppPreferences.saveToChatObjectId(objectId);
						Intent intent = new Intent(NeighbourhoodPersonActivity.this, ChatActivity.class);
						intent.putExtra(OBJECT_ID, objectId);
						startActivity(intent);
						finish();
					}else{
						ToastUtils.show(getString(R.string.neighborhood_attention_user_error));
					}
				}
			}
		});
		// Requires login. A followed person gets the unfollow menu; anyone else gets a follow
		// request at once.
		attention_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!AppUser.hasLogin()) {
					ApplicationUtils.openLoginActivity(NeighbourhoodPersonActivity.this);
				} else if (event.getPerson().isAttentioned()) {
					showRemoveMenu();
				} else {
					submitAttentionAddTask(event.getPerson().getUserId());
				}
			}
		});

		//配置数据到缓存中
		_personModel=event.getPerson();
		// Puts the same model object into the shared attention pool, so later flag changes through
		// updatePersonAttention show up there too.
		AppDataPool.Attentions.put(_personModel);
	}

	public void updatePersonAttention(boolean isattentioned) {
		// Changing the cached model also changes the flag the button handlers read, because it is
		// the event's person object.
		_personModel.setAttentioned(isattentioned);
		setAttentionStatus(isattentioned);
	}

	/**
	 * 显示关注状态
	 * 
	 * @param added
	 */
	public void setAttentionStatus(boolean added) {
		if (added) {
			_imageAttention
					.setImageResource(R.drawable.neighborhood_attention_icon_added);
			_textAttention
					.setText(R.string.neighborhood_attention_item_button_added);
		} else {
			_imageAttention.setImageResource(R.drawable.person_attention_icon);
			// The unfollowed label is a literal string, while the followed label comes from
			// resources.
			_textAttention.setText("关注");
		}
	}

	private void initPopup() {
		// Two buttons: unfollow, which sends the removal for the current person, and cancel; both
		// close the menu.
		_removeMenu = new MenuPopup(this);
		_removeMenu.addButton(R.string.popup_menu_neightborhood_attention_remove, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserModel person = event.getPerson();
				if (person != null) {
					submitAttentionRemoveTask(person.getUserId());
				}
				_removeMenu.dismiss();
			}
		}, MenuPopup.TYPE_COMMAND, 0);
		_removeMenu.addButton(R.string.popup_menu_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_removeMenu.dismiss();
			}
		}, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
	}




	private void initTask() {
		// Confirm and waiting prompts are enabled for follow and unfollow, unlike the silent
		// lookup task in verifyExtras.
		_taskArchon = new TaskArchon(this, 1);
		_taskArchon.setConfirmEnabled(true);
		_taskArchon.setWaitingEnabled(true);
	}

	private void showRemoveMenu() {
		BasePopup.prepare(_removeMenu);
		_removeMenu.show();
	}

	private void submitAttentionAddTask(final int id) {
		// Listeners are replaced on every call because add and remove share one archon; the
		// confirm listener retries with the same id.
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitAttentionAddTask(id);
			}
		});
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				updatePersonAttention(true);
			}
		});
		_taskArchon.executeAsyncTask(new NeighborhoodAttentionAddAsyncTask(id));
	}

	private void submitAttentionRemoveTask(final int id) {
		// Same pattern as the follow request, but on success it marks the person as not followed.
		_taskArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitAttentionRemoveTask(id);
			}
		});
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				updatePersonAttention(false);
			}
		});
		_taskArchon.executeAsyncTask(new NeighborhoodAttentionRemoveAsyncTask(
				id));
	}

	@Override
	public void onReturn() {
		// The post archon handles back first; the page closes only if it does not consume it.
		if (!_postArchon.onBack()) {
			super.onReturn();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// If the archon rejects a touch event, the event is dropped and never reaches the page's
		// views.
		if (!_postArchon.dispatchTouchEvent(ev)) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	
	/**
	 * 验证数据
	 */
	private void verifyExtras() {
		userId = getIntent().getIntExtra(EXTRA_ID, 0);
		objectId = getIntent().getStringExtra(OBJECT_ID);
		// The object id is looked up only when the intent lacks one and userId is non-zero; the
		// result arrives through the loaded listener.
		if (objectId == null) {
			TaskArchon task = new TaskArchon(this, 0);
			task.setWaitingEnabled(false);
			task.setConfirmEnabled(false);
			if (userId != 0) {
				task.executeAsyncTask(new GetObjectIdByUserIdAsyncTask(userId));
			}
			task.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
				@Override
				public void OnLoaded(JsonEvent event) {
					// Assumes the lookup returns a ModelEvent wrapping GetObjectIdByUserIdModel.
					GetObjectIdByUserIdModel model = (GetObjectIdByUserIdModel) ((ModelEvent) event)
							.getModel();
					objectId = model.getObjectId();
					userType = model.getUserType();
					// 未返回类型时使用默认类型
					if(userType==null) userType = "3";
				}
			});
		}
	}
}

/*
 * Lets the user pick an avatar from a server list, the account's current head image, an album
 * image or a new camera photo, and returns the choice through setResult. Loading runs in two
 * phases on one TaskArchon: the avatar-list task first, then the ticket-user task. Before starting
 * the second task, the first loaded listener swaps in a second set of listeners. The ticket-user
 * result puts the head image at the front of the list before the grid is built. Grid picks return
 * the URL type, while album and camera picks return the file type. _avatar first holds the
 * caller's current avatar for flagging a cell, then the camera output path.
 */
package com.solnemex.lehuo.activity.me.userinformation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.activity.setting.UserInformationActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.user.TicketUserAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserAvatarsAsyncTask;
import com.solnemex.lehuo.model.UserAvatarModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.login.TicketUserModel;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

import java.util.ArrayList;
import java.util.List;

public class UserInformationAvatarActivity extends NavigationActivity {
	
	public static final String EXTRA_AVATAR = "EXTRA_AVATAR";
	
	/**
	 * Request codes passed to the album and capture launchers and matched against requestCode in
	 * onActivityResult.
	 */
	public static final int RESULT_ALBUM = 0x07d1;
	public static final int RESULT_CAPTURE = 0x07d2;
	
	private static final int TABLE_COLUMNS = 4;
	
	private String _avatar;
	
	private List<ModelInterface> _avatars;
	
	private TableLayout _tableLayout;

	
	private MenuPopup _popupPhoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads EXTRA_AVATAR before the layout is built so initAvatar can flag the matching cell.
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_user_information_avatar);
		initView();
		// initTask must run before loadData, because loadData executes through _getTask.
		initTask();
		loadData();
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception, for example from a null data intent, is swallowed, and the activity stays
		// open without a result.
		try {
			if (requestCode == RESULT_ALBUM && resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					selectAlbum(uri);
				}
			}
			else if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK)
			{
				// capture uses the path stored by setCapture when the camera was launched, not
				// anything carried in data.
				capture();
			}
		}
		catch (Exception e) {
		}
	}
	
	private void initView() {
		_tableLayout=(TableLayout)findViewById(R.id.tableLayout);
		_tableLayout.setStretchAllColumns(true);

		getNavigation().setOnPhotoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup();
			}
		});
		
		initPopup();
	}
	
	private void initAvatar() {
		DisplayMetrics dm = ApplicationUtils.getDisplayMetrics(this);
		int margin = getResources().getDimensionPixelSize(R.dimen.more_information_content_avatar_margin);
		// Cell side is the screen width minus both margins, split across four columns. With 1080
		// px and a 20 px margin: (1080 - 40) / 4 = 260 px.
		int length = (dm.widthPixels - margin * 2) / TABLE_COLUMNS;
		
		final int size = _avatars.size();
		// Rows round up so a partial last row is kept: 9 avatars give ceil(9 / 4) = 3 rows, the
		// last holding only index 8.
		final int rows = (int)Math.ceil(size / (double)TABLE_COLUMNS);
		for (int i = 0; i < rows; i++) {
			TableRow row = new TableRow(this);
			for (int j = 0; j < TABLE_COLUMNS; j++) {
				final int index = i * TABLE_COLUMNS + j;
				if (index < size) {
					View view = View.inflate(this, R.layout.table_item_user_avatar, null);
					
					UserAvatarModel model = (UserAvatarModel)_avatars.get(index);
					UnifiedImageView image = (UnifiedImageView)view.findViewById(R.id.imageTableItemUserAvatar);
					image.setImageUrl(model.getUrl(), UnifiedImageView.TYPE_AVATAR, 200, 200, 1);
					// The model is stored as the tag so the click handler can read back which
					// avatar was tapped.
					view.setTag(model);
					
					// Substring test: the check mark appears on every cell whose name occurs
					// anywhere in _avatar.
					if (_avatar != null && _avatar.contains(model.getName())) {
						view.findViewById(R.id.imageTableItemUserAvatarFlag).setVisibility(View.VISIBLE);
					}
					
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UserAvatarModel model = (UserAvatarModel)v.getTag();
							if (model != null) {
								setResult(RESULT_OK, new Intent()
										.putExtra("EXTRA_AVATAR_TYPE", UserInformationActivity.TYPE_AVATAR_URL)
										.putExtra("EXTRA_AVATAR_URL", model.getUrl())
										.putExtra("EXTRA_AVATAR_NAME", model.getName()));
								
								finish();
							}
						}
					});
					
					row.addView(view, length, length);
				}
			}
			_tableLayout.addView(row, new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	private TaskArchon _getTask;
	ImageButton im_titlebar_left;
	private void initTask() {
		_getTask = new TaskArchon(this, 0);
		_getTask.setConfirmEnabled(true);
		_getTask.setWaitingEnabled(true);
		_getTask.setWaitingCustomCloseEnabled(true);
		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				// The phase-one result is copied into a fresh list. initAuthAvatar must swap the
				// listeners before loadAuthAvatar starts, or the ticket-user result would reach
				// this handler again.
				_avatars = new ArrayList<ModelInterface>();
				_avatars.addAll(_getTask.getModelList());
				
				initAuthAvatar();
				loadAuthAvatar();
			}
		});
		
		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// Confirm retries the avatar-list task; cancel leaves the screen, since there is
				// nothing to show.
				loadData();
			}
		});
		_getTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				finish();
			}
		});
	}
	
	
	/**
	 * Replaces all three listeners on the shared archon for the ticket-user phase, so later events
	 * no longer reach the phase-one handlers.
	 */
	private void initAuthAvatar() {
		_getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				_getTask.hideWaitingDialog();
				
				TicketUserModel model = (TicketUserModel)((ModelEvent)event).getModel();
				// A null model or empty head-image URL adds nothing. Otherwise the head image
				// becomes the first cell, with its URL doubling as its name so the flag test can
				// match it.
				if (model != null) {
					if (model.getHeadImgUrl() != null && model.getHeadImgUrl().length() > 0) {
						UserAvatarModel avatar = new UserAvatarModel();
						avatar.setUrl(model.getHeadImgUrl());
						avatar.setName(model.getHeadImgUrl());
						_avatars.add(0, avatar);
					}
				}
				initAvatar();
			}
		});
		
		_getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// Confirm retries only the ticket-user task, keeping the avatar list already
				// loaded.
				loadAuthAvatar();
			}
		});
		_getTask.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				// Cancelling this phase still builds the grid, just without the account's head
				// image.
				initAvatar();
			}
		});
	}
	
	private void loadData() {
		_getTask.executeAsyncTask(new UserAvatarsAsyncTask());
	}
	
	private void loadAuthAvatar() {
		_getTask.executeAsyncTask(new TicketUserAsyncTask());
	}
	
	private void initPopup() {
		_popupPhoto = new MenuPopup(this);
		_popupPhoto.addButton(R.string.popup_menu_neightborhood_create_image_camera,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						// openCaptureActivity returns the output path, which is kept in _avatar
						// for capture once the camera returns RESULT_OK.
						setCapture(ApplicationUtils.openCaptureActivity(
								UserInformationAvatarActivity.this, RESULT_CAPTURE));
						_popupPhoto.dismiss();
					}
				}, MenuPopup.TYPE_COMMAND, 0);
		_popupPhoto.addButton(R.string.popup_menu_neightborhood_create_image_album,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						ApplicationUtils.openAlbumActivity(UserInformationAvatarActivity.this, RESULT_ALBUM);
						_popupPhoto.dismiss();
					}
				}, MenuPopup.TYPE_COMMAND, R.dimen.popup_menu_button_blank_small);
        _popupPhoto.addButton(R.string.popup_menu_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _popupPhoto.dismiss();
                    }
                }, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
	}
	
	private void setCapture(String path) {
		_avatar = path;
	}
	
	/**
	 * The album URI string fills both the URL and the name. A null URI returns without setting a
	 * result.
	 */
	public void selectAlbum(Uri uri) {
		if (uri == null) {
			return;
		}
		
		String url = uri.toString();
		setResult(RESULT_OK, new Intent()
				.putExtra("EXTRA_AVATAR_TYPE", UserInformationActivity.TYPE_AVATAR_FILE)
				.putExtra("EXTRA_AVATAR_URL", url)
				.putExtra("EXTRA_AVATAR_NAME", url));
		
		finish();
	}
	
	public void capture() {
		// A null or empty path leaves the activity open and sets no result.
		if (_avatar != null && _avatar.length() > 0) {
			setResult(RESULT_OK, new Intent()
					.putExtra("EXTRA_AVATAR_TYPE", UserInformationActivity.TYPE_AVATAR_FILE)
					.putExtra("EXTRA_AVATAR_URL", _avatar)
					.putExtra("EXTRA_AVATAR_NAME", _avatar));
			
			finish();
		}
	}
	
	private void showPopup() {
		BasePopup.prepare(_popupPhoto);
		_popupPhoto.show();
	}

	private void verifyExtras() {
		Intent it = getIntent();
		_avatar = it.getStringExtra(EXTRA_AVATAR);
	}
	
}

/*
 * Shows the current user's avatar, name, sex and signature from AppUser, and lets each one be
 * edited in a child activity started for a result. onActivityResult matches the request code to a
 * RESULT_ constant and updates the matching view, or the avatar state in _avatarType, _avatarUrl
 * and _avatarName. The save button or the archon's confirm calls submitData, which sends all four
 * values through UserUpdateAsyncTask. On load, the values are copied into AppUser and saved with
 * AppUser.saveUser(), and the screen finishes with RESULT_OK. Sex is kept only as display text and
 * turned back into a boolean by comparing it with the localized male string.
 */
package com.solnemex.lehuo.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.activity.me.userinformation.UserInformationAvatarActivity;
import com.solnemex.lehuo.activity.me.userinformation.UserInformationNameActivity;
import com.solnemex.lehuo.activity.me.userinformation.UserInformationSexActivity;
import com.solnemex.lehuo.activity.me.userinformation.UserInformationSignatureActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.asynctask.user.UserUpdateAsyncTask;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.utils.BitmapUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.CircularImage;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;

public class UserInformationActivity extends NavigationActivity {

	private RelativeLayout _layoutAvatar;
	private RelativeLayout _layoutName;
	private RelativeLayout _layoutSex;
	private RelativeLayout _layoutSignature;
	private CircularImage _imageAvatar;
	private TextView _textName;
	private TextView _textSex;
	private TextView _textSignature;
	/**
	 * These are resolved once, when the class is initialized, from the application context, so
	 * they use the strings of the locale in force at that time.
	 */
	private static final String SEX_MALE = App.getContext().getString(
			R.string.user_information_sex_mela);
	private static final String SEX_FEMALE = App.getContext().getString(
			R.string.user_information_sex_female);

	public static final String EXTRA_NAME = "EXTRA_NAME";
	public static final String EXTRA_SIGNATURE = "EXTRA_SIGNATURE";
	public static final String EXTRA_SEX = "EXTRA_SEX";

	public static final String EXTRA_AVATAR_URL = "EXTRA_AVATAR_URL";
	public static final String EXTRA_AVATAR_NAME = "EXTRA_AVATAR_NAME";
	public static final String EXTRA_AVATAR_TYPE = "EXTRA_AVATAR_TYPE";
	/**
	 * With TYPE_AVATAR_URL, _avatarUrl is kept as given. With TYPE_AVATAR_FILE, _avatarName holds
	 * the picked image as Base64 text, built in onActivityResult.
	 */
	public static final int TYPE_AVATAR_URL = 0;
	public static final int TYPE_AVATAR_FILE = 1;

	private TaskArchon _submitArchon;

	/**
	 * _avatarName starts empty, so saving without picking an avatar sends an empty name with type
	 * URL.
	 */
	private int _avatarType = TYPE_AVATAR_URL;
	private String _avatarName = "";
	private String _avatarUrl = "";

	/**
	 * These are used as request codes for startActivityForResult and matched in onActivityResult,
	 * not as result codes.
	 */
	public static final int RESULT_NAME = 3002;
	public static final int RESULT_SIGNATURE = 3004;
	public static final int RESULT_SEX = 3003;
	public static final int RESULT_AVATAR = 3001;

	/**
	 * A picked image is first scaled using IMAGE_SIZE, then cropped to an AVATAR_SIZE square in
	 * getPhoto.
	 */
	private static final int IMAGE_SIZE = 600;
	private static final int AVATAR_SIZE = 250;

	ImageButton im_titlebar_left;

	// ================================================== Override
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_information);

		initView();
		initTask();

		// 标题左侧的返回按钮
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserInformationActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so backing out of a child screen keeps the
		// current values.
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_NAME) {
				_textName.setText(data.getStringExtra(EXTRA_NAME));
			} else if (requestCode == RESULT_SIGNATURE) {
				_textSignature.setText(data.getStringExtra(EXTRA_SIGNATURE));
			} else if (requestCode == RESULT_SEX) {
				// If the extra is missing, true is used, which getSexText shows as male.
				_textSex.setText(getSexText(data.getBooleanExtra(EXTRA_SEX,
						true)));
			} else if (requestCode == RESULT_AVATAR) {
				// A missing type extra falls back to TYPE_AVATAR_URL.
				_avatarType = data.getIntExtra(EXTRA_AVATAR_TYPE,
						TYPE_AVATAR_URL);
				if (_avatarType == TYPE_AVATAR_URL) {
					_avatarUrl = data.getStringExtra(EXTRA_AVATAR_URL);
					_avatarName = data.getStringExtra(EXTRA_AVATAR_NAME);
					_imageAvatar.setImageUrl(_avatarUrl, UnifiedImageView.TYPE_AVATAR, 1);
				} else {
					_avatarUrl = data.getStringExtra(EXTRA_AVATAR_URL);
					// For a file avatar, the returned string is parsed as a Uri, scaled and
					// cropped. The resulting bitmap is then Base64-encoded into _avatarName for
					// upload, while _avatarUrl keeps the local Uri text.
					Bitmap bitmap = getPhoto(Uri.parse(_avatarUrl));
					_avatarName = BitmapUtils.convertBitmapToBase64(bitmap);
					_imageAvatar.setImageBitmap(bitmap);
				}
			}
		}
	}

	// ================================================== 初始化
	private void initView() {
		_imageAvatar = (CircularImage) findViewById(R.id.imageUserInformationAvatar);
		_textName = (TextView) findViewById(R.id.textUserInformationName);
		_textSex = (TextView) findViewById(R.id.textUserInformationSex);
		_textSignature = (TextView) findViewById(R.id.textUserInformationSignature);
		_layoutName = (RelativeLayout) findViewById(R.id.layoutUserInformationName);
		_layoutSignature = (RelativeLayout) findViewById(R.id.layoutUserInformationSignature);
		_layoutSex = (RelativeLayout) findViewById(R.id.layoutUserInformationSex);
		_layoutAvatar = (RelativeLayout) findViewById(R.id.layoutUserInformationAvatar);

		_imageAvatar.setImageUrl(AppUser.getCurrent().getAvatar(), UnifiedImageView.TYPE_AVATAR, 1);
		_textName.setText(AppUser.getCurrent().getName());
		_textSex.setText(getSexText(AppUser.getCurrent().getSex()));
		_textSignature.setText(AppUser.getCurrent().getSignature());

		// Seeds _avatarUrl so the avatar screen receives the current avatar, and a save without
		// changes stores the same URL again.
		_avatarUrl = AppUser.getCurrent().getAvatar();

		_layoutAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(UserInformationActivity.this,
								UserInformationAvatarActivity.class).putExtra(
								"EXTRA_AVATAR",
								_avatarUrl), RESULT_AVATAR);
			}
		});

		_layoutName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(UserInformationActivity.this,
								UserInformationNameActivity.class).putExtra(
								EXTRA_NAME,
								_textName.getText().toString()), RESULT_NAME);
			}
		});

		_layoutSignature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(UserInformationActivity.this,
								UserInformationSignatureActivity.class).putExtra(
								EXTRA_SIGNATURE,
								_textSignature.getText().toString()),
						RESULT_SIGNATURE);
			}
		});

		_layoutSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current sex is sent as a boolean derived from the label, so the sex screen
				// starts on the shown value.
				startActivityForResult(new Intent(UserInformationActivity.this,
						UserInformationSexActivity.class).putExtra(
						EXTRA_SEX,
						getSexBoolean(_textSex.getText().toString())),
						RESULT_SEX);
			}
		});

		// The save button submits directly. This screen has no input check before the request.
		getNavigation().setOnSaveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});
	}

	private void initTask() {
		_submitArchon = new TaskArchon(this, 1, true);
		_submitArchon.setConfirmEnabled(true);
		_submitArchon.setWaitingEnabled(true);
		_submitArchon.setWaitingCustomCloseEnabled(true);
		_submitArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitData();
			}
		});
		_submitArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent e) {
				// The event is cast to ValueEvent because its value carries the avatar returned
				// for a file upload.
				ValueEvent event = (ValueEvent) e;
				UserModel model = AppUser.getCurrent();
				model.setName(_textName.getText().toString());
				model.setSex(getSexBoolean(_textSex.getText().toString()));
				model.setSignature(_textSignature.getText().toString());
				// For a URL avatar, the chosen URL is stored. For a file upload, the server's
				// returned value becomes the avatar, and a null or empty value leaves the previous
				// avatar in place.
				if (_avatarType == TYPE_AVATAR_URL) {
					model.setAvatar(_avatarUrl);
				} else if (event.getValue() != null
						&& event.getValue().length() > 0) {
					model.setAvatar(event.getValue());
				}
				AppUser.saveUser();
				// RESULT_OK tells the caller that the profile was saved.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	// ================================================== 发送
	private void submitData() {
		_submitArchon.executeAsyncTask(new UserUpdateAsyncTask(_textName
				.getText().toString(), getSexBoolean(_textSex.getText()
				.toString()), _textSignature.getText().toString(), _avatarName,
				_avatarType));
	}

	private void submitUser() {
		_submitArchon.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
			@Override
			public void onConfirm() {
				submitUser();
			}
		});
		_submitArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent e) {
				_submitArchon.hideWaitingDialog();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	// ================================================== 性别
	private String getSexText(boolean sex) {
		return sex ? SEX_MALE : SEX_FEMALE;
	}

	private boolean getSexBoolean(String text) {
		// Any text other than the male label, including an empty one, counts as female.
		return text.equals(SEX_MALE);
	}

	// ================================================== 压缩图片限制
	private Bitmap getPhoto(Uri uri) {
		// Returns null after an error toast when scaling or cropping fails, including on
		// OutOfMemoryError.
		Bitmap bitmap = null;
		try {
			Bitmap tempBitmap = BitmapUtils
					.getResizeBitmap(uri, IMAGE_SIZE, true);
			bitmap = BitmapUtils
					.getSquareCenterBitmap(tempBitmap, AVATAR_SIZE);
			// The intermediate scaled bitmap is recycled after cropping to free its pixel memory.
			tempBitmap.recycle();
		} catch (OutOfMemoryError e) {
			ToastUtils.show(getString(R.string.neighborhood_create_error_image));
			bitmap = null;
		} catch (Exception e) {
			ToastUtils.show(getString(R.string.neighborhood_create_error_image));
			bitmap = null;
		}
		return bitmap;
	}

}

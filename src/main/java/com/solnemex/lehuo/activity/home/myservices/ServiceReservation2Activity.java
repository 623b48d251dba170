/*
 * Second step of a service reservation. It takes the service id, event text, type and the chosen
 * date and time strings from the Intent, lets the user attach three pictures from the camera or
 * album, and submits the reservation. Each picture view sets clickType before opening the add
 * menu, so onActivityResult knows which ImageView gets the returned image. Submission goes through
 * a TaskArchon tied to the commit button, and its confirm callback starts the async request. On a
 * loaded result the screen opens the result activity with the formatted time and finishes.
 */
package com.solnemex.lehuo.activity.home.myservices;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.CommunityServiceReservationAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;

public class ServiceReservation2Activity extends BaseNewActivity {

	private int _type;
	private String _event;
	private long _id;

	private ImageButton ib_titlebar_left;
	private ImageView iv_identity_card_front;
	private ImageView iv_identity_card_back;
	private ImageView iv_data;
	private Button bt_commit;
	private String time;
	private String date;
	private TaskArchon submitTask;

	private MenuPopup popupImageAdd;
	private MenuPopup popupImageRemove;
	private String capturePath;
	public static final int RESULT_ALBUM = 2001;
	public static final int RESULT_CAPTURE = 2002;
	private int clickType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so the fields are filled before the base
		// activity's setup runs. The keys are the literal strings that ServiceReservationActivity
		// puts on its Intent.
		_event = getIntent().getStringExtra("EXTRA_EVENT");
		// Defaults to 0 when the extra is absent.
		_id = getIntent().getLongExtra("EXTRA_ID", 0);
		_type = getIntent().getIntExtra("EXTRA_TYPE", 0);
		date = getIntent().getStringExtra("date");
		time = getIntent().getStringExtra("time");
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setView() {
		return R.layout.activity_community;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);

		iv_identity_card_front = (ImageView) findViewById(R.id.iv_identity_card_front);
		iv_identity_card_back = (ImageView) findViewById(R.id.iv_identity_card_back);
		iv_data = (ImageView) findViewById(R.id.iv_data);
		bt_commit = (Button) findViewById(R.id.bt_commit);

		initImageAddMenu();
		initImageRemoveMenu();

	}

	@Override
	public void initData() {
		// The request itself is started from the confirm callback registered below, not directly
		// from a click handler here.
		submitTask = new TaskArchon(this, 1, true);
		submitTask.setWaitingEnabled(true);
		submitTask.setConfirmEnabled(true);
		submitTask.setSubmitButton(R.id.bt_commit);
		submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent event) {
				// On success, the same formatted time string that was sent in the request is
				// passed on with the event and type. The screen then finishes so that back does
				// not return to this form.
				startActivity(new Intent(ServiceReservation2Activity.this,
						ServiceReservationResultActivity.class)
						.putExtra(
								ServiceReservationResultActivity.EXTRA_EVENT,
								_event)
						.putExtra(ServiceReservationResultActivity.EXTRA_TYPE,
								_type).putExtra(
								ServiceReservationResultActivity.EXTRA_TIME,
								getSelectTime()));

				finish();
			}
		});
		submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

			@Override
			public void onConfirm() {
				submitData();
			}
		});

	}

	/**
	 * Reserves service _id at the time built from the date and time extras.
	 */
	private void submitData() {
		submitTask.executeAsyncTask(new CommunityServiceReservationAsyncTask(
				_id, getSelectTime()));
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_identity_card_front.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// clickType records which view was tapped: 1 is the front card, 2 the back card
				// and 3 the data image. Both onActivityResult and setImage switch on it to pick
				// the target view.
				clickType = 1;
				popupImageAdd.show();
			}
		});
		iv_identity_card_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickType = 2;
				popupImageAdd.show();
			}
		});
		iv_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickType = 3;
				popupImageAdd.show();
			}
		});
	}

	/**
	 * Builds the camera, album and cancel menu. The camera and album launches use the request
	 * codes that onActivityResult matches.
	 */
	private void initImageAddMenu() {
		popupImageAdd = new MenuPopup(this);
		popupImageAdd.addButton(
				R.string.popup_menu_neightborhood_create_image_camera,
				new View.OnClickListener() {
					public void onClick(View v) {

						// The path must be stored now, because the capture branch of
						// onActivityResult reads capturePath rather than the returned Intent.
						setCapture(ApplicationUtils.openCaptureActivity(
								ServiceReservation2Activity.this,
								RESULT_CAPTURE));

						popupImageAdd.dismiss();
					}

				}, MenuPopup.TYPE_COMMAND, 0);
		popupImageAdd.addButton(
				R.string.popup_menu_neightborhood_create_image_album,
				new View.OnClickListener() {
					public void onClick(View v) {

						ApplicationUtils.openAlbumActivity(
								ServiceReservation2Activity.this, RESULT_ALBUM);

						popupImageAdd.dismiss();
					}

				}, MenuPopup.TYPE_COMMAND, R.dimen.popup_menu_button_blank_small);
		popupImageAdd.addButton(R.string.popup_menu_cancel,
				new View.OnClickListener() {
					public void onClick(View v) {

						popupImageAdd.dismiss();
					}
				}, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
	}

	/**
	 * Both buttons of this menu only dismiss the popup.
	 */
	private void initImageRemoveMenu() {
		popupImageRemove = new MenuPopup(this);
		popupImageRemove.addButton(
				R.string.popup_menu_neightborhood_create_image_remove,
				new View.OnClickListener() {
					public void onClick(View v) {

						popupImageRemove.dismiss();
					}
				}, MenuPopup.TYPE_COMMAND, 0);
		popupImageRemove.addButton(R.string.popup_menu_cancel,
				new View.OnClickListener() {
					public void onClick(View v) {
						popupImageRemove.dismiss();
					}
				}, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
	}

	private void setCapture(String path) {

		capturePath = path;
	}

	public String getCapture() {
		return capturePath;
	}

	/**
	 * Routes picker results to the view chosen by clickType. An album pick arrives as a Uri in the
	 * Intent. A camera shot is read back from capturePath, resized through getResizeBitmap with
	 * the arguments 800 and true, re-encoded as PNG and handed to Glide as bytes. PNG is lossless,
	 * so the quality value 100 has no effect. Any exception is caught, which leaves the view as it
	 * was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			if (requestCode == RESULT_ALBUM
					&& resultCode == RESULT_OK) {

				Uri originalUri = data.getData();

				// A null Uri means nothing was picked, so the method returns without touching any
				// view.
				if (originalUri == null) {

					return;
				}
				setImage(originalUri);

			} else if (requestCode == RESULT_CAPTURE
					&& resultCode == RESULT_OK) {

				Bitmap bitmap = BitmapUtils.getResizeBitmap(
						Uri.parse(capturePath),
						800, true);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				final byte[] photoByte = baos.toByteArray();

				switch (clickType) {
				case 1:
					Glide.with(this).load(photoByte).into(iv_identity_card_front);
					break;
				case 2:
					Glide.with(this).load(photoByte).into(iv_identity_card_back);
					break;
				case 3:
					Glide.with(this).load(photoByte).into(iv_data);
					break;

				default:
					break;

				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Joins the date and time extras into the request format. For example, a date D and a time
	 * "09:30" become "D 09:30:00", so the time extra is expected to have no seconds.
	 */
	private String getSelectTime() {
		return concatDateTime(date, time);
	}

	private String concatDateTime(String date, String time) {
		return String.format("%1$s %2$s:00", date, time);
	}

	/**
	 * Set the image to the ImageView with the uri.
	 * 
	 * @param uri
	 */
	private boolean setImage(Uri uri) {
		// flag turns true once the switch finishes without throwing. An OutOfMemoryError or an
		// exception leaves it false. A clickType outside 1 to 3 loads nothing but still returns
		// true.
		boolean flag = false;
		try {
			switch (clickType) {
			case 1:
				Glide.with(this).load(uri).into(iv_identity_card_front);
				break;
			case 2:
				Glide.with(this).load(uri).into(iv_identity_card_back);
				break;
			case 3:
				Glide.with(this).load(uri).into(iv_data);
				break;

			default:
				break;

			}

			flag = true;

		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}

		return flag;
	}

}

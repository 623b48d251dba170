/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender label and signature are
 * read from AppPreferences when the screen opens. Nickname and signature come back from an input
 * screen, gender from a popup, and the avatar from the camera or gallery; that image is then
 * shrunk and written as a JPEG. Background work posts numbered messages to a handler on the main
 * looper, which updates views and preferences. The path field is shared by the picture launchers,
 * onActivityResult, compress and the handler, so each step reads the file the previous one left
 * there.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.CircularImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyInfo extends BaseActivity {
	ImageButton im_titlebar_left;
	TextView save_btn;
	RelativeLayout avatar_rl,nick_rl,gender_rl,sign_rl;
	TextView name_tv,sex_tv,sign_tv;
	CircularImage avatar_iv;
	
	/**
	 * Bound to the main looper, so the save thread and compress can both hand results to code that
	 * touches views.
	 */
	private Handler messageHandler;
	WaitingDialog waitingDialog;
	AlertDialog alertDialog;
	
	/**
	 * Holds the camera target before capture, the picked or captured source in onActivityResult,
	 * and the written JPEG after compress; message 1 shows and stores whatever it holds then.
	 */
	private String path="";
	/**
	 * An empty string means "not changed here": saveInfo leaves it out of the request and message
	 * 2 leaves the stored value alone.
	 */
	private String update_nickname="";
	private int update_gender=-1;
	private String update_sign="";
	
    public static final int RESULT_ALBUM = 2001;
    public static final int RESULT_CAPTURE = 2002;
    /**
     * The storage paths nest: the external storage root plus lehuo/, then Caches/, then Images/,
     * then capture/, each ending in a slash so the next format can append to it.
     */
    public static  final String BASE_STROAGE_PATH
    = String.format("%1$s/lehuo/", Environment.getExternalStorageDirectory().getPath());
	public static final String CACHE_STROAGE_PATH = String.format("%1$sCaches/", BASE_STROAGE_PATH);
    public static final String CACHE_IMAGE_STROAGE_PATH
    = String.format("%1$sImages/", CACHE_STROAGE_PATH);
    /**
     * The same directory that openCaptureActivity builds and creates before starting the camera.
     */
    public static final String STROAGE_CAPTURE = String.format("%1$scapture/", CACHE_IMAGE_STROAGE_PATH);
    public  static final String STROAGE_BASE = CACHE_IMAGE_STROAGE_PATH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myinfo);
		waitingDialog = new WaitingDialog(this);
		
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyInfo.this.finish();
			}
		});
		
		avatar_rl = (RelativeLayout) findViewById(R.id.avatar_rl);
		nick_rl = (RelativeLayout) findViewById(R.id.nick_rl);
		gender_rl = (RelativeLayout) findViewById(R.id.gender_rl);
		sign_rl = (RelativeLayout) findViewById(R.id.sign_rl);
		avatar_iv = (CircularImage) findViewById(R.id.avatar_iv);
		save_btn = (TextView) findViewById(R.id.save_btn);
		save_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveInfo();
			}
		});
		
		nick_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(MyInfo.this,InputInfoActivity.class)
				.putExtra("which", 1), 11);
			}
		});
		
		sign_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(MyInfo.this,InputInfoActivity.class)
				.putExtra("which", 2), 12);
			}
		});
		
		gender_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showGenderPopwindow();
			}
		});
		
		avatar_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAvatarPopwindow();
			}
		});
		
		
		name_tv = (TextView) findViewById(R.id.name_tv);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		sign_tv = (TextView) findViewById(R.id.sign_tv);
		
		// An empty stored avatar keeps the layout's default image; a failed load falls back to the
		// my_touxiang drawable.
		if (!"".equals(AppPreferences.loadUserAvatar())) {
			Glide.with(getApplicationContext()).load(AppPreferences.loadUserAvatar())
			.error(R.drawable.my_touxiang).into(avatar_iv);
		}
		name_tv.setText(AppPreferences.loadUserNickName());
		
		// A stored true is shown as 男 and false as 女; saveInfo and message 2 read these two labels
		// back to get the boolean.
		if (AppPreferences.loadUserGender()) {
			sex_tv.setText("男");
		}
		else {
			sex_tv.setText("女");
		}
		
		sign_tv.setText(AppPreferences.loadUserSignature());
		
		// The handler is built last in onCreate, which is fine because messages are only sent from
		// later clicks and results.
		Looper looper = Looper.getMainLooper();
		messageHandler = new MessageHandler(looper);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch is on resultCode. Nickname and signature arrive only if the input screen
		// returns result code 11 or 12 itself, whatever the request code was.
		switch (resultCode) {
			case RESULT_OK:
                // For a gallery pick, a file: URI gives its path directly and any other URI is
                // looked up through MediaStore. If the URI is null, path keeps its earlier value
                // and that is what gets compressed.
                if (requestCode == RESULT_ALBUM) {
                    Uri originalUri = data.getData();
                    if (null != originalUri) {
                        String scheme = originalUri.getScheme();
                        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                            path = originalUri.getEncodedPath();
                        } else {
                            path = getRealPathFromURI(originalUri);
                        }
                    }
                    compress(path);
                } else if (requestCode == RESULT_CAPTURE) {
                    // No data is read for a capture: the camera was told to write to path in
                    // openCaptureActivity.
                    compress(path);
                }
				break;
			case 11:
				update_nickname=data.getStringExtra("name");
				name_tv.setText(update_nickname);
				break;
			case 12:
				update_sign=data.getStringExtra("sign");
				sign_tv.setText(update_sign);
				break;
			default:
				break;
			
		}
	}
	
	
	/**
	 * Sends the profile changes on a new thread when the network is up and shows the waiting
	 * dialog until a reply arrives. A reply that looks like JSON goes to the handler as message 2,
	 * and anything else goes as message 9.
	 */
	private void saveInfo() {
		if (App.isNetworkConnected()) {
			waitingDialog.show();
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						String strUrlPath = getString(R.string.dataservice_url)
								+ getString(R.string.inter_setuserinfo);
						
						Map<String, String> params = new HashMap<String, String>();
						// Only fields changed on this screen are sent, so a save without edits
						// sends just the gender.
						if (!"".equals(update_nickname)) {
							params.put("nickname", update_nickname);
						}
						
						if (!"".equals(update_sign)) {
							params.put("sign", update_sign);
						}
						
						
						Log.e("gender", "gender======="+sex_tv.getText().toString());
						// Gender is sent as the string "true" or "false" whenever the label holds
						// one of the two values, edited or not.
						if ("男".equals(sex_tv.getText().toString())) {
							params.put("gender", String.valueOf(true));
						}
						else if ("女".equals(sex_tv.getText().toString())) {
							params.put("gender", String.valueOf(false));
						}
						String strResult = App.submitPostData(strUrlPath, params, false,true);
						
						Log.e("saveInfo", "strResult========" + strResult);
						
						// "".equals(null) is false, so a null reply still reaches the null test; a
						// reply must start with "{" to count as JSON.
						if ("".equals(strResult) || strResult == null
								|| !strResult.startsWith("{")) {
							waitingDialog.dismiss();
							Message message = Message.obtain();
							message.what = 9;
							message.obj = "";
							messageHandler.sendMessage(message);
							return;
						}

						waitingDialog.dismiss();
						Message message = Message.obtain();
						message.what = 2;
						message.obj = strResult;
						messageHandler.sendMessage(message);

					} catch (Exception e) {
						e.printStackTrace();
						waitingDialog.dismiss();
						Log.e("saveInfo", "saveInfo 异常=="+e.getLocalizedMessage());
						Message message = Message.obtain();
						message.what = 9;
						message.obj = "";
						messageHandler.sendMessage(message);
					}
				}
			});
			t.start();
		} else {
			ToastUtils.show(getString(R.string.plzchecknet));
		}

	}
	

	// 处理图片
    public void compress(String srcPath) {
        //计算缩放比
    	DisplayMetrics dm = new DisplayMetrics();  
        // Scales the image at srcPath down to roughly screen size, re-encodes it as JPEG until it
        // is no more than 460800 bytes (450 KiB), and writes it to a timestamped file. Message 1
        // is sent at the end in every case except an image that cannot be decoded.
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        float hh = dm.heightPixels;//屏幕的高
        float ww = dm.widthPixels;//屏幕的宽
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode reads only the width and height and returns no pixels; the flag is
        // cleared so the second decode loads the image.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath,opts);
        opts.inJustDecodeBounds = false;

        int w = opts.outWidth;
        int h = opts.outHeight;
        int size = 1;
        if (w <= ww && h <= hh) {
            size = 1;
        } else {
            // The longer side is measured against the screen and rounded up to a power of two. For
            // example, a 4000×3000 image on a 1080×1920 screen gives 4000/1080 ≈ 3.70, log2 ≈
            // 1.89, ceiling 2, sample size 4, so it decodes at 1000×750.
            double scale = w >= h ? w / ww : h / hh;
            double log = Math.log(scale) / Math.log(2);
            double logCeil = Math.ceil(log);
            size = (int)Math.pow(2, logCeil);
        }
        opts.inSampleSize = size;//缩放比,2表示原来的大小的1/2
        bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return;
        }

        // Compress by quality
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // After the first encode at 100, each loop pass re-encodes and then lowers quality by 20.
        // The first pass therefore still uses 100, and the later passes use 80, 60 and so on,
        // until the output fits.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        System.out.println(baos.toByteArray().length);
        while (baos.toByteArray().length > 460800) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 20;
            System.out.println(baos.toByteArray().length);
        }

        // If the directory or file write fails, the exception is only printed and path still
        // points to the source image.
        try {
			try {
				File fdir = new File(App.imgSavePath);
				if (!fdir.exists()) {
					fdir.mkdirs();
				}
				// The compressed JPEG is written to a new file under App.imgSavePath, and path
				// points to it once the write has completed.
				File out = new File(fdir, getNameByData() + ".jpg");
				FileOutputStream fos = new FileOutputStream(out);
				try {
					baos.writeTo(fos);
				} finally {
					fos.close();
				}
				path = out.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
            
        } finally {
            // Message 1 is sent from the finally block whether or not the file was written.
            try {
				baos.flush();
				baos.close();
				Message message = Message.obtain();
	        	message.what = 1;
	        	message.obj = "";
	        	messageHandler.sendMessage(message);
	
			} catch (IOException e) {
				e.printStackTrace();
			}
            
        }

    }
    
	/**
	 * Runs on the main thread. Code 1 shows and stores the avatar at path, 2 parses a save reply,
	 * and 8 and 9 only show error toasts.
	 */
	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					ToastUtils.show("上传成功");
					// The avatar is shown and stored locally from path, and App.mine_needrefresh
					// is set; no server reply is checked in this case.
					Glide.with(getApplicationContext()).load(path).asBitmap().
						into(avatar_iv);
					AppPreferences.saveUserAvatar(path);
					App.mine_needrefresh = true;
					break;
				
				case 2:
					// The reply is parsed into a map where result "0" means success. Then only the
					// non-empty edits and the current gender label are written to preferences and
					// the screen closes. Otherwise errmsg is shown if present; a missing result
					// key throws and is only logged.
					try {
						Map<String, Object> map = App
								.getMap(msg.obj.toString());
						String result = map.get("result").toString();
						if ("0".equals(result)) {
							if (!"".equals(update_nickname)) {
								AppPreferences.saveUserNickName(update_nickname);
							}
							if (!"".equals(update_sign)) {
								AppPreferences.saveUserSignature(update_sign);
							}
							if ("男".equals(sex_tv.getText().toString())) {
								AppPreferences.saveUserGender(true);
							}
							else if ("女".equals(sex_tv.getText().toString())) {
								AppPreferences.saveUserGender(false);
							}
							ToastUtils.show("保存成功");
							finish();
						} else {

							if (map.get("errmsg") != null) {
								ToastUtils.show(map.get("errmsg").toString());
							} else {
								ToastUtils.show(getString(R.string.backdataerror));
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("MyInfo",
								"case 2: Exception=======" + e.getMessage());
					}
					break;
				
				case 8:
					ToastUtils.show(getString(R.string.uploadfailed));
					break;
				case 9:
					ToastUtils.show(getString(R.string.backdataerror));
					break;
	
			}
		}
	}
	
	/**
	 * Shows a full-screen gender picker. Choosing changes only the label, and it is sent and
	 * stored when the user saves.
	 */
	private void showGenderPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gender_poplayout, null);

		final PopupWindow window = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		// ARGB color: black with alpha 0xB0 dims the screen behind the popup.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation((View) findViewById(R.id.avatar_iv), Gravity.BOTTOM, 0,
				0);

		TextView male_btn = (TextView) view.findViewById(R.id.male_btn);
		male_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sex_tv.setText("男");
				window.dismiss();
			}
		});

		TextView female_btn = (TextView) view.findViewById(R.id.female_btn);
		female_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sex_tv.setText("女");
				window.dismiss();
			}
		});

		TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");

			}
		});
	}
	
	/**
	 * Shows a full-screen picker for camera, gallery or cancel. The chosen launcher starts the
	 * next activity before the popup is dismissed.
	 */
	private void showAvatarPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.avatar_poplayout, null);

		final PopupWindow window = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation((View) findViewById(R.id.avatar_iv), Gravity.BOTTOM, 0,
				0);

		TextView capture_btn = (TextView) view.findViewById(R.id.capture_btn);
		capture_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openCaptureActivity(RESULT_CAPTURE);
				window.dismiss();
			}
		});

		TextView album_btn = (TextView) view.findViewById(R.id.album_btn);
		album_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openAlbumActivity(RESULT_ALBUM);
				window.dismiss();
			}
		});

		TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");

			}
		});
	}

    /**
     * Creates the capture directory and stores a timestamped target in path before launching the
     * camera, because onActivityResult compresses that file. The same path string is returned.
     */
    public String openCaptureActivity(int flag) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String captureDirectory = String.format("%1$scapture/"
                , CACHE_IMAGE_STROAGE_PATH);
        MyInfo.verifyDirectory(captureDirectory);
        path = String.format("%1$s%2$s.jpg", STROAGE_CAPTURE, MyInfo.getNameByData());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(intent, flag);
        Log.e("", "path======"+path);
        return path;
    }
    public void openAlbumActivity(int flag){
    	// Opens the external image collection for picking; the chosen image's URI comes back in
    	// onActivityResult under request code flag.
    	Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, flag);
	}
    
	/**
	 * Makes sure path is a directory: an existing plain file with that name is deleted first, and
	 * then any missing parent directories are created.
	 */
	public static void verifyDirectory(String path) {
        File file = new File(path);
        if(file.exists()){
            if (file.isDirectory())
                return;
            file.delete();
        }
        file.mkdirs();
    }
	/**
	 * Builds a file name from the current time: year, month, day, 12-hour-clock hour, minute,
	 * second, then milliseconds with at least two digits, in the default locale.
	 */
	public static String getNameByData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmssSS", Locale.getDefault());
        return dateFormat.format(new Date());
    }
	
	/**
	 * Reads the MediaStore DATA column for the URI and returns null when the query has no rows.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String res = null;
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
	    if(cursor.moveToFirst()){
	       int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	       res = cursor.getString(column_index);
	    }
	    cursor.close();
	    return res;
	}
	
	/**
	 * Decodes a whole file into a Bitmap with no scaling; a missing file is logged and gives null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		FileInputStream fis;
		try {
			fis = new FileInputStream(url);
			try {
				bitmap = BitmapFactory.decodeStream(fis);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("", "e======"+e.getLocalizedMessage());
			Log.e("", "e======"+e.getMessage());
		}
		return bitmap;
	}
}

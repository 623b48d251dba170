/*
 * Row view for a community job list. The constructor binds the row's views, and plain setters fill
 * the date, type, user, community, address and state. The body is HTML: setBody tags the body view
 * with the row position, and setRichText parses the body with NetworkImageGetter. The getter
 * returns cached images scaled for screen density, or shows a placeholder while DownloadTask
 * fetches the image into AppCache. When a download finishes, the body is parsed again only if the
 * view still carries the same position, so a view now showing another row keeps its own text.
 */
package com.solnemex.lehuo.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.CommunityLoveBankJobsAdapter;
import com.solnemex.lehuo.application.AppCache;
import com.solnemex.lehuo.application.AppThreadPool;
import com.solnemex.lehuo.utils.BitmapUtils;
import com.solnemex.lehuo.view.cache.UnifiedImageFormat;
import com.solnemex.lehuo.view.layout.base.BaseRelativeLayout;
import com.solnemex.lehuo.view.layout.base.LayoutInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommunityLoveBankJobItemLayout extends BaseRelativeLayout
		implements LayoutInterface {
	/**
	 * The density that cached images are treated as drawn for. getDrawable scales each image by
	 * the screen density divided by this value.
	 */
	private static float DEFAULT_IMAGE_DENSITY = 1.5F;
	private RelativeLayout _layoutMonth;
	private TextView _textMonth;
	private TextView _textDay;
	private TextView _textType;
	private TextView _textContent;
	private TextView _textUser;
	private LinearLayout _layoutCommunity;
	private TextView _textCommunity;
	private TextView _textStartTime;
	private TextView _viewState;
	private TextView _textAddress;
	private TextView _textBody;

	public void setMonth(String month) {
		_textMonth.setText(month);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden month header takes up no space in the row.
	 */
	public void setMonthVisible(boolean visible) {
		_layoutMonth.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDay(String day) {
		_textDay.setText(day);
	}

	public void setType(String type) {
		_textType.setText(type);
	}

	public void setContent(String content) {
		_textContent.setText(content);
	}

	public void setUser(String type) {
		_textUser.setText(type);
	}

	public void setCommunityVisible(Boolean visible) {
		_layoutCommunity.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCommunity(String community) {
		_textCommunity.setText(community);
	}

	public void setStartTime(String time) {
		_textStartTime.setText(time);
	}

	public void setAddress(String address) {
		_textAddress.setText(address);
	}

	public void setBody(String body, int position) {
		// The tag must be set before parsing. A finished download reads the tag back as an Integer
		// and compares it with its own position to decide whether to re-render.
		_textBody.setTag(new Integer(position));
		setRichText(getContext(), _textBody, position, body);
	}

	/**
	 * State 1 is in progress: kind 2 hides the label, otherwise it reads accepted or in progress.
	 * States 2, 3 and 4 are finished, over and rejected, and any other value shows waiting. The
	 * label is the row's button: a tap goes to undoListener with the row's position.
	 */
	public void setState(int state, int kind, boolean accepted,
			CommunityLoveBankJobsAdapter.OnButtonClickListener undoListener,
			int position) {
		if (state == 1) {
			_viewState
					.setBackgroundResource(R.drawable.community_property_report_dialog_state_process);
			if (kind == 2) {
				_viewState
						.setText(R.string.community_love_bank_item_state_process_accept);
				_viewState.setVisibility(View.GONE);
			} else if (accepted) {
				_viewState
						.setText(R.string.community_love_bank_item_state_process_accept);
				_viewState.setVisibility(View.VISIBLE);
			} else {
				_viewState
						.setText(R.string.community_love_bank_item_state_process);
				_viewState.setVisibility(View.VISIBLE);
			}
		} else if (state == 2) {
			_viewState
					.setBackgroundResource(R.drawable.community_property_report_dialog_state_finish);
			_viewState.setText(R.string.community_love_bank_item_state_finish);
			_viewState.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			_viewState
					.setBackgroundResource(R.drawable.community_property_report_dialog_state_wait);
			_viewState.setText(R.string.community_love_bank_item_state_over);
			_viewState.setVisibility(View.VISIBLE);
		} else if (state == 4) {
			_viewState
					.setBackgroundResource(R.drawable.community_property_report_dialog_state_wait);
			_viewState.setText(R.string.community_love_bank_item_state_reject);
			_viewState.setVisibility(View.VISIBLE);
		} else {
			_viewState
					.setBackgroundResource(R.drawable.community_property_report_dialog_state_wait);
			_viewState.setText(R.string.community_love_bank_item_state_wait);
			_viewState.setVisibility(View.VISIBLE);
		}
		// A null listener clears any listener set by an earlier call, so the label stops reacting
		// to taps. Otherwise the position captured here is passed along with the tapped view.
		_viewState.setOnClickListener(undoListener == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				undoListener.onClick(v, position);
			}
		});
	}

	public CommunityLoveBankJobItemLayout(Context context) {
		super(context, R.layout.list_item_community_love_bank_job);

		initView();
	}

	protected void initView() {
		_layoutMonth = (RelativeLayout) findViewById(R.id.layoutListItemCommunityLoveBankJobMonth);
		_textMonth = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobMonth);
		_textDay = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobDay);
		_textType = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobType);
		_textContent = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobContent);
		_textUser = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobUser);
		_textCommunity = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobCommunity);
		_textStartTime = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobStartTime);
		_viewState = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobState);
		_layoutCommunity = (LinearLayout) findViewById(R.id.layoutListItemCommunityLoveBankJobCommunity);
		_textAddress = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobAddress);
		_textBody = (TextView) findViewById(R.id.textListItemCommunityLoveBankJobBody);
	}

	private static void setRichText(Context context, TextView textView,
			int position, String text) {
		// Null or empty text clears the view without parsing, so the view never keeps an earlier
		// body.
		if (!TextUtils.isEmpty(text)) {
			// Html.fromHtml calls the image getter once for each img tag while parsing. The null
			// tag handler means tags it does not know are ignored.
			Spanned spanned = Html.fromHtml(text, new NetworkImageGetter(
					context, textView, position, text), null);

			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setText(spanned);
		} else {
			textView.setText("");
		}
	}

	@Override
	public void dispose() {
		_layoutMonth = null;
		_textMonth = null;
		_textDay = null;
		_textUser = null;
		_textContent = null;
		_textType = null;
		_textCommunity = null;
		_textStartTime = null;
		_viewState = null;
		_textAddress = null;
		_textBody = null;
	}

	/**
	 * Resolves img sources for one parse of one body. It keeps the text, view and position so that
	 * a finished download can parse the same text again into the same view.
	 */
	private static final class NetworkImageGetter implements Html.ImageGetter {
		/**
		 * The format under which downloads are stored and read back. getDrawable builds a format
		 * with the same arguments for its own lookup.
		 */
		private static final UnifiedImageFormat IAMGE_FORMAT = new UnifiedImageFormat(
				5, 1);
		private String _text;
		private Context _context;
		private TextView _textView;
		private int _position;

		public NetworkImageGetter(Context context, TextView textView,
				int position, String text) {
			_context = context;
			_textView = textView;
			_position = position;
			_text = text;
		}

		public Drawable getDrawable(String url) {
			if (!TextUtils.isEmpty(url)) {
				try {
					Bitmap bitmap = AppCache.getImage().getCache(url,
							new UnifiedImageFormat(5, 1));

					if (bitmap != null) {
						// Example: on a screen with density 3.0 the rate is 2.0, so a drawable
						// whose intrinsic size is 100 by 50 gets bounds of 200 by 100. At density
						// 1.5 the size is unchanged.
						float densityRate = _context.getResources()
								.getDisplayMetrics().density
								/ CommunityLoveBankJobItemLayout.DEFAULT_IMAGE_DENSITY;

						Drawable drawable = new BitmapDrawable(
								_context.getResources(), bitmap);
						drawable.setBounds(
								0,
								0,
								(int) (densityRate * drawable
										.getIntrinsicWidth()),
								(int) (densityRate * drawable
										.getIntrinsicHeight()));
						return drawable;
					}
					// On a cache miss, this starts a background download and falls through to the
					// placeholder. Every miss starts its own task, so a URL met twice before it is
					// cached is fetched twice.
					new DownloadTask().executeEnhanced(new String[] { url });
				} catch (Exception e) {
				}
			}
			// Reached on an empty URL, on a cache miss, or on any exception, including one thrown
			// while starting the task. The placeholder keeps its intrinsic size and is not scaled
			// for density.
			Drawable drawable = _context.getResources().getDrawable(R.drawable.no);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}

		public class DownloadTask extends AsyncTask<String, Void, String> {
			private String _url;

			public DownloadTask() {
			}

			/**
			 * Runs on a worker thread: it fetches and decodes the image and puts it into AppCache.
			 * A null bitmap is not cached, so onPostExecute finds nothing and leaves the text
			 * alone.
			 */
			protected String doInBackground(String[] params) {
				_url = params[0];

				if (!TextUtils.isEmpty(_url)) {
					Bitmap bitmap = getBitmapFormURL(_url);
					if (bitmap != null) {
						AppCache.getImage().putCache(_url, bitmap, IAMGE_FORMAT);
					}
					params[0] = null;
				}
				return _url;
			}

			/**
			 * Runs on the UI thread. The cache is read again here, and the view is re-rendered
			 * only while its tag still equals this task's position. On that second parse,
			 * getDrawable finds the image in the cache and no longer returns the placeholder.
			 */
			protected void onPostExecute(String url) {
				super.onPostExecute(url);
				if ((!TextUtils.isEmpty(_url)) && (_url.equals(_url))) {
					Bitmap bitmap = AppCache.getImage().getCache(url,
							IAMGE_FORMAT);
					if (bitmap != null) {
						int tagPosition = ((Integer) _textView.getTag())
								.intValue();
						if (tagPosition == _position) {
							setRichText(_context, _textView, _position, _text);
						}
					}
				}
			}

			@TargetApi(11)
			public AsyncTask<String, Void, String> executeEnhanced(
					String[] params) {
				// From API 11 the task runs on the shared image executor; on older versions plain
				// execute is used.
				if (Build.VERSION.SDK_INT >= 11) {
					return executeOnExecutor(AppThreadPool.IMAGE_EXECUTOR,
							params);
				}
				return execute(params);
			}

			/**
			 * Returns null when the server sends no content length, when the URL was cached by
			 * another task during the read, or on any error including running out of memory. The
			 * 30-second limit covers connecting only, not reading.
			 */
			private synchronized Bitmap getBitmapFormURL(String imageUrl) {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					URL url = new URL(imageUrl);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.setConnectTimeout(30000);
					conn.connect();
					is = conn.getInputStream();
					Integer length = Integer.valueOf(conn.getContentLength());
					// A content length of -1 means the length is unknown, and such responses are
					// not read at all.
					if (length.intValue() != -1) {
						ByteArrayOutputStream boas = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len;
						while ((len = is.read(buffer)) != -1) {
							boas.write(buffer, 0, len);
						}
						boas.close();
						// Skips decoding when the URL was cached while this body was being read.
						if (!AppCache.getImage().isCached(imageUrl)) {
							byte[] data = boas.toByteArray();

							bitmap = BitmapUtils.getResizeBitmapFromByte(data,
									400, 0, 0);
						}
					}
				} catch (OutOfMemoryError e) {
				} catch (IOException e) {
				} catch (Exception e) {
				} finally {
					// The stream and the connection are released on every path, including error
					// paths.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				return bitmap;
			}
		}
	}
}

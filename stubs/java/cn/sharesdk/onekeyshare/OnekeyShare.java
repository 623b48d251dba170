// Stand-in for ShareSDK's one-key share panel: a dialog showing the share's title, text and link.
// "分享" shares it on this machine (it becomes the last share and a toast reports it shared); the
// custom button set by setCustomerLogo runs its listener.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

public class OnekeyShare {
	private static OnekeyShare lastShare;

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private String customerLabel;
	private View.OnClickListener customerListener;

	/** The last share made, or null. */
	public static synchronized OnekeyShare getLastShare() {
		return lastShare;
	}

	/** No platform account is signed in to here, so there is no single sign-on to turn off. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** Adds a button with this label to the panel; the dialog shows the label, not the logo. */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		customerLabel = label;
		customerListener = listener;
	}

	public void show(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(text + "\n" + url)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						synchronized (OnekeyShare.class) {
							lastShare = OnekeyShare.this;
						}
						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton("取消", null);
		if (customerLabel != null) {
			builder.setNeutralButton(customerLabel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					customerListener.onClick(((AlertDialog) dialog).getButton(which));
				}
			});
		}
		builder.show();
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}

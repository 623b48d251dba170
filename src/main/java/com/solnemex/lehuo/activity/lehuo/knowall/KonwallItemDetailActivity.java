/*
 * Shows one guide entry either as a web page or as a column of labelled text sections, and offers
 * sharing. verifyExtras takes the entry from the intent before the layout exists, initView binds
 * the views, and initData picks the display by the entry's type. In web mode initData also stores
 * the name and URL in title and url, which showShare and its custom share button read later; in
 * text mode those fields are never assigned. Links tapped inside the page go through
 * onWebViewOverrideUrlLoading, which dials tel: links itself.
 */
package com.solnemex.lehuo.activity.lehuo.knowall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.WebViewActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.model.CommunityServiceGuideModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.layout.CommunityServiceGuideContentItemLayout;

import java.util.List;

public class KonwallItemDetailActivity extends WebViewActivity {
	public static final String KNOWALL_DETAIL_TITLE_TEXT = "knowall_detail_title_text";
	/**
	 * Default instance, replaced in verifyExtras by the entry passed under "model" before initData
	 * reads it.
	 */
	CommunityServiceGuideModel baishitongModel = new CommunityServiceGuideModel();
	private ScrollView _srollContent;
	private TextView _textTitle;
	private LinearLayout _layoutContent;
	private String url;
	private String title;
	private TaskArchon _getTask;
	ImageButton im_titlebar_left;
	TextView tv_titlebar;
	ImageView iv_baishitong_share;
	/**
	 * Title bar text from the caller, also used as the link title when posting to the
	 * neighbourhood screen.
	 */
	String titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		immerTitle();
		verifyExtras();
		super.onCreate(savedInstanceState, R.layout.activity_knowall_item_detail);

		initView();
		initData(baishitongModel);
	}

	private void initView() {
		tv_titlebar=(TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText(titleText);
		im_titlebar_left=(ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KonwallItemDetailActivity.this.finish();
			}
		});
		_srollContent = (ScrollView) findViewById(R.id.scrollCommunityServiceGuideDetialContent);
		_layoutContent = (LinearLayout) findViewById(R.id.layoutCommunityServiceGuideDetialContent);
		_textTitle = (TextView) findViewById(R.id.textCommunityServiceGuideDetialTitle);
		iv_baishitong_share= (ImageView) findViewById(R.id.iv_baishitong_share);
		iv_baishitong_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}


	private void initData(CommunityServiceGuideModel model) {
		// type 2 and above are shown as a web page
		if (model.getType() >= 2) {
			title = model.getName();
			url = model.getUrl();

			_srollContent.setVisibility(View.GONE);
			setWebViewVisibility(View.VISIBLE);

			initWebView(true, true, true);
			loadUrl(model.getUrl());
		} else {
			_textTitle.setText(model.getName());

			// Each section below is added only when its value is non-null and non-empty, in a
			// fixed order: description, conditions, requirements, process, department, time,
			// address, then phones; only requirements is rendered as HTML.
			if (model.getDescription() != null
					&& model.getDescription().length() > 0)
				addContent(
						getString(R.string.community_service_guide_detail_description),
						model.getDescription(), false);

			if (model.getConditions() != null
					&& model.getConditions().length() > 0)
				addContent(
						getString(R.string.community_service_guide_detail_conditions),
						model.getConditions(), false);

			if (model.getRequirements() != null
					&& model.getRequirements().length() > 0)
				addContent(
						getString(R.string.community_service_guide_detail_requirements),
						model.getRequirements(), true);

			if (model.getProcess() != null && model.getProcess().length() > 0)
				addContent(
						getString(R.string.community_service_guide_detail_process),
						model.getProcess(), false);

			if (model.getDepartment() != null
					&& model.getDepartment().length() > 0)
				addContent(
						getString(R.string.community_service_guide_detail_department),
						model.getDepartment(), false);

			if (model.getTime() != null && model.getTime().length() > 0)
				addContent(
						getString(R.string.community_service_guide_detail_time),
						model.getTime(), false);

			if (model.getAddress() != null && model.getAddress().length() > 0)
				addContent(
						getString(R.string.community_service_guide_detail_address),
						model.getAddress(), false);

			if (model.getPhones() != null && model.getPhones().size() > 0)
				addPhone(
						getString(R.string.community_service_guide_detail_phone),
						model.getPhones());
		}
	}

	/**
	 * Builds one labelled section and appends it to _layoutContent, so sections stack in call
	 * order; html is passed on to the item layout's setContent.
	 */
	private void addContent(String title, String content, boolean html) {
		CommunityServiceGuideContentItemLayout layout = new CommunityServiceGuideContentItemLayout(
				this);
		layout.setTitle(title);
		layout.setContent(content, html);

		_layoutContent.addView(layout);
	}

	/**
	 * Same as addContent, but the section lists the phone numbers through addPhones instead of a
	 * text body.
	 */
	private void addPhone(String title, List<String> phones) {
		CommunityServiceGuideContentItemLayout layout = new CommunityServiceGuideContentItemLayout(
				this);
		layout.setTitle(title);
		layout.addPhones(phones);

		_layoutContent.addView(layout);
	}

	@Override
	protected boolean onWebViewOverrideUrlLoading(String url) {
		// Matching is done on a lower-cased copy, e.g. "TEL:12345" becomes "tel:12345" and dials
		// "12345"; about:blank is ignored, and any other link is reloaded in this web view with
		// its original case.
		String lowerCaseUrl = url.toLowerCase();
		if (lowerCaseUrl.startsWith("tel:")) {
			ApplicationUtils.callPhone(this,
					lowerCaseUrl.replaceFirst("tel:", ""));
		} else if (!lowerCaseUrl.equalsIgnoreCase("about:blank")) {
			loadUrl(url);
		}
		// 是否已处理
		return true;
	}

	private void verifyExtras() {
		Intent intent = getIntent();
		baishitongModel = (CommunityServiceGuideModel) intent
				.getSerializableExtra("model");
		titleText=intent.getStringExtra(KNOWALL_DETAIL_TITLE_TEXT);
	}
	private void showShare() {
		// The share SDK is initialised on every tap before the dialog is built; title and url are
		// the values stored by initData's web branch.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText("乐活哈南友情提供");
		oks.setUrl(url);
		oks.setComment("推荐一款好用的APP");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);

		//添加标题栏按钮的自定义的按钮
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_lehuo);
		String label = "邻里圈";
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				// The custom share button opens the neighbourhood post screen with this page as a
				// preset link (id 0), or opens the login screen when no user is signed in.
				if(AppUser.hasLogin()){
					startActivity(new Intent(KonwallItemDetailActivity.this, NeighbourhoodCreateActivity.class)
							.putExtra("extra_preset_link_id", 0)
							.putExtra("extra_preset_link_url", url)
							.putExtra("extra_preset_link_title", titleText));
				}else{
					ApplicationUtils.openLoginActivity(KonwallItemDetailActivity.this);
				}
			}
		};
		oks.setCustomerLogo(enableLogo, label, listener);
		oks.show(this);
	}
	private void immerTitle() {
		// API 19-20 get a translucent status bar; on 21 and later that flag is cleared and content
		// is laid out under a transparent, app-drawn status bar instead.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}

/*
 * Pages through image URLs handed in by extras, one page per URL, opening at a requested position
 * and keeping an "n/total" label in step with the visible page. createInstance packs the URL array
 * and start index into the intent. onCreate builds the adapter from that array, registers a page
 * listener that refreshes the label, then jumps to the start page and sets the label once itself.
 */
package com.solnemex.lehuo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.ImageViewerAdapter;

/**
 * Shows the images it is handed, one page each, starting at the given position, with "n/total"
 * over them. A tap on an image closes the screen (ImageObserverFragment).
 */
public class ImageViewerActivity extends FragmentActivity {
	public static final String EXTRA_URLS = "EXTRA_URLS";
	public static final String EXTRA_POSITION = "EXTRA_POSITION";

	private ViewPager _pager;
	private TextView _textIndex;
	private ImageViewerAdapter _adapter;

	public static void createInstance(Activity activity, String[] urls, int position) {
		activity.startActivity(new Intent(activity, ImageViewerActivity.class)
				.putExtra(EXTRA_URLS, urls).putExtra(EXTRA_POSITION, position));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewer);

		_textIndex = (TextView) findViewById(R.id.textImageViewerIndex);
		_pager = (ViewPager) findViewById(R.id.pagerImageViewer);
		_adapter = new ImageViewerAdapter(getSupportFragmentManager(),
				getIntent().getStringArrayExtra(EXTRA_URLS));
		_pager.setAdapter(_adapter);
		_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
		// The jump is unanimated. The label is then set from getCurrentItem rather than from the
		// extra, so it shows the page the pager actually landed on even if no selection event
		// fires.
		_pager.setCurrentItem(position, false);
		showIndex(_pager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Positions are zero-based, so page 0 of three URLs reads "1/3".
		_textIndex.setText(String.format("%1$d/%2$d", position + 1, _adapter.getCount()));
	}
}

/*
 * Lets the user type a search keyword and pick one of nine category tiles, then returns both to
 * the calling activity. onCreate makes the status bar transparent, wires every tile to one shared
 * click listener and starts with the quanbufenlei tile highlighted. The listener keeps exactly one
 * tile highlighted and stores that tile's numeric code in the type field. The search button reads
 * that field and the text box, returns them with result code 1 and closes the screen. The back
 * button closes the screen without calling setResult.
 */
package com.solnemex.lehuo.activity.lehuo.secondhanddeals;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;

public class SecondHandDealsSearchActivity extends NavigationActivity {
	
	ImageButton im_titlebar_left;
	TextView shumajiadian;
	TextView fushixiebao;
	TextView riyongbaihuo;
	TextView jiajuwujin;
	TextView tushuyinxiang;
	TextView guwanzhongbiao;
	TextView yundongwanju;
	TextView qitafenlei;
	TextView quanbufenlei;
	Button search_btn;
	
	EditText search_et;

	/**
	 * Category code returned as the "type" extra: 0 for quanbufenlei, which is the starting
	 * selection, and 1 to 8 for the other tiles in the order they are declared.
	 */
	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before the superclass onCreate, which receives the layout id, so the window flags
		// are already set when that call happens.
		immerTitle();
		super.onCreate(savedInstanceState, R.layout.activity_second_hand_deals_search);
		im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
		im_titlebar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shumajiadian = (TextView) findViewById(R.id.shumajiadian);
		fushixiebao = (TextView) findViewById(R.id.fushixiebao);
		riyongbaihuo = (TextView) findViewById(R.id.riyongbaihuo);
		jiajuwujin = (TextView) findViewById(R.id.jiajuwujin);
		tushuyinxiang = (TextView) findViewById(R.id.tushuyinxiang);
		guwanzhongbiao = (TextView) findViewById(R.id.guwanzhongbiao);
		yundongwanju = (TextView) findViewById(R.id.yundongwanju);
		qitafenlei = (TextView) findViewById(R.id.qitafenlei);
		quanbufenlei = (TextView) findViewById(R.id.quanbufenlei);
		shumajiadian.setOnClickListener(listener);
		fushixiebao.setOnClickListener(listener);
		riyongbaihuo.setOnClickListener(listener);
		jiajuwujin.setOnClickListener(listener);
		tushuyinxiang.setOnClickListener(listener);
		guwanzhongbiao.setOnClickListener(listener);
		yundongwanju.setOnClickListener(listener);
		qitafenlei.setOnClickListener(listener);
		quanbufenlei.setOnClickListener(listener);
		// Highlights the quanbufenlei tile to match the starting type of 0. The listener is not
		// invoked here, so type keeps its initial value.
		selected(quanbufenlei);
		
		search_et = (EditText) findViewById(R.id.search_et);
		
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// putExtra returns the same Intent that getIntent holds, so both calls add to one
				// Intent. The second setResult repeats code 1 with that Intent, which by then
				// carries both the keyword string and the int type.
				setResult(1,getIntent().putExtra("searchKey", search_et.getText().toString()));
				setResult(1,getIntent().putExtra("type", type));
				finish();
			}
		});
		
	}
	
	/**
	 * All nine tiles share this listener. Each branch gives the tapped tile the selected border,
	 * resets the other eight and stores the tile's code. For example, tapping jiajuwujin leaves
	 * only that tile highlighted and sets type to 4. The cast to TextView holds because onCreate
	 * registers the listener only on TextViews.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			switch(tv.getId()){
			case R.id.shumajiadian:
				selected(shumajiadian);
				notselected(fushixiebao);
				notselected(riyongbaihuo);
				notselected(jiajuwujin);
				notselected(tushuyinxiang);
				notselected(guwanzhongbiao);
				notselected(yundongwanju);
				notselected(qitafenlei);
				notselected(quanbufenlei);
				type = 1;
				break;
			case R.id.fushixiebao:
				notselected(shumajiadian);
				selected(fushixiebao);
				notselected(riyongbaihuo);
				notselected(jiajuwujin);
				notselected(tushuyinxiang);
				notselected(guwanzhongbiao);
				notselected(yundongwanju);
				notselected(qitafenlei);
				notselected(quanbufenlei);
				type = 2;
				break;
			case R.id.riyongbaihuo:
				notselected(shumajiadian);
				notselected(fushixiebao);
				selected(riyongbaihuo);
				notselected(jiajuwujin);
				notselected(tushuyinxiang);
				notselected(guwanzhongbiao);
				notselected(yundongwanju);
				notselected(qitafenlei);
				notselected(quanbufenlei);
				type = 3;
				break;
			case R.id.jiajuwujin:
				notselected(shumajiadian);
				notselected(fushixiebao);
				notselected(riyongbaihuo);
				selected(jiajuwujin);
				notselected(tushuyinxiang);
				notselected(guwanzhongbiao);
				notselected(yundongwanju);
				notselected(qitafenlei);
				notselected(quanbufenlei);
				type = 4;
				break;
			case R.id.tushuyinxiang:
				notselected(shumajiadian);
				notselected(fushixiebao);
				notselected(riyongbaihuo);
				notselected(jiajuwujin);
				selected(tushuyinxiang);
				notselected(guwanzhongbiao);
				notselected(yundongwanju);
				notselected(qitafenlei);
				notselected(quanbufenlei);
				type = 5;
				break;
			case R.id.guwanzhongbiao:
				notselected(shumajiadian);
				notselected(fushixiebao);
				notselected(riyongbaihuo);
				notselected(jiajuwujin);
				notselected(tushuyinxiang);
				selected(guwanzhongbiao);
				notselected(yundongwanju);
				notselected(qitafenlei);
				notselected(quanbufenlei);
				type = 6;
				break;
			case R.id.yundongwanju:
				notselected(shumajiadian);
				notselected(fushixiebao);
				notselected(riyongbaihuo);
				notselected(jiajuwujin);
				notselected(tushuyinxiang);
				notselected(guwanzhongbiao);
				selected(yundongwanju);
				notselected(qitafenlei);
				notselected(quanbufenlei);
				type = 7;
				break;
			case R.id.qitafenlei:
				notselected(shumajiadian);
				notselected(fushixiebao);
				notselected(riyongbaihuo);
				notselected(jiajuwujin);
				notselected(tushuyinxiang);
				notselected(guwanzhongbiao);
				notselected(yundongwanju);
				selected(qitafenlei);
				notselected(quanbufenlei);
				type = 8;
				break;
			case R.id.quanbufenlei:
				notselected(shumajiadian);
				notselected(fushixiebao);
				notselected(riyongbaihuo);
				notselected(jiajuwujin);
				notselected(tushuyinxiang);
				notselected(guwanzhongbiao);
				notselected(yundongwanju);
				notselected(qitafenlei);
				selected(quanbufenlei);
				// Returns type to 0, the same value the screen starts with, so the search result
				// carries the default code again.
				type=0;
				break;
			}
		}
	};
	
    /**
     * Swaps in the highlighted border drawable, and notselected restores the plain one. The
     * background drawable is the only visual sign of which tile is selected.
     */
    private void selected(TextView et){
		et.setBackgroundResource(R.drawable.text_excel_selected_border);
	}
	
	private void notselected(TextView et){
		et.setBackgroundResource(R.drawable.text_excel_border);
	}
	
    /**
     * On API 19 and 20 the status bar is made translucent. On API 21 and later that flag is
     * cleared again and replaced by a fully transparent status bar colour, with layout flags that
     * let the content extend under the status bar while keeping stable insets. Below API 19 the
     * window is left unchanged.
     */
    private void immerTitle() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}

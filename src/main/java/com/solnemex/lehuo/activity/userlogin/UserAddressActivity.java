/*
 * Lets the user pick an address through up to four levels, each shown as a tab in rg_class above
 * one shared ListView. The top level is fetched once by taskArchon and kept in provinceList.
 * Tapping a row writes its name onto the checked tab and its id into that level's parentCode,
 * shows and checks the next tab, and asks childTaskArchon for that row's children. When a child
 * load comes back empty, the deepest chosen level is returned to the caller and the screen closes.
 * Checking an earlier tab again restores or reloads that level's list.
 */
package com.solnemex.lehuo.activity.userlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.adapter.PlaceAdapter;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.user.GetAddressAsyncTask;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

import java.util.ArrayList;
import java.util.Collection;

public class UserAddressActivity extends BaseNewActivity {

	private ImageButton ib_titlebar_left;

	private RadioGroup rg_class;
	private RadioButton rb_class1, rb_class2, rb_class3, rb_class4;
	private ImageView iv_class_line;

	private ListView lv_place;
	private PlaceAdapter placeAdapter;
	/**
	 * Rows currently shown. It is cleared and refilled in place because placeAdapter was built on
	 * this same list.
	 */
	private ArrayList<NeighborhoodCommunityModel> placeList;

	/**
	 * Cached top level, reused when tab 1 is checked again so that no new request is made.
	 */
	private ArrayList<NeighborhoodCommunityModel> provinceList;

	private int classfiy = 0;
	/**
	 * Id of the row chosen at each level, empty while that level has no choice. The same value is
	 * sent to load the next level and returned as both id extras.
	 */
	private String parentCode1 = "";
	private String parentCode2 = "";
	private String parentCode3 = "";
	private String parentCode4 = "";

	/**
	 * Row index chosen at each level, -1 for none, used to mark that row again when its tab is
	 * shown.
	 */
	private int classPosition1 = -1;
	private int classPosition2 = -1;
	private int classPosition3 = -1;
	private int classPosition4 = -1;

	/**
	 * taskArchon loads the top level only; childTaskArchon loads children of a chosen row.
	 */
	private TaskArchon taskArchon;
	private TaskArchon childTaskArchon;
	/**
	 * Mark which level the pending child load belongs to, so childTaskArchon's listener knows which
	 * tab to return when the result is empty.
	 */
	private boolean taskClass3 = false;
	private boolean taskClass4 = false;
	private boolean taskClass5 = false;
	private boolean addRadioButton = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setView() {
		return R.layout.activity_user_address;
	}

	@Override
	public void initView() {
		ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);

		rg_class = (RadioGroup) findViewById(R.id.rg_class);
		rb_class1 = (RadioButton) findViewById(R.id.rb_class1);
		// Only tab 1 is visible at start; the deeper tabs appear as levels are chosen.
		rb_class1.setChecked(true);
		rb_class2 = (RadioButton) findViewById(R.id.rb_class2);
		rb_class2.setVisibility(View.GONE);
		rb_class3 = (RadioButton) findViewById(R.id.rb_class3);
		rb_class3.setVisibility(View.GONE);
		rb_class4 = (RadioButton) findViewById(R.id.rb_class4);
		rb_class4.setVisibility(View.GONE);
		iv_class_line = (ImageView) findViewById(R.id.iv_class_line);

		lv_place = (ListView) findViewById(R.id.lv_place);
	}

	@Override
	public void initData() {
		// The request started in initTask fills placeList through its listener, so placeList and
		// the adapter are created right after it. lv_place must already have been found by
		// initView.
		initTask();
		placeList = new ArrayList<NeighborhoodCommunityModel>();
		placeAdapter = new PlaceAdapter(this, placeList);
		lv_place.setAdapter(placeAdapter);
	}

	private void initTask() {
		taskArchon = new TaskArchon(this, 0);
		taskArchon.setWaitingEnabled(true);
		taskArchon.setConfirmEnabled(true);
		taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				Collection<ModelInterface> modelList = ((ModelListEvent) event)
						.getModelList();

				// An empty top-level result changes neither the list nor the cache.
				if (modelList.size() != 0) {
					placeList.clear();
					// Replaces the cache with a new list. addAll copies the elements, so later
					// placeList.clear() calls leave provinceList intact.
					provinceList = new ArrayList<NeighborhoodCommunityModel>();
					for (ModelInterface item : modelList) {
						provinceList.add((NeighborhoodCommunityModel) item);
					}
					placeList.addAll(provinceList);
					placeAdapter.notifyDataSetChanged();
				}
			}
		});

		childTaskArchon = new TaskArchon(this, 0);
		childTaskArchon.setWaitingEnabled(true);
		childTaskArchon.setConfirmEnabled(true);
		childTaskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent event) {
				Collection<ModelInterface> modelList = ((ModelListEvent) event)
						.getModelList();
				// A non-empty child list replaces the shown rows, and the tab checked before the
				// load stays checked.
				if (modelList.size() != 0) {

					placeList.clear();
					for (ModelInterface item : modelList) {
						placeList.add((NeighborhoodCommunityModel) item);
					}
					placeAdapter.notifyDataSetChanged();
				} else {
					// 没有下一级时结束选择并返回结果
					if (taskClass3) {
						// Example: choosing a level-2 row whose children come back empty hides tab
						// 3, checks tab 2 and returns that row's name and parentCode2. Checking
						// tab 2 fires onCheckedChanged at once, which clears the taskClass flags
						// and starts a reload before finishforResult reads the checked tab.
						rb_class3.setVisibility(View.GONE);
						rb_class2.setChecked(true);
						finishforResult();
					} else if (taskClass4) {
						rb_class4.setVisibility(View.GONE);
						rb_class3.setChecked(true);
						finishforResult();
					} else if (taskClass5) {
						// Level 4 has no next tab, so tab 4 is still checked and its choice is
						// returned.
						finishforResult();
					}

				}
			}
		});
		loadData(null);
	}

	private void finishforResult() {
		// The checked tab decides which level is returned: its trimmed label becomes the name and
		// its parentCode fills both id extras. If no case matches, only finish runs, and the
		// caller sees RESULT_CANCELED.
		int checkedId = rg_class.getCheckedRadioButtonId();
		switch (checkedId) {
		case R.id.rb_class1:
			String address1 = rb_class1.getText().toString().trim();
			UserAddressActivity.this.setResult(
					RESULT_OK,
					new Intent().putExtra("EXTRA_COMMUNITY_NAME", address1)
							.putExtra("EXTRA_COMMUNITY_SERIAL_ID", parentCode1)
							.putExtra("EXTRA_COMMUNITY_ID", parentCode1));
			break;
		case R.id.rb_class2:
			String address2 = rb_class2.getText().toString().trim();
			UserAddressActivity.this.setResult(
					RESULT_OK,
					new Intent().putExtra("EXTRA_COMMUNITY_NAME", address2)
							.putExtra("EXTRA_COMMUNITY_SERIAL_ID", parentCode2)
							.putExtra("EXTRA_COMMUNITY_ID", parentCode2));
			break;
		case R.id.rb_class3:
			String address3 = rb_class3.getText().toString().trim();
			UserAddressActivity.this.setResult(
					RESULT_OK,
					new Intent().putExtra("EXTRA_COMMUNITY_NAME", address3)
							.putExtra("EXTRA_COMMUNITY_SERIAL_ID", parentCode3)
							.putExtra("EXTRA_COMMUNITY_ID", parentCode3));
			break;
		case R.id.rb_class4:
			String address4 = rb_class4.getText().toString().trim();
			UserAddressActivity.this.setResult(
					RESULT_OK,
					new Intent().putExtra("EXTRA_COMMUNITY_NAME", address4)
							.putExtra("EXTRA_COMMUNITY_SERIAL_ID", parentCode4)
							.putExtra("EXTRA_COMMUNITY_ID", parentCode4));
			break;
		}
		finish();
	}

	@Override
	public void initListener() {
		ib_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without setResult, so the caller receives RESULT_CANCELED.
				UserAddressActivity.this.finish();
			}
		});

		lv_place.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row comes from placeList, which holds the level shown under the checked tab.
				String text = placeList.get(position).getName();
				String parentCode = placeList.get(position).getId();
				int checkId = rg_class.getCheckedRadioButtonId();
				switch (checkId) {
				case R.id.rb_class1:
					// Choosing again at level 1 drops every deeper label, code and position, so a
					// lower choice left over from before cannot be returned.
					if (parentCode1 != "") {
						rb_class2.setText("请选择");
						rb_class3.setText("请选择");
						rb_class4.setText("请选择");
						rb_class3.setVisibility(View.GONE);
						rb_class4.setVisibility(View.GONE);
						parentCode2 = "";
						parentCode3 = "";
						parentCode4 = "";
						classPosition2 = -1;
						classPosition3 = -1;
						classPosition4 = -1;
					}
					classPosition1 = position;
					rb_class1.setText(text);
					parentCode1 = parentCode;
					rb_class2.setVisibility(View.VISIBLE);
					// Checking tab 2 fires onCheckedChanged. parentCode2 is already empty by then,
					// so that listener starts no reload of its own, and only loadData below
					// fetches level 2.
					rb_class2.setChecked(true);
					loadData(parentCode1);
					taskClass3 = false;
					taskClass4 = false;
					break;
				case R.id.rb_class2:
					if (parentCode2 != "") {
						rb_class3.setText("请选择");
						rb_class4.setText("请选择");
						rb_class4.setVisibility(View.GONE);
					}
					classPosition2 = position;
					rb_class2.setText(text);
					parentCode2 = parentCode;
					rb_class3.setVisibility(View.VISIBLE);
					rb_class3.setChecked(true);
					// Marks this load as the level-3 children, so an empty answer returns the
					// level-2 choice.
					taskClass3 = true;
					taskClass4 = false;
					taskClass5 = false;
					loadData(parentCode2);

					break;
				case R.id.rb_class3:
					if (parentCode3 != "") {
						rb_class4.setText("请选择");
					}
					classPosition3 = position;
					rb_class3.setText(text);
					parentCode3 = parentCode;
					rb_class4.setVisibility(View.VISIBLE);
					rb_class4.setChecked(true);
					taskClass3 = false;
					taskClass4 = true;
					taskClass5 = false;
					loadData(parentCode3);
					break;
				case R.id.rb_class4:
					// Level 4 has no later tab. If the chosen row has children, they replace the
					// list, and tapping one of them lands here again and overwrites parentCode4
					// and the tab label.
					classPosition4 = position;
					parentCode4 = parentCode;
					rb_class4.setText(text);
					taskClass3 = false;
					taskClass4 = false;
					taskClass5 = true;
					loadData(parentCode4);
					break;
				}
			}
		});

		rg_class.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every change of tab comes through here, whether the user taps a tab or
				// setChecked is called elsewhere in this class.
				int cheackId = rg_class.getCheckedRadioButtonId();
				switch (cheackId) {
				case R.id.rb_class1:
					// Tab 1 restores provinceList from the cache. The cache is set by then because
					// parentCode1 can only come from a row of the top-level list.
					if (!parentCode1.equals("")) {
						placeList.clear();
						placeList.addAll(provinceList);
						placeAdapter.notifyDataSetChanged();

						if (classPosition1 != -1) {
							lv_place.setItemChecked(classPosition1, true);
						}
						taskClass3 = false;
						taskClass4 = false;
						taskClass5 = false;
					}
					break;
				case R.id.rb_class2:
					if (!parentCode2.equals("")) {
						// Tabs 2 to 4 reload their list from the parent level's code; for example,
						// tab 3 loads the children of parentCode2. Each then marks its earlier row
						// by index.
						loadData(parentCode1);
						taskClass3 = false;
						taskClass4 = false;
						taskClass5 = false;
						if (classPosition2 != -1) {
							lv_place.setItemChecked(classPosition2, true);
						}
					} else {
						// With no choice yet at this level, the parent level's row index is
						// unchecked instead.
						lv_place.setItemChecked(classPosition1, false);
					}
					break;
				case R.id.rb_class3:
					if (!parentCode3.equals("")) {
						loadData(parentCode2);
						// This reload fetches level-3 rows again, so taskClass3 is set again and
						// an empty answer would return the level-2 choice.
						taskClass3 = true;
						taskClass4 = false;
						taskClass5 = false;
						if (classPosition3 != -1) {
							lv_place.setItemChecked(classPosition3, true);
						}
					} else {
						lv_place.setItemChecked(classPosition2, false);
					}
					break;
				case R.id.rb_class4:
					if (!parentCode4.equals("")) {
						loadData(parentCode3);
						taskClass3 = false;
						taskClass4 = true;
						taskClass5 = false;
						if (classPosition4 != -1) {
							lv_place.setItemChecked(classPosition4, true);
						}
					} else {
						lv_place.setItemChecked(classPosition3, false);
					}
					break;
				}
			}
		});
	}

	/**
	 * A null code loads the top level through taskArchon; any other code loads that row's children
	 * through childTaskArchon.
	 */
	public void loadData(String parentCode) {
		if (parentCode == null) {
			taskArchon.executeAsyncTask(new GetAddressAsyncTask());
		} else {
			childTaskArchon.executeAsyncTask(new GetAddressAsyncTask(parentCode));
		}
	}
}

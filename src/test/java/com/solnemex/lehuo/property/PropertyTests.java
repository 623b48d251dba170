package com.solnemex.lehuo.property;

import static com.solnemex.lehuo.TestSupport.click;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.rows;
import static com.solnemex.lehuo.TestSupport.signInImproved;
import static com.solnemex.lehuo.TestSupport.start;

import android.content.Intent;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.setting.SettingCommunityActivity;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;

/** What the property tests share beyond TestSupport: signing in within a community. */
final class PropertyTests {

	private PropertyTests() {
	}

	/**
	 * Signs in (with the ID card) and chooses the user's community on the community screen: the
	 * sign-in screen leaves the app's user without one, and the community services send it.
	 */
	static void signInInCommunity(String phone, String serialId) throws Exception {
		signInImproved(phone);
		SettingCommunityActivity setting = start(SettingCommunityActivity.class, new Intent());
		TestSupport.waitFor(() -> count(setting, R.id.listView) > 0);
		for (int i = 0; i < count(setting, R.id.listView); i++) {
			if (((NeighborhoodCommunityModel) rows(setting, R.id.listView).getItem(i)).getSerialId().equals(serialId)) {
				click(setting, R.id.listView, i);
			}
		}
		TestSupport.waitFor(() -> setting.getNavigation().getDoneButton().hasOnClickListeners());
		setting.getNavigation().getDoneButton().performClick();
		TestSupport.waitFor(setting::isFinishing);
	}
}

package com.solnemex.lehuo.home;

import android.widget.ListView;

import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.model.product.ProductModel;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the home area's screens share beyond TestSupport. */
final class HomeTests {

	private HomeTests() {
	}

	/** The names of the products a product list shows. */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < TestSupport.count(list); i++) {
			names.add(((ProductModel) TestSupport.rows(list).getItem(i)).get_name());
		}
		return names;
	}
}

/*
 * Opens the bus, wifi and bike screens from the life hub's facility grid by cell index and checks
 * what they show from the server. The bus test binds one stop's view holder directly and clicks it
 * to show the wait. The wifi and bike tests wait for the nearby count, check the first point
 * shown, then pick another: for wifi through a list screen that returns a result, for bikes
 * through the map's own list. The distance line is matched by 距您.+ and its figure is not checked.
 */
package com.solnemex.lehuo.life;

import static com.solnemex.lehuo.TestSupport.answer;
import static com.solnemex.lehuo.TestSupport.click;
import static com.solnemex.lehuo.TestSupport.count;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.text;
import static com.solnemex.lehuo.TestSupport.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.anewlehuo.BikeMap_New;
import com.solnemex.lehuo.activity.anewlehuo.WIFIMap_New;
import com.solnemex.lehuo.activity.lehuo.LehuoActivity;
import com.solnemex.lehuo.activity.lehuo.bus.BusActivity;
import com.solnemex.lehuo.activity.lehuo.bus.BusDetailActivity;
import com.solnemex.lehuo.activity.lehuo.freewifi.FreeWifiMapListActivity;
import com.solnemex.lehuo.adapter.lehuo.bus.BusDetailAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Bus lines, free wifi points and bike stations, as the life hub (乐活) opens them. */
@RunWith(RobolectricTestRunner.class)
public class BusWifiBikeTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Each test starts its own fresh hub.
	 */
	private static LehuoActivity hub() {
		return start(LehuoActivity.class, new Intent());
	}

	@Test
	public void busLineShowsItsStopsAndTheWaitAtOne() {
		LehuoActivity hub = hub();
		// Clicks cell 9 of the facility grid; next turns the intent the hub started into a live
		// BusActivity.
		tile(hub, R.id.gv_lehuo_facilitate, 9); // 智慧公交
		BusActivity lines = next(hub, BusActivity.class);
		lines.findViewById(R.id.ll_bus_item1).performClick();
		BusDetailActivity line = next(lines, BusDetailActivity.class);

		RecyclerView stops = (RecyclerView) line.findViewById(R.id.rv_bus_detail);
		BusDetailAdapter adapter = (BusDetailAdapter) stops.getAdapter();
		assertEquals(15, adapter.getItemCount());
		// The holder is created with the view type of position 3 and bound as the RecyclerView
		// would bind it, without a layout pass; position 3 is the fourth stop.
		BusDetailAdapter.ViewHolder stop = adapter.createViewHolder(stops, adapter.getItemViewType(3));
		adapter.bindViewHolder(stop, 3);
		assertEquals("4联盟大街站", stop.tv_bus_detail_station_name.getText().toString());
		assertEquals("1辆", stop.tv_bus_detail_coming_count.getText().toString());

		// Clicking the stop's name puts its expected wait on the line screen.
		stop.tv_bus_detail_station_name.performClick();
		assertEquals("约35分钟", text(line, R.id.tv_bus_detail_time));
	}

	@Test
	public void wifiPointsNearestFirstThenOnePickedFromTheList() throws Exception {
		LehuoActivity hub = hub();
		tile(hub, R.id.gv_lehuo_facilitate, 5); // 免费WIFI
		WIFIMap_New map = next(hub, WIFIMap_New.class);
		TestSupport.waitFor(() -> text(map, R.id.tv_map_count).equals("附近有3个免费WiFi热点"));
		// The first point shows its name, address, a distance line and its wifi name and password;
		// this point's password is empty.
		assertTrue(text(map, R.id.tv_map_point), text(map, R.id.tv_map_point)
				.matches("中央大街免费WiFi\n中央大街步行街\n距您.+\nWiFi：HRB-Free　密码："));

		map.findViewById(R.id.im_titlebar_right).performClick();
		// The list screen is started for a result; answer hands the picked row back to the map.
		IntentForResult asked = shadowOf(map).getNextStartedActivityForResult();
		FreeWifiMapListActivity list = start(FreeWifiMapListActivity.class, asked.intent);
		assertEquals(3, count(list, R.id.listView));
		// Row 1 is the second point; after answer, the map shows that one.
		click(list, R.id.listView, 1);
		answer(map, asked, list);
		assertTrue(text(map, R.id.tv_map_point), text(map, R.id.tv_map_point)
				.matches("索菲亚广场\n透笼街88号\n距您.+\nWiFi：Sofia-WiFi　密码：12345678"));
	}

	@Test
	public void bikeStationsNearestFirstThenOnePicked() throws Exception {
		LehuoActivity hub = hub();
		tile(hub, R.id.gv_lehuo_facilitate, 11); // 公共自行车
		BikeMap_New map = next(hub, BikeMap_New.class);
		TestSupport.waitFor(() -> text(map, R.id.tv_map_count).equals("附近有3个公共自行车站点"));
		assertTrue(text(map, R.id.tv_map_point), text(map, R.id.tv_map_point)
				.matches("中央大街站\n距您.+\n可借12辆　可还8个车位"));

		// The bike map lists its stations itself, so the pick is a plain item click with no result
		// screen.
		ListView stations = (ListView) map.findViewById(R.id.lv_map_points);
		assertEquals(3, stations.getCount());
		stations.performItemClick(null, 1, 0);
		assertTrue(text(map, R.id.tv_map_point), text(map, R.id.tv_map_point)
				.matches("西十二道街站\n距您.+\n可借3辆　可还17个车位"));
	}
}

/*
 * Gets one location fix, asks the server for bike stations around it, lists each station with its
 * distance from the user, and shows the first station's details in a panel. The location listener
 * stops the client, stores myLocation and calls loadData. The task's loaded listener then refills
 * stations and the list adapter together, so a list position indexes stations directly. A tap on a
 * row shows that station, and the task's confirm listener runs the same load again.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.lehuo.bike.BikeStationsAsyncTask;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.bike.BikeStationModle;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共自行车地图：定位后取附近的站点，标出离我最近的一个；点列表中的站点则标出那一个
 */
public class BikeMap_New extends BaseActivity {

    private TextView tv_map_count, tv_map_point;
    private ArrayAdapter<String> adapter;
    private LocationClient locationClient;
    private LatLng myLocation;
    /**
     * Kept in step with the adapter's rows, one station per row in the same order; the item click
     * handler depends on that match.
     */
    private List<BikeStationModle> stations = new ArrayList<BikeStationModle>();
    private TaskArchon getTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bikemap_new);
        ((TextView) findViewById(R.id.tv_titlebar)).setText(R.string.map_bike_title);
        tv_map_count = (TextView) findViewById(R.id.tv_map_count);
        tv_map_point = (TextView) findViewById(R.id.tv_map_point);
        findViewById(R.id.im_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_map_points = (ListView) findViewById(R.id.lv_map_points);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lv_map_points.setAdapter(adapter);
        lv_map_points.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is the station's index because OnLoaded adds each station and
                // its row in the same pass.
                showStation(stations.get(position));
            }
        });
        initTask();

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stops after the first fix, so the stations are loaded once per screen and not
                // again on every location update.
                locationClient.stop();
                myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                loadData();
            }
        });
        locationClient.start();
    }

    private void initTask() {
        getTask = new TaskArchon(this, 0);
        getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // Both lists are cleared before refilling, so a reload leaves no rows pointing at
                // old stations.
                stations.clear();
                adapter.clear();
                for (ModelInterface model : ((ModelListEvent) event).getModelList()) {
                    BikeStationModle station = (BikeStationModle) model;
                    stations.add(station);
                    // The name and distance are joined by a full-width space.
                    adapter.add(station.getName() + "　" + getString(R.string.map_distance, distanceTo(station)));
                }
                tv_map_count.setText(getString(R.string.map_bike_count, stations.size()));
                // The server sends the nearest station first.
                if (stations.size() > 0) {
                    showStation(stations.get(0));
                }
            }
        });
        getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Running the load again reuses the stored location, which is already set because
                // a load only starts after a fix.
                loadData();
            }
        });
    }

    private void loadData() {
        // Needs myLocation to be set; the only callers run after onReceiveLocation or after a load
        // has already been sent from there.
        getTask.executeAsyncTask(new BikeStationsAsyncTask(myLocation.latitude, myLocation.longitude));
    }

    private String distanceTo(BikeStationModle station) {
        // DistanceUtil gives metres as a double, and the cast truncates it before formatting, so
        // 1234.9 m becomes 1234.
        return FormatUtils.convertDistanceFromInteger((int) DistanceUtil.getDistance(myLocation, station.getLocation()));
    }

    private void showStation(BikeStationModle station) {
        tv_map_point.setText(station.getName() + "\n" + getString(R.string.map_distance, distanceTo(station)) + "\n"
                + getString(R.string.map_bike_state, station.getShengyucount(), station.getKongweicount()));
    }

    @Override
    protected void onDestroy() {
        // Stops location updates in case the screen closes before the first fix arrives.
        locationClient.stop();
        super.onDestroy();
    }
}

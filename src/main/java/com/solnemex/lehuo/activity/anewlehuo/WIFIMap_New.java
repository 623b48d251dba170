/*
 * Gets one location fix, asks the server for free WiFi points around it, shows their count, and
 * shows the first point's details in a panel. The location listener stops the client, stores
 * myLocation and calls loadData. The loaded listener refills points. The right title button hands
 * that list to FreeWifiMapListActivity. Its answer is matched back against points by name and
 * coordinates, and the matching point is shown.
 */
package com.solnemex.lehuo.activity.anewlehuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.lehuo.freewifi.FreeWifiMapListActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.lehuo.freewifi.FreeWifiPointsAsyncTask;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.lehuo.freewifi.FreeWifiPointsModel;
import com.solnemex.lehuo.utils.FormatUtils;

import java.util.ArrayList;

/**
 * 免费WiFi地图：定位后取附近的免费WiFi热点，标出离我最近的一个；右上角打开热点列表，
 * 在列表中选中的热点再标到地图上
 */
public class WIFIMap_New extends BaseActivity {

    private TextView tv_map_count, tv_map_point;
    private LocationClient locationClient;
    private LatLng myLocation;
    /**
     * An ArrayList of parcelable models, so it can be handed whole to the list screen as a
     * parcelable list extra.
     */
    private ArrayList<FreeWifiPointsModel> points = new ArrayList<FreeWifiPointsModel>();
    private TaskArchon getTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifimap_new);
        ((TextView) findViewById(R.id.tv_titlebar)).setText(R.string.map_wifi_title);
        tv_map_count = (TextView) findViewById(R.id.tv_map_count);
        tv_map_point = (TextView) findViewById(R.id.tv_map_point);
        findViewById(R.id.im_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageButton) findViewById(R.id.im_titlebar_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen shows nothing without points, so it opens only once they are in.
                if (points.size() > 0) {
                    // Request code 1 is sent, but onActivityResult checks only the result code.
                    startActivityForResult(new Intent(WIFIMap_New.this, FreeWifiMapListActivity.class)
                            .putParcelableArrayListExtra("communitylist", points), 1);
                }
            }
        });
        initTask();

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stops after the first fix, so the points are fetched once and not on every
                // location update.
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
                // Cleared first, so a reload replaces the points and the count matches the new
                // answer.
                points.clear();
                for (ModelInterface model : ((ModelListEvent) event).getModelList()) {
                    points.add((FreeWifiPointsModel) model);
                }
                tv_map_count.setText(getString(R.string.map_wifi_count, points.size()));
                // The server sends the nearest point first.
                if (points.size() > 0) {
                    showPoint(points.get(0));
                }
            }
        });
        getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Running the load again reuses the stored location, which is set before any load
                // is sent.
                loadData();
            }
        });
    }

    private void loadData() {
        getTask.executeAsyncTask(new FreeWifiPointsAsyncTask(myLocation.latitude, myLocation.longitude));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list screen answers 1 with the chosen point's name and place.
        if (resultCode == 1) {
            // A point matches only if its name is equal and both coordinates are exactly equal as
            // doubles. A missing "lat" or "lon" extra reads as 0. The loop does not stop at a
            // match, so if two points share the same name and place, the later one is left on the
            // panel.
            for (FreeWifiPointsModel model : points) {
                if (model.getName().equals(data.getStringExtra("name"))
                        && model.getLocation().latitude == data.getDoubleExtra("lat", 0)
                        && model.getLocation().longitude == data.getDoubleExtra("lon", 0)) {
                    showPoint(model);
                }
            }
        }
    }

    private void showPoint(FreeWifiPointsModel model) {
        // Metres are truncated to an int before formatting, so 87.6 m becomes 87.
        String distance = FormatUtils.convertDistanceFromInteger(
                (int) DistanceUtil.getDistance(myLocation, model.getLocation()));
        // The panel shows the name, address and distance, then either the SSID and password or the
        // disabled notice, depending on is_Enabled.
        tv_map_point.setText(model.getName() + "\n" + model.get_address() + "\n"
                + getString(R.string.map_distance, distance) + "\n"
                + (model.is_Enabled() ? getString(R.string.map_wifi_account, model.get_ssid(), model.get_password())
                : getString(R.string.map_wifi_disabled)));
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        super.onDestroy();
    }
}

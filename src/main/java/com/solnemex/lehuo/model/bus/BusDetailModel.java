/*
 * Holds one bus station's name with two counts, buses stopped there and buses still on their way,
 * as plain mutable fields with getters and setters.
 */
package com.solnemex.lehuo.model.bus;

/**
 * Does not implement ModelInterface, so it has no dispose method, unlike the other models here.
 */
public class BusDetailModel {
    //站点名称
    private String stationName;
    //停靠车辆数量
    private int stopBusCount;
    //正在路上即将到达的车辆数量
    private int commingBusCount;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getStopBusCount() {
        return stopBusCount;
    }

    /**
     * Accepts any int with no range check, so a negative count is stored as given; both counts
     * stay 0 until set.
     */
    public void setStopBusCount(int stopBusCount) {
        this.stopBusCount = stopBusCount;
    }

    public int getCommingBusCount() {
        return commingBusCount;
    }

    public void setCommingBusCount(int commingBusCount) {
        this.commingBusCount = commingBusCount;
    }
}

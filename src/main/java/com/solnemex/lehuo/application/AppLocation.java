/*
 * Wraps one Baidu LocationClient held in static fields and converts its last known fix into other
 * coordinate systems. start() builds the client on first use (options first, then a listener that
 * only reacts to two error types), and stop() unregisters, stops and drops it so the next start()
 * builds a fresh one. getLastKnownLocation, getGcjLocation, getWgsLocation and requestLocation all
 * go through the client, so they need start() to have run since the last stop(). The nested
 * CoordinateConverter is stateless math whose outputs put latitude at index 0 and longitude at
 * index 1.
 */
package com.solnemex.lehuo.application;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.ToastUtils;

public class AppLocation {
	/**
	 * Coordinate system the SDK is asked to report in; getGcjLocation and getWgsLocation both
	 * treat the SDK's fix as Baidu coordinates and convert from there, so this string and those
	 * conversions must stay in step.
	 */
	private static final String DEFAULT_COOR_TYPE = "bd09ll";
	private static final int DEFAULT_SCAN_SPAN = 0;
	// 默认位置（经度，纬度）
	private static final double[] DEFAULT_LOCATION = { 126.639484, 45.611714 };

	/**
	 * Null until start() and again after stop(); every reader below uses it directly, so they
	 * depend on start() having run first.
	 */
	private static LocationClient _locationClient;
	private static BDLocationListener _locationListener;

	private static App _application;

	/**
	 * Returns the field itself, not a copy, so a caller writing into it changes the default for
	 * every later caller; its longitude-first order differs from the latitude-first arrays the
	 * converter returns.
	 */
	public static double[] getDefaultLocation() {
		return DEFAULT_LOCATION;
	}
	
	public static BDLocation getLastKnownLocation() {
		return _locationClient.getLastKnownLocation();
	}

	/**
	 * 如果当前针没有发生，则返回Null。否则返回两个值（火星坐标）
	 * @return
	 */
	public static double[] getGcjLocation(){
		BDLocation bdl = getLastKnownLocation();
		if(hasLocation(bdl)){
			// The pair comes back latitude first, in the order convertBdToGcj builds it.
			return CoordinateConverter.convertBdToGcj(bdl.getLongitude(), bdl.getLatitude());
		}
		return null;
	}
	
	/**
	 * 如果当前针没有发生，则返回Null。否则返回两个值（WGS84坐标）
	 * @return
	 */
	public static double[] getWgsLocation(){
		BDLocation bdl = getLastKnownLocation();
		if(hasLocation(bdl)){
			// Converts Baidu to GCJ and then GCJ to WGS; the result is latitude first.
			return CoordinateConverter.convertBdToWgs(bdl.getLongitude(), bdl.getLatitude());
		}
		return null;
	}
	
	/**
	 * 是否有上一个定位
	 * 
	 * @param location
	 * @return
	 */
	public static boolean hasLocation(BDLocation location) {
		if (location == null) {
			return false;
		}
		// Double.MIN_VALUE is the smallest positive double, not the most negative one; only a
		// longitude exactly equal to it counts as no fix, so a longitude of 0.0 counts as a real
		// fix.
		if (location.getLongitude() == Double.MIN_VALUE) {
			return false;
		}
		return true;
	}
	
	/**
	 * 手动请求一次定位
	 */
	public static void requestLocation(){
		_locationClient.requestLocation();
	}
	
	private static void init() {
		_application = App.getApplication();
		_locationClient = new LocationClient(App.getContext());
		// Options are applied before the listener is registered; start() reaches init() only when
		// no client exists, so each client gets one listener.
		setOptions();
		setListener();
	}

	private static void setOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType(DEFAULT_COOR_TYPE);
		option.setScanSpan(DEFAULT_SCAN_SPAN);
		option.setIsNeedAddress(false);
		option.setNeedDeviceDirect(false);
		_locationClient.setLocOption(option);
	}

	private static void setListener() {
		_locationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// Only location types 63 and 167 produce a toast, each with its own string
					// resource; every other type, including a successful fix, is ignored here
					// because readers pull the fix through getLastKnownLocation instead.
					if (location.getLocType() == 63) {
						ToastUtils
								.show(_application
										.getString(R.string.life_merchant_location_error_server));
					} else if (location.getLocType() == 167) {
						ToastUtils
								.show(_application
										.getString(R.string.life_merchant_location_error_network));
					}
				}
			}
		};

		_locationClient.registerLocationListener(_locationListener);
	}

	public static void start() {
		// Because creation is lazy, the first start() after stop() rebuilds the client with fresh
		// options and a new listener.
		if (_locationClient == null) {
			init();
		}
		_locationClient.start();
	}

	public static void stop() {
		if (_locationClient != null) {
			if (_locationListener != null) {
				_locationClient.unRegisterLocationListener(_locationListener);
			}
			if (_locationClient.isStarted()) {
				_locationClient.stop();
			}
			// Clearing the field is what sends the next start() back through init().
			_locationClient = null;
		}
	}
	
	/**
	 * 坐标转换
	 *
	 */
	public static class CoordinateConverter {
		
		// 大地测量中使用的参考GPS数据
		private static final double WGS_RADIUS = 6378245.0;
		private static final double WGS_ECCENTRICITY_SQUARE = 0.00669342162296594323;
		
		private static final double PI = 3.14159265358979324;
		private static final double X_PI = 3.14159265358979324 * 3000.0 / 180.0;
		
		/**
		 * 百度坐标转火星坐标
		 * @param lon
		 * @param lat
		 * @return double[(0) latitude,(1) lontitude][纬度 ,经度]
		 */
		public static double[] convertBdToGcj(double lon, double lat){
			double[] locations = new double[2];
			// Shifts both values by fixed offsets, turns the point into polar form (radius z,
			// angle theta), nudges each by a small term driven by the other coordinate, then
			// converts back: cos(theta) yields longitude at index 1 and sin(theta) latitude at
			// index 0.
			lon = lon - 0.0065f;
			lat = lat - 0.006f;
			double z = sqrt(lon * lon + lat * lat) - 0.00002 * sin(lat * X_PI);
			double theta = atan2(lat, lon) - 0.000003 * cos(lon * X_PI);
			locations[1] = z * cos(theta);
			locations[0] = z * sin(theta);
			return locations;
		}
		
		/**
		 * 判断经纬度是否超出中国国境
		 * @param wgsLat
		 * @param wgsLon
		 * @return
		 */
		private static boolean outOfChina(double wgsLat, double wgsLon) {
            // A plain bounding rectangle in degrees; this method takes latitude first, unlike its
            // neighbours, and transform passes its arguments in that order.
            if (wgsLon < 72.004 || wgsLon > 137.8347)
                return true;
            if (wgsLat < 0.8293 || wgsLat > 55.8271)
                return true;
            return false;
        }

		/**
		 * WGS转换用：纬度
		 * @param wgLon
		 * @param wgLat
		 * @return
		 */
        private static double transformLat(double wgLon, double wgLat) {
            // Callers pass offsets from the reference point (lon − 105, lat − 35), not raw
            // degrees; the square root uses the absolute value so negative offsets stay defined.
            double ret = -100.0 + 2.0 * wgLon + 3.0 * wgLat + 0.2 * wgLat * wgLat
                    + 0.1 * wgLon * wgLat + 0.2 * sqrt(wgLon > 0 ? wgLon : -wgLon);
            ret += (20.0 * sin(6.0 * wgLon * PI) + 20.0 * sin(2.0 * wgLon * PI)) * 2.0 / 3.0;
            ret += (20.0 * sin(wgLat * PI) + 40.0 * sin(wgLat / 3.0 * PI)) * 2.0 / 3.0;
            ret += (160.0 * sin(wgLat / 12.0 * PI) + 320 * sin(wgLat * PI / 30.0)) * 2.0 / 3.0;
            return ret;
        }

		/**
		 * WGS转换用：经度
		 * @param wgLon
		 * @param wgLat
		 * @return
		 */
        private static double transformLon(double wgLon, double wgLat) {
            double ret = 300.0 + wgLon + 2.0 * wgLat + 0.1 * wgLon * wgLon
                    + 0.1 * wgLon * wgLat + 0.1 * sqrt(wgLon > 0 ? wgLon : -wgLon);
            ret += (20.0 * sin(6.0 * wgLon * PI) + 20.0 * sin(2.0 * wgLon * PI)) * 2.0 / 3.0;
            ret += (20.0 * sin(wgLon * PI) + 40.0 * sin(wgLon / 3.0 * PI)) * 2.0 / 3.0;
            ret += (150.0 * sin(wgLon / 12.0 * PI) + 300.0 * sin(wgLon / 30.0
                    * PI)) * 2.0 / 3.0;
            return ret;
        }
		
		/**
		 * WGS转换算法，获取WGS84相应的纬度经度算法
		 * @param wgsLon
		 * @param wgsLat
		 * @return double[(0) latitude,(1) lontitude][纬度 ,经度]
		 */
		private static double[] transform(double wgsLon, double wgsLat){
			double[] locations = new double[2];
			// Outside the rectangle no offset applies and the input is returned unchanged, e.g.
			// lon 10.0, lat 50.0 comes back as [50.0, 10.0], latitude first.
			if (outOfChina(wgsLat, wgsLon)) {
                locations[1] = wgsLon;
                locations[0] = wgsLat;
            } else{
            	double dLat = transformLat(wgsLon - 105.0, wgsLat - 35.0);
                double dLon = transformLon(wgsLon - 105.0, wgsLat - 35.0);
                double radLat = wgsLat / 180.0 * PI;
                double magic = sin(radLat);
                // magic becomes 1 − e²·sin²(lat), shared by both divisors below.
                magic = 1 - WGS_ECCENTRICITY_SQUARE * magic * magic;
                double sqrtMagic = sqrt(magic);
                // The latitude divisor is the meridian radius of curvature
                // a(1−e²)/(1−e²sin²φ)^(3/2) and the longitude divisor the parallel radius
                // a·cosφ/√(1−e²sin²φ), each multiplied by π/180, which turns the polynomial
                // offsets, treated as lengths, into degree shifts.
                dLat = (dLat * 180.0) / ((WGS_RADIUS * (1 - WGS_ECCENTRICITY_SQUARE)) / (magic * sqrtMagic) * PI);
                dLon = (dLon * 180.0) / (WGS_RADIUS / sqrtMagic * cos(radLat) * PI);
                double mgLat = wgsLat + dLat;
                double mgLon = wgsLon + dLon;
                locations[1] = mgLon;
                locations[0] = mgLat;
            }
			return locations;
		}
		
		/**
		 * 火星坐标转WGS84
		 * @param gcjLon 火星模式下的 经度 
		 * @param gcjLat 火星模式下的 纬度
		 * @return
		 */
		public static double[] convertGcjToWgs(double gcjLon, double gcjLat){
			double[] locations = new double[2];
			double[] transforms = transform(gcjLon, gcjLat);
			// Evaluates the forward offset at the given point and subtracts it once, wgs = gcj −
			// (transform(gcj) − gcj), a one-step approximation of the inverse because the offset
			// is taken at the GCJ point rather than the unknown WGS one; outside the rectangle the
			// offset is zero and the input returns unchanged.
			double lontitude = gcjLon - (Double.valueOf(transforms[1]) - gcjLon);
			double latitude = gcjLat - (Double.valueOf(transforms[0])- gcjLat);
			locations[1] = lontitude;
			locations[0] = latitude;
			return locations;
		}
	
		/**
		 * 百度坐标转WGS84
		 * @param bdlon 百度模式下的 经度
		 * @param bdlat 百度模式下的 纬度
		 * @return 
		 */
		public static double[] convertBdToWgs(double bdlon, double bdlat){
			double[] gcjs = convertBdToGcj(bdlon, bdlat);
			// convertBdToGcj returns latitude first but convertGcjToWgs takes longitude first,
			// hence the swapped indices.
			return convertGcjToWgs(gcjs[1], gcjs[0]);
		}
	
	}

}

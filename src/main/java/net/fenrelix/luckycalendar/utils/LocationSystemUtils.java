/*
 * Lazily created singleton that reads device coordinates from LocationManager and passes latitude
 * and longitude to one registered MapLocationListener. Callers get the instance, call init with a
 * Context and set the callback before startLocation, since permission checks and the system
 * service lookup use that Context. startLocation prefers the GPS provider over the network one,
 * reports the last known fix or falls back to a network lookup, then registers for updates every 5
 * seconds or 10 metres. Each update is stored in the static location and reported.
 * clearAddressCallback unregisters the listener and drops the singleton so the next getInstance
 * builds a new one.
 */
package net.fenrelix.luckycalendar.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;

import java.util.List;

public class LocationSystemUtils {

    private static final String TAG = "LocationSystemUtils";
    /**
     * Static, so the last fix survives when the singleton is replaced; written by getLocation, the
     * network fallback and the update listener.
     */
    private static Location location;
    private Context mContext;
    private LocationManager locationManager;
    /**
     * Becomes true on the first update; after that startLocation only re-reports the cached fix,
     * without querying providers or registering again.
     */
    private boolean loadSuccess = false;

    public interface MapLocationListener {
        /**
         * 获取经纬度
         */
        void onGetLocation(double lat, double lng);
    }

    /**
     * Only one callback is held; a new setAddressCallback replaces the previous one.
     */
    private MapLocationListener addressCallback;


    private LocationSystemUtils() {
    }

    public void setAddressCallback(MapLocationListener addressCallback) {
        this.addressCallback = addressCallback;
    }


    private static volatile LocationSystemUtils uniqueInstance;


    //采用双重校验锁保证多线程访问时singleton在内存中只有一个实例
    public static LocationSystemUtils getInstance() {
        // The volatile field makes the double check sound: other threads either see null and lock,
        // or see a fully built instance.
        if (uniqueInstance == null) {
            //类对象加锁
            synchronized (LocationSystemUtils.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new LocationSystemUtils();
                }
            }
        }
        return uniqueInstance;
    }


    /**
     * Required before startLocation, because hasLocationPermission and getSystemService use this
     * Context.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Does not null addressCallback; it unregisters locationListener and clears the singleton via
     * removeLocationUpdatesListener.
     */
    public void clearAddressCallback() {
        removeLocationUpdatesListener();
    }


    /**
     * 获取地理位置
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        // After the first update arrives, a second startLocation call just reports the stored fix
        // again.
        if (loadSuccess) {
            updateLocation();
            return;
        }
        // Without fine or coarse location permission nothing is looked up or registered.
        if (!hasLocationPermission()) {
            return;
        }
        //获取地理位置管理器
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        String provider;
        // GPS wins when both are enabled; with neither, the method returns without a callback or a
        // registration.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {    //如果是GPS
            provider = LocationManager.GPS_PROVIDER;
            LogUtils.d(TAG, "=====GPS_PROVIDER=====");
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {    //如果是Network
            provider = LocationManager.NETWORK_PROVIDER;
            LogUtils.d(TAG, "=====NETWORK_PROVIDER=====");
        } else {
            LogUtils.d(TAG, "=====NO_PROVIDER=====");
            return;
        }
        //获取Location
        location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            //不为空,显示地理位置经纬度
            LogUtils.d(TAG, "==显示当前设备的位置信息==");
            // The cached fix is reported at once; live updates still get registered below.
            updateLocation();
        } else {
            LogUtils.d(TAG, "==Google服务被墙的解决办法==");
            // No cached fix: the fallback registers the network provider and reports its last fix,
            // so with GPS chosen the listener ends up on both providers.
            getLngAndLatWithNetwork();
        }
        //监视地理位置变化
        locationManager.requestLocationUpdates(provider, 5000, 10, locationListener);
    }

    private void updateLocation() {
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            if (addressCallback != null) {
                addressCallback.onGetLocation(lat, lng);
            }
        }
    }


    /**
     * 移除定位监听
     */
    private void removeLocationUpdatesListener() {
        // The singleton is only dropped when getLocation got far enough to fetch the manager;
        // otherwise the instance stays.
        if (locationManager != null) {
            uniqueInstance = null;
            locationManager.removeUpdates(locationListener);
        }
    }

    // 声明定位回调监听器


    private final LocationListener locationListener = new LocationListener() {


        @Override
        public void onLocationChanged(Location location) {
            //相应地理位置变化
            loadSuccess = true;
            // The class name is needed because the parameter shadows the static field.
            LocationSystemUtils.location = location;
            updateLocation();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private void getLngAndLatWithNetwork() {
        // Local variable; the field locationManager stays as getLocation set it.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (!hasLocationPermission()) {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);

        Location location = locationManager.
                getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // May store null, in which case updateLocation reports nothing until an update arrives.
        LocationSystemUtils.location = location;
        updateLocation();
    }


    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough to proceed.
        return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void startLocation() {
        getLocation();
        LogUtils.d(TAG, "startLocation...");
    }
}

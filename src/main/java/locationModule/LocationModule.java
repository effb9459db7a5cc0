/*
 * A React Native module that gets a position from the Baidu location SDK and pushes the result to
 * JavaScript. startLocation borrows the LocationClient held by MainApplication and starts it. It
 * registers a MyLocationListener only when that client differs from the one seen last time. A fix
 * that carries a city name is emitted as a "locationNotification" device event with string fields,
 * and then the client is stopped. A fix without a city emits nothing and leaves the client
 * running. All state is in static fields, so every instance of the module shares it.
 */
package locationModule;

import android.content.Context;
import android.location.Geocoder;
import android.location.LocationManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.videoclips.MainApplication;

public class LocationModule extends ReactContextBaseJavaModule {

    /**
     * Static and overwritten by each constructor, so events go to the most recently created React
     * context.
     */
    private static ReactContext rContext;
    private static Context context;
    private static LocationManager locationManager;
    //地址
    private static String cityName;
    private static Geocoder geocoder;
    //定位客户端
    private static LocationClient mLocationClient = null;

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        rContext = reactContext;
        MainApplication.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "LocationModule";
    }


    /**
     *获取定位
     */
    @ReactMethod
    public void startLocation(){
        // Relies on MainApplication.mLocationClient having been created beforehand. A null client
        // throws here. The listener is registered once per client, so each fix is sent once.
        boolean newClient = mLocationClient != MainApplication.mLocationClient;
        mLocationClient = MainApplication.mLocationClient;
        mLocationClient.start();
        //注册监听函数
        if (newClient) {
            mLocationClient.registerLocationListener(new MyLocationListener());
        }
    }

    //发送通知并携带消息的方法
    private void emitNoticeWithParas(String nitiName, WritableMap allContent) {

        rContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(nitiName, allContent);
    }


    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();

            //获取定位精度
            float radius = location.getRadius();
            //获取经纬度坐标类型
            String coorType = location.getCoorType();
            //获取定位类型、定位错误返回码
            int errorCode = location.getLocType();

            // A null city counts as an incomplete fix: nothing is emitted and stop is not called,
            // so the SDK may deliver another result.
            String city = location.getCity();
            if(city!=null){
                WritableMap map = Arguments.createMap();
                // errorCode is the fixed string "0" here, not the SDK's location type.
                map.putString("errorCode","0");
                map.putString("msg","成功");
                map.putString("city",city);
                // Coordinates are sent as decimal strings through string concatenation, for
                // example 39.9 becomes "39.9".
                map.putString("latitude",""+latitude);
                map.putString("longitude",""+longitude);
                emitNoticeWithParas("locationNotification", map);
                //发送完毕，关闭定位
                mLocationClient.stop();
            }
        }
    }
}

/*
 * Registers a React Native module named "RNNotification" that exposes no methods to JavaScript.
 */
package notificationModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNNotificationModule extends ReactContextBaseJavaModule {

    public RNNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNNotification";
    }

}

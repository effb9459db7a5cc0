/*
 * Checks that the application Android set up is the one MainApplication stores, that its location
 * client exists, and which modules and view managers the package hands over.
 */
package com.videoclips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startsAndHandsOverEveryModuleAndViewManager() {
        Host host = new Host();
        assertSame(host.app, MainApplication.context);
        assertNotNull(MainApplication.mLocationClient);
        List<String> names = new ArrayList<>();
        host.modules.forEach((NativeModule module) -> names.add(module.getName()));
        host.viewManagers.forEach((ViewManager manager) -> names.add(manager.getName()));
        // RCTPlayerView comes twice, once as a module and once as a view manager, with the modules
        // first in the package's order.
        assertEquals(Arrays.asList("LocationModule", "RNNotification", "PlayerModule", "RCTPlayerView",
                "SKImageView", "RCTPlayerView"), names);
    }
}

package it.next.blind.readmaptrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import it.next.blind.readmaptrack.activity.MainActivity;
import it.next.blind.readmaptrack.bluetooth.BluetoothLeService;
import it.next.blind.readmaptrack.manager.ManagerMap;
import it.next.blind.readmaptrack.manager.ManagerPath;
import it.next.blind.readmaptrack.manager.ManagerPathTags;
import it.next.blind.readmaptrack.model.BluetoothGattStore;
import it.next.blind.readmaptrack.service.RequireGATTCharacteristicService;
import it.next.blind.readmaptrack.utility.Utility;

import java.io.File;
import java.net.BindException;
import java.net.URI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import routeserver.RouteServer;

/**
 * Base of the app's tests and of its start: the route server stand-in runs at the address of readmaptrack.server;
 * the app's singletons and static flags, which Robolectric keeps from one test to the next, start
 * empty; asynctasks run their background part at once, so idle() completes them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    static {
        try {
            new RouteServer(URI.create(System.getProperty("readmaptrack.server")).getPort(), new File("stubs/routes"));
        } catch (BindException e) {
            // already serving in this JVM
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected Application app;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> manager : new Class<?>[] { ManagerMap.class, ManagerPath.class, ManagerPathTags.class })
            ReflectionHelpers.setStaticField(manager, "ISTANZA", null);
        BluetoothGattStore.gatt = null;
        BluetoothLeService.isBLEConnected = false;
        RequireGATTCharacteristicService.isServiceOnRunning = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The main screen, with the terms already accepted. */
    protected MainActivity launch() {
        Utility.setPreferences(app, "DISCLAIMER", "true");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void menu(MainActivity pActivity, int pItem) {
        shadowOf(pActivity).clickMenuItem(pItem);
        idle();
    }
}

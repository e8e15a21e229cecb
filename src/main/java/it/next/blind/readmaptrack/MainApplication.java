/*
 * Application subclass that registers itself for activity lifecycle callbacks and, of all those
 * callbacks, acts only when a MainActivity is created, applying the default language to it. It
 * also passes a BluetoothGatt through the static field of BluetoothGattStore, so any code holding
 * the application can store and fetch one shared connection object.
 */
package it.next.blind.readmaptrack;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;

import it.next.blind.readmaptrack.activity.MainActivity;
import it.next.blind.readmaptrack.model.BluetoothGattStore;
import it.next.blind.readmaptrack.utility.LanguageAlignment;

public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks{
    /**
     * Static JSON array holding one sample route record with server and route ids, name,
     * description, address, coordinates and a zip path.
     */
    public static String jsonDiProva="[\n" +
            "    {\n" +
            "        \"server_id\": 87,\n" +
            "        \"route_id\": \"1512143416237\",\n" +
            "        \"name\": \"Prova demo\",\n" +
            "        \"description\": \"Percorso di prova\",\n" +
            "        \"address\": \"Via Esempio, 1\",\n" +
            "        \"latitude\": 41.5543,\n" +
            "        \"longitude\": 14.6607,\n" +
            "        \"json\": \"/1444221026116_route.zip\"\n" +
            "    }\n" +
            "]";
    public static String DEBUG_BASE_URL ="http://192.168.1.15:2321";





    @Override
    public void onCreate() {
        super.onCreate();

        // Registering here, before any activity starts, is what lets onActivityCreated see the
        // first MainActivity.
        registerActivityLifecycleCallbacks(this);
    }

    public void storeGatt(BluetoothGatt gatt){
        BluetoothGattStore.gatt = gatt;
    }

    public BluetoothGatt getGattFromStore(){
        return BluetoothGattStore.gatt;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof MainActivity) {
            LanguageAlignment.setDefaultLanguage(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

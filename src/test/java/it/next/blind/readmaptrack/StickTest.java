/*
 * Plays a paired stick through Robolectric's Bluetooth shadows and checks how the app handles it.
 * The link service connects, and the polling service writes requests to the stick's
 * characteristic. The stick's answers become stored preferences, broadcasts, and the firmware
 * text, battery text and icon of the stick screen. connect() sets the device, gatt, characteristic
 * and polling fields that the helpers read, so the tests that use them call it first. Requests are
 * written from the polling service's scheduler thread, so writes are awaited with sleeps rather
 * than idle().
 */
package it.next.blind.readmaptrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import it.next.blind.readmaptrack.activity.MainActivity;
import it.next.blind.readmaptrack.bluetooth.BluetoothLeService;
import it.next.blind.readmaptrack.model.BluetoothGattStore;
import it.next.blind.readmaptrack.service.RequireGATTCharacteristicService;
import it.next.blind.readmaptrack.utility.Utility;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowBluetoothDevice and ShadowBluetoothGatt play the stick.
 */
public class StickTest extends AppCase {

    /**
     * The MAC address stored as the paired stick, used by connect() to look the device up.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * One UUID serves for both the service and its characteristic offered by the stick.
     */
    private static final UUID TAG = UUID.fromString("F000C0E1-0451-4000-B000-000000000000");

    private MainActivity main;
    private BluetoothDevice stick;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    /**
     * Controller of the polling service, kept to send it further start commands, to destroy it and
     * to reach its scheduler.
     */
    private ServiceController<RequireGATTCharacteristicService> polling;

    /** Starts the app with a stick paired, lets the stick accept the link, and starts what the app starts. */
    private void connect() {
        // With a stick address stored, launching the app starts BluetoothLeService. Robolectric
        // only records started services, so its intent is caught and run by hand.
        Utility.setMacAddressBastone(app, ADDRESS);
        main = launch();
        Intent linkIntent = shadowOf(app).getNextStartedService();
        assertEquals(BluetoothLeService.class.getName(), linkIntent.getComponent().getClassName());
        Robolectric.buildService(BluetoothLeService.class, linkIntent).create().startCommand(0, 1);

        stick = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The first gatt the app opened on the stick is taken as the link under test.
        gatt = shadowOf(stick).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(TAG, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The characteristic is writable and notifying and carries one descriptor, so the app can
        // write requests to it and receive answers from it.
        characteristic = new BluetoothGattCharacteristic(TAG, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        // The service is added before the connection change, so discovery after connecting finds
        // it.
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting the connection makes the app start RequireGATTCharacteristicService, whose
        // intent is caught below and run by hand.
        shadowOf(stick).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        Intent pollingIntent = shadowOf(app).getNextStartedService();
        assertEquals(RequireGATTCharacteristicService.class.getName(), pollingIntent.getComponent().getClassName());
        polling = Robolectric.buildService(RequireGATTCharacteristicService.class, pollingIntent).create().startCommand(0, 1);
    }

    /**
     * Delivers the value as a change notified by the stick through the app's gatt callback, and
     * idle() runs what the callback posts to the main thread.
     */
    private void answer(String pValue) {
        characteristic.setValue(pValue);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        idle();
    }

    /**
     * Waits up to about ten seconds, in 100 tries of 100 ms, for the polling thread to write the
     * request, then asserts it.
     */
    private void awaitWrite(String pRequest) throws InterruptedException {
        for (int i = 0; i < 100 && !pRequest.equals(written()); i++)
            Thread.sleep(100);
        assertEquals(pRequest, written());
    }

    /**
     * Gives the latest bytes written to the gatt decoded as UTF-8, or null while nothing has been
     * written.
     */
    private String written() {
        byte[] bytes = shadowOf(gatt).getLatestWrittenBytes();
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads the private field service of the polling service by reflection, so renaming that field
     * breaks these tests.
     */
    private ScheduledExecutorService scheduler() {
        return ReflectionHelpers.getField(polling.get(), "service");
    }

    private SharedPreferences stored() {
        // The same preference file the app uses, named by preference_file_key.
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), 0);
    }

    private String lastBroadcast() {
        return shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction();
    }

    @Test
    public void theLinkPollsTheStickAndStoresItsAnswers() throws Exception {
        connect();
        assertTrue(BluetoothLeService.isBLEConnected);
        assertSame(gatt, BluetoothGattStore.gatt);
        awaitWrite("$02/r/n");

        // A $02 answer sets the firmware and a $01 answer sets the battery, each stored without
        // its prefix or trailing /r/n; a $05 answer only sends its broadcast.
        answer("$021.4/r/n");
        assertEquals("1.4", stored().getString("firmware", null));
        assertEquals("it.next.blind.action.FIRMWARE", lastBroadcast());
        answer("$0187");
        assertEquals("87", stored().getString("battery", null));
        assertEquals("it.next.blind.action.BATTERY", lastBroadcast());
        answer("$05");
        assertEquals("it.next.blind.action.SOMETHING_HAPPENED", lastBroadcast());

        // a new start replaces the polling; stopping the service stops it
        ScheduledExecutorService first = scheduler();
        // first.isShutdown() shows the old scheduler was shut down, not just left running beside
        // the new one.
        polling.startCommand(0, 2);
        assertTrue(first.isShutdown());
        // Destroying the service also clears isServiceOnRunning and removes the stored battery
        // level.
        polling.destroy();
        assertTrue(scheduler().isShutdown());
        assertFalse(RequireGATTCharacteristicService.isServiceOnRunning);
        assertFalse(stored().contains("battery"));

        // Losing the link clears isBLEConnected and stops the polling service.
        shadowOf(stick).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertFalse(BluetoothLeService.isBLEConnected);
        assertEquals(RequireGATTCharacteristicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theStickScreenAsksForTheBatteryAndShowsTheAnswers() throws Exception {
        connect();
        // the forced request runs alone on a scheduler of the test's, and hands nothing back to the polling
        scheduler().shutdownNow();
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
        ReflectionHelpers.setField(polling.get(), "service", scheduler);
        // Opening the stick screen from the menu forces a battery request, $01.
        menu(main, R.id.mnu_bastone);
        awaitWrite("$01/r/n");
        // Waits up to about one second for the forced request to complete, then checks that it
        // queued nothing more on this executor.
        for (int i = 0; i < 100 && scheduler.getCompletedTaskCount() == 0; i++)
            Thread.sleep(10);
        assertEquals(0, scheduler.getQueue().size());

        // Answers without a trailing /r/n are handled too, and the screen shows them with their
        // labels and the percent sign.
        answer("$021.4");
        answer("$0187");
        assertEquals("Firmware version: 1.4", ((TextView) main.findViewById(R.id.txt_firmware)).getText().toString());
        assertEquals("Battery level: 87%", ((TextView) main.findViewById(R.id.txt_battery)).getText().toString());
        // 85 to 94 take the 90 icon
        assertEquals(R.drawable.ic_battery_90_24dp, shadowOf(((ImageView) main.findViewById(R.id.img_battery)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void batteryIconOfEachRange() {
        // Each pair holds a stored battery level and its expected icon, covering both ends of
        // every range; 101 and -1 lie outside 0 to 100 and take the unknown icon.
        int[][] ranges = { { 100, R.drawable.ic_battery_full_24dp }, { 95, R.drawable.ic_battery_full_24dp },
                { 94, R.drawable.ic_battery_90_24dp }, { 85, R.drawable.ic_battery_90_24dp }, { 84, R.drawable.ic_battery_80_24dp },
                { 75, R.drawable.ic_battery_80_24dp }, { 74, R.drawable.ic_battery_60_24dp }, { 55, R.drawable.ic_battery_60_24dp },
                { 54, R.drawable.ic_battery_50_24dp }, { 45, R.drawable.ic_battery_50_24dp }, { 44, R.drawable.ic_battery_30_24dp },
                { 25, R.drawable.ic_battery_30_24dp }, { 24, R.drawable.ic_battery_20_24dp }, { 15, R.drawable.ic_battery_20_24dp },
                { 14, R.drawable.ic_battery_alert_24dp }, { 0, R.drawable.ic_battery_alert_24dp },
                { 101, R.drawable.ic_battery_unknown_24dp }, { -1, R.drawable.ic_battery_unknown_24dp } };
        MainActivity main = launch();
        for (int[] range : ranges) {
            // commit() writes at once, so the stick screen reopened from the menu reads the new
            // level.
            stored().edit().putString("battery", "" + range[0]).commit();
            menu(main, R.id.mnu_bastone);
            ImageView icon = main.findViewById(R.id.img_battery);
            assertEquals("" + range[0], range[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // A level that is not a number also takes the unknown icon.
        stored().edit().putString("battery", "...").commit();
        menu(main, R.id.mnu_bastone);
        assertEquals(R.drawable.ic_battery_unknown_24dp, shadowOf(((ImageView) main.findViewById(R.id.img_battery)).getDrawable()).getCreatedFromResId());
    }
}

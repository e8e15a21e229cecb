/*
 * Opens one GATT connection to the paired stick when started and keeps it until the service is
 * destroyed. On connect it hands the connection to MainApplication and discovers services. Once
 * services are found, it turns on notifications for one characteristic and starts
 * RequireGATTCharacteristicService. Each notified answer is matched by its code prefix, its value
 * is saved in shared preferences, and a broadcast tells listeners to read it. A disconnect, or the
 * service's destruction, clears isBLEConnected and stops the polling service.
 */
package it.next.blind.readmaptrack.bluetooth;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import it.next.blind.readmaptrack.MainApplication;
import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.service.RequireGATTCharacteristicService;
import it.next.blind.readmaptrack.utility.Utility;

import java.util.UUID;

/**
 * Keeps the Bluetooth LE link with the stick: hands the connection to MainApplication, starts the
 * polling service RequireGATTCharacteristicService, and turns the stick's answers into stored
 * values and broadcasts.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeService extends Service {
    //characteristic on which requests are written and answers notified
    private static final UUID UUID_CHARACTERISTIC_TAG = UUID.fromString("F000C0E1-0451-4000-B000-000000000000");
    //descriptor that turns notifications on
    private static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //answer codes, as in the requests of RequireGATTCharacteristicService
    private static final String ANSWER_BATTERY = "$01";
    private static final String ANSWER_FIRMWARE = "$02";

    /**
     * Read by the polling service before each request.
     */
    public static volatile boolean isBLEConnected = false;

    /**
     * Created once per service instance in onStartCommand and closed in onDestroy.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Its methods are called on a Bluetooth binder thread, not on the main thread, which is why
     * the flag they write is volatile.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                isBLEConnected = true;
                ((MainApplication) getApplication()).storeGatt(gatt);
                // Discovery must finish before the characteristic can be looked up; the result
                // arrives in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isBLEConnected = false;
                // With no link there is nothing to poll, so the request service is stopped; the
                // next discovery starts it again.
                stopService(new Intent(BluetoothLeService.this, RequireGATTCharacteristicService.class));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The same UUID names both the service and its characteristic.
            BluetoothGattCharacteristic characteristic = gatt.getService(UUID_CHARACTERISTIC_TAG).getCharacteristic(UUID_CHARACTERISTIC_TAG);
            // This only enables delivery on the phone's side; the stick sends notifications once
            // the descriptor below is written with ENABLE_NOTIFICATION_VALUE.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            // Polling starts only from here, once the characteristic has been found.
            startService(new Intent(BluetoothLeService.this, RequireGATTCharacteristicService.class));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // the answer is the request's code followed by the value, e.g. "$0187" is battery 87
            String answer = characteristic.getStringValue(0).replace("/r/n", "").trim();
            if (answer.startsWith(ANSWER_BATTERY)) {
                // substring drops the three-character code, so "$0187" stores "87".
                store(R.string.shared_battery, answer.substring(ANSWER_BATTERY.length()), "it.next.blind.action.BATTERY");
            } else if (answer.startsWith(ANSWER_FIRMWARE)) {
                store(R.string.shared_firmware, answer.substring(ANSWER_FIRMWARE.length()), "it.next.blind.action.FIRMWARE");
            } else {
                // Any other answer is not stored, and this broadcast carries no data.
                sendBroadcast(new Intent("it.next.blind.action.SOMETHING_HAPPENED"));
            }
        }
    };

    /**
     * apply updates the in-memory preferences at once, so a receiver of the broadcast sent next
     * reads the new value even before the disk write ends.
     */
    private void store(int pKey, String pValue, String pAction) {
        getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .edit().putString(getString(pKey), pValue).apply();
        sendBroadcast(new Intent(pAction));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps repeated startService calls, such as the one in
        // MainActivity.onCreate, from opening a second connection.
        if (mBluetoothGatt == null) {
            BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            BluetoothDevice device = adapter.getRemoteDevice(Utility.getMacAddressPairedDefaultDevice(this));
            // autoConnect false asks for a direct connection attempt; the outcome arrives in
            // gattCallback.
            mBluetoothGatt = device.connectGatt(this, false, gattCallback);
        }
        // If the system kills the process, it recreates the service later; the new instance has no
        // connection and connects again.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service is driven only by startService and
        // stopService.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBluetoothGatt != null)
            mBluetoothGatt.close();
        // Reset here too, because no further callbacks arrive once close has ended the link.
        isBLEConnected = false;
        stopService(new Intent(this, RequireGATTCharacteristicService.class));
    }
}

package it.next.blind.readmaptrack.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import it.next.blind.readmaptrack.MainApplication;
import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.activity.BlindStickPreferenceFragment;
import it.next.blind.readmaptrack.bluetooth.BluetoothLeService;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Questo servizio si occupa di inviare i comandi text al device ble
 * Vengono richiesti i comandi di battery e firmware
 */
//todo pulire e rendere più generico lo scheduler di batteria
public class RequireGATTCharacteristicService extends Service {
    //charcteristic tag che utilizzerò
    private static final String UUID_CHARACTERISTIC_TAG = "F000C0E1-0451-4000-B000-000000000000";
    //richiesta del firmware
    @SuppressWarnings("FieldCanBeLocal")
    private static final String requireFirmware = "$02/r/n";
    //controlllo sulla batteria
    private static final String requireBattery = "$01/r/n";
    /**
     * Static so other components can check the state without binding; set in onStartCommand and
     * cleared in onDestroy.
     */
    public static boolean isServiceOnRunning = false;
    //scheduler di esecuzione
    private ScheduledExecutorService service;
    //su quale time scheduler mi voglio muovere
    @SuppressWarnings("FieldCanBeLocal")
    private final int shortInterval = 6;
    /**
     * longInterval is applied in minutes, while shortInterval is applied in seconds.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final int longInterval = 15;
    @SuppressWarnings("FieldCanBeLocal")
    private final int periodInterval = 3;
    //controllo ciò che mi è stato richiesto in attesa di essere completato dal device
    private boolean requiredFirmware = false;
    /**
     * Set from broadcasts on the main thread and read on the scheduler thread; this class never
     * sets them back to false.
     */
    private boolean requiredBattery = false;
    //quando posso eseguire qualcosa
    private boolean canItExecute = false;
    //qualsiasi cosa succede dà un ciclo con intervallo bigger
    private boolean isSomethingHappened = false;
    private BluetoothGatt mBluetoothGatt;
    //richieste di batteria forzate ancora da eseguire: non riprogrammano il ciclo
    private final AtomicInteger forcedBatteryRequests = new AtomicInteger();
    //broadcast ricever di comandi
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //controllo l'intent in che modo è chiamato
            switch (intent.getAction()) {
                // These action strings must match the ones added in initBroadcastReceiver, or the
                // case never runs.
                case "it.next.blind.action.FIRMWARE":
                    // Marks firmware as answered, so selectRunnableExecution moves on to battery.
                    requiredFirmware = true; //setto subito il firmware
                    break;
                case "it.next.blind.action.BATTERY":
                    requiredBattery = true;
                    break;
                case BlindStickPreferenceFragment.ACTION_FORCE_BATTERY_REQUEST:
                    forceRequireBattery();
                    break;

                case "it.next.blind.action.SOMETHING_HAPPENED":
                    //qualcosa è successo, quindi metto in pausa per 5sec
                    isSomethingHappened = true;
                    // Each broadcast queues its own 5 second reset, and the first reset to run
                    // clears the flag.
                    service.schedule(somethingHappenedTimeout, 5, TimeUnit.SECONDS);
                    break;
            }
        }
    };


    private Runnable somethingHappenedTimeout = new Runnable() {
        @Override
        public void run() {
            //timeout finito e resetto la variabile
            isSomethingHappened = false;
        }
    };

    /**
     * Writes the battery request and, unless forced, hands back to selectRunnableExecution after
     * 4 s. Before FIRMWARE arrives, a cycle takes 6 + 4 = 10 s; once both flags are set, it takes
     * 15 min + 4 s.
     */
    private Runnable batteryRunnable = new Runnable() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void run() {
            //controllo che il ble sia ancora connesso
            if (BluetoothLeService.isBLEConnected) {
                //controllo che per qualche motivo non sia successo qualcosa, allora creo il runnable finche isSomethingHappened sia false
                if (isSomethingHappened) {
                    //resetto la variabile e riprovo tra 5sec
                    isSomethingHappened = false;
                    //todo forse bisogna riprogrammare ancora lo scheduler
                    service.schedule(this, 5, TimeUnit.SECONDS);
                    // Returning here skips the 4 second hand-back; the 5 second retry continues
                    // the chain instead.
                    return;
                }
                // The same UUID is used to look up both the service and the characteristic.
                BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(UUID.fromString(UUID_CHARACTERISTIC_TAG)).getCharacteristic(UUID.fromString(UUID_CHARACTERISTIC_TAG));
                // A null characteristic ends this run without rescheduling
                // selectRunnableExecution.
                if (characteristic == null) return;
                characteristic.setValue(requireBattery);
                // The write is asynchronous; the device's reply arrives through the GATT callback,
                // not here.
                mBluetoothGatt.writeCharacteristic(characteristic);
            }
            // This also runs while disconnected, so polling continues until the BLE link returns.
            if (forcedBatteryRequests.get() > 0) forcedBatteryRequests.decrementAndGet();
            else service.schedule(selectRunnableExecution, 4, TimeUnit.SECONDS);//todo da finire
        }
    };

    private Runnable firmwareRunnable = new Runnable() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void run() {
            //controllo che il ble sia ancora connesso
            if (BluetoothLeService.isBLEConnected) {
                //controllo che per qualche motivo non sia successo qualcosa, allora creo il runnable finche isSomethingHappened sia false
                if (isSomethingHappened) {
                    //resetto la variabile e riprovo tra 5sec
                    isSomethingHappened = false;
                    //todo forse bisogna riprogrammare ancora lo scheduler
                    service.schedule(this, 5, TimeUnit.SECONDS);
                    return;
                }
                BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(UUID.fromString(UUID_CHARACTERISTIC_TAG)).getCharacteristic(UUID.fromString(UUID_CHARACTERISTIC_TAG));
                if (characteristic == null) return;
                characteristic.setValue(requireFirmware);
                mBluetoothGatt.writeCharacteristic(characteristic);
            }
            service.schedule(selectRunnableExecution, 4, TimeUnit.SECONDS);//todo da finire
        }
    };

    /**
     * Picks the next request: firmware until FIRMWARE is received, then battery every 6 s until
     * BATTERY is received, then battery every 15 minutes.
     */
    private Runnable selectRunnableExecution = new Runnable() {
        @Override
        public void run() {
            if (!requiredFirmware) //allora il firmware non è stato richiesto
                service.schedule(firmwareRunnable, shortInterval, TimeUnit.SECONDS);
            //con un execution time di 6sec
            else if (!requiredBattery) //allora la batteria non è stata richiesta
                service.schedule(batteryRunnable, shortInterval, TimeUnit.SECONDS);
                //con un execution time di 6sec
            else if (requiredBattery) //firmware e batteria già richiesti
                service.schedule(batteryRunnable, longInterval, TimeUnit.MINUTES);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before the gatt check, so it is already true even when the service stops itself
        // right away.
        isServiceOnRunning = true;
        //registro il broadcastReceiver
        initBroadcastReceiver();
        //ottengo il gatt dall'applicazione
        mBluetoothGatt = ((MainApplication) getApplication()).getGattFromStore();
        if (mBluetoothGatt == null) {
            stopSelf();
        }

        //inisetiono l'executor dello scheduler, al posto di quello di un avvio precedente
        if (service != null) service.shutdownNow();
        forcedBatteryRequests.set(0);
        service = Executors.newSingleThreadScheduledExecutor();
        //lo scheduler viene lanciato
        service.schedule(selectRunnableExecution, 0, TimeUnit.SECONDS);
        //todo gestire meglio il servizio di controllo

        return super.onStartCommand(intent, flags, startId);
    }

    //inisializzo il receiver
    public void initBroadcastReceiver() {
        // Called on every start; onDestroy unregisters this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("it.next.blind.action.BATTERY");
        intentFilter.addAction("it.next.blind.action.FIRMWARE");
        intentFilter.addAction(BlindStickPreferenceFragment.ACTION_FORCE_BATTERY_REQUEST);
        intentFilter.addAction("it.next.blind.action.SOMETHING_HAPPENED");

        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }

    private void forceRequireBattery() {
        // Runs the battery request at once, outside the normal cycle.
        forcedBatteryRequests.incrementAndGet();
        service.schedule(batteryRunnable, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isServiceOnRunning = false;
        service.shutdownNow();
        // Must match the registration made in onStartCommand.
        unregisterReceiver(broadcastReceiver);
        //rimuoviamo la batteria
        SharedPreferences settings = getApplication().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Clears the stored battery level, so no old value remains after the service stops.
        editor.remove(getString(R.string.shared_battery)).apply(); //rimuovo il valore della batteria
    }
}

/*
 * Fragment showing the blind stick settings: a switch stored under the "BlindStick_gen"
 * preference, plus battery level and firmware version read from a shared preferences file. While
 * started it listens for BATTERY and FIRMWARE broadcasts, each of which just rereads that file
 * through initShared, so the broadcasts only signal that stored values changed. On view creation
 * it also broadcasts a forced battery request, but only when RequireGATTCharacteristicService
 * reports itself running. The battery text gets a percent sign and an icon chosen by numeric
 * range.
 */
package it.next.blind.readmaptrack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.service.RequireGATTCharacteristicService;
import it.next.blind.readmaptrack.utility.Utility;

public class BlindStickPreferenceFragment extends Fragment{

    /**
     * Action sent by requireBattery to ask for a fresh battery reading.
     */
    public static final String ACTION_FORCE_BATTERY_REQUEST = "it.next.blind.action.FORCEBATTERY";

    /**
     * Shown when a key is absent from the preferences file; it is also the one value that gets no
     * percent sign.
     */
    private static final String EMPTY_FIELD = "...";
    private static final String FIRMWARE_DEFAULT = " ";
    /**
     * Fallback level for any non-integer battery text; -1 falls outside every range and selects
     * the unknown icon.
     */
    private static final String BATTERY_DEFAULT = "-1";


    private Switch switchbtn=null;
    private TextView txtBattery = null;
    private TextView txtFirmware = null;
    private ImageView imgBattery = null;
    private LinearLayout linearBatteryContent = null;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the receiver active only while
        // the fragment is started.
        initBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(broadcastReceiver);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blind_stick_preference, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();

        txtBattery = (TextView) view.findViewById(R.id.txt_battery);
        txtFirmware = (TextView) view.findViewById(R.id.txt_firmware);
        imgBattery = (ImageView) view.findViewById(R.id.img_battery);
        linearBatteryContent = (LinearLayout) view.findViewById(R.id.linear_battery_content);


        switchbtn = (Switch)view.findViewById(R.id.swtch);
        // The switch can only be toggled when the device reports Bluetooth LE support.
        switchbtn.setEnabled(hasBluetoothLE());

        switchbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                System.out.println("=>"+isChecked);

                Utility.setPreferences(getActivity(), "BlindStick_gen", (isChecked + ""));
            }
        });

        System.out.println( Utility.getPreferences(getActivity(),"BlindStick_gen","true"));

        // Default "true" turns the switch on when the preference was never written; the listener
        // is set first, so this call may write the value back.
        switchbtn.setChecked(Utility.getPreferences(getActivity(),"BlindStick_gen","true").equals("true"));

        // initShared reads the views bound above, so these calls must come after the findViewById
        // lines.
        initShared();
        requireBattery();


    }

    /**
     * Metodo che inizializza i dati sulla versione del firmware e sul livello di carica della batteria
     */
    private void initShared() {
        final SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The firmware and battery rows are only made visible once at least one of the two keys
        // exists; a missing key then shows EMPTY_FIELD.
        if(sharedPref.contains(getString(R.string.shared_battery))|| sharedPref.contains(getString(R.string.shared_firmware))) {
            txtFirmware.setVisibility(View.VISIBLE);
            linearBatteryContent.setVisibility(View.VISIBLE);
            String firmware = sharedPref.getString(getString(R.string.shared_firmware), EMPTY_FIELD);
            String battery = sharedPref.getString(getString(R.string.shared_battery), EMPTY_FIELD);
            setIconBattery(battery);
            // For example a stored "80" becomes "80%", while "..." is left as is.
            if (!battery.equals(EMPTY_FIELD)) {
                battery += "%";
            }
            String txtBattery = getString(R.string.bluetooth_blindstick_battery_lvl, battery);
            String txtFirmware = getString(R.string.bluetooth_blindstick_firmware_ver, firmware);
            this.txtBattery.setText(txtBattery);
            this.txtFirmware.setText(txtFirmware);

        }
    }

    /**
     * Metodo che controlla il livello della batteria e aggiorna l'immagine della batteria in base al target
     * @param level
     */
    private void setIconBattery(String level) {
        int lvl;
        // Only optionally signed digit strings are parsed; "..." or an empty string fall back to
        // BATTERY_DEFAULT.
        if (level.matches("-?\\d+")) {
            lvl = Integer.parseInt(level);
        } else lvl = Integer.parseInt(BATTERY_DEFAULT);
        // Ranges are contiguous from 0 to 100: 90 maps to the 90 icon, 50 to the 50 icon, 10 to
        // the alert icon, while 101 or -1 reach the unknown icon.
        if (lvl >= 95 && lvl <= 100)
            imgBattery.setImageResource(R.drawable.ic_battery_full_24dp);
        else if (lvl >= 85 && lvl <= 94)
            imgBattery.setImageResource(R.drawable.ic_battery_90_24dp);
        else if (lvl >= 75 && lvl <= 84)
            imgBattery.setImageResource(R.drawable.ic_battery_80_24dp);
        else if (lvl >= 55 && lvl <= 74)
            imgBattery.setImageResource(R.drawable.ic_battery_60_24dp);
        else if (lvl >= 45 && lvl <= 54)
            imgBattery.setImageResource(R.drawable.ic_battery_50_24dp);
        else if (lvl >= 25 && lvl <= 44)
            imgBattery.setImageResource(R.drawable.ic_battery_30_24dp);
        else if (lvl >= 15 && lvl <= 24)
            imgBattery.setImageResource(R.drawable.ic_battery_20_24dp);
        else if (lvl >= 0 && lvl <= 14)
            imgBattery.setImageResource(R.drawable.ic_battery_alert_24dp);
        else imgBattery.setImageResource(R.drawable.ic_battery_unknown_24dp);
    }

    /**
     * Metodo che inizializza l'intentFilter per permettere il broadcast tra servizio e activity
     */
    public void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("it.next.blind.action.BATTERY");
        intentFilter.addAction("it.next.blind.action.FIRMWARE");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

    }

    private void requireBattery(){
        // The static flag guards the broadcast, so nothing is sent when the service is not running
        // and the view keeps the stored values.
        if(RequireGATTCharacteristicService.isServiceOnRunning){
            final Intent requireBatteryIntent = new Intent(ACTION_FORCE_BATTERY_REQUEST);
            getActivity().sendBroadcast(requireBatteryIntent);
        }
    }

    /**
     * BroadcastReceiver che riceve gli intent dal servizio
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions refresh the same way; any other action is ignored.
            switch (intent.getAction()) {
                case "it.next.blind.action.BATTERY":
                case "it.next.blind.action.FIRMWARE":
                    initShared();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean hasBluetoothLE(){
        PackageManager pk = getActivity().getPackageManager();
        // Parsed as (Bluetooth and API 18 or above) ? hasLE : false, so LE is checked only on
        // devices with classic Bluetooth and a new enough API.
        return pk.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2 ? pk.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE):false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister receiver
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }
}

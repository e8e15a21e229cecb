/*
 * Gates the app on the DISCLAIMER preference: until it reads "true", onCreate opens
 * DisclaimerActivity and closes itself before any layout is set. Once the terms are accepted, a
 * fresh start fills R.id.container with a MappaturaFragment and starts BluetoothLeService if the
 * stick is enabled and paired. The options menu then swaps the container's fragment. The activity
 * is also its own GPS listener, keeping the last position in two fields that getLatitude and
 * getLongitude read.
 */
package it.next.blind.readmaptrack.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.bluetooth.BluetoothLeService;
import it.next.blind.readmaptrack.utility.Utility;

/**
 * The app's screen: until the terms are accepted it hands over to DisclaimerActivity; then it
 * shows the stored maps and offers the other screens from its options menu.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {

    /**
     * Both stay 0 until onLocationChanged gets a first position after getGps, so 0,0 means no
     * position yet.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any value other than "true" counts as not accepted, including the "false" default when
        // the key was never written.
        if (!Utility.getPreferences(this, "DISCLAIMER", "false").equals("true")) {
            startActivity(new Intent(this, DisclaimerActivity.class));
            finish();
            // Returning here keeps the finished activity from inflating its layout or starting the
            // Bluetooth service.
            return;
        }

        setContentView(R.layout.activity_main);

        // After a recreation the fragment manager restores the fragment already in the container,
        // so a new MappaturaFragment is added only on a fresh start.
        if (savedInstanceState == null)
            showMappatura(true);

        // the stick is reached only when it is enabled and one has been paired
        if (Utility.getPreferences(this, "BlindStick_gen", "true").equals("true")
                && !Utility.getMacAddressPairedDefaultDevice(this).equals("")) {
            startService(new Intent(this, BluetoothLeService.class));
        }
    }

    /**
     * The locale argument is true at startup and from mnu_mie_mappe, and false from
     * mnu_mappe_server; the fragment reads it from its arguments.
     */
    private void showMappatura(boolean pLocale) {
        Bundle args = new Bundle();
        args.putBoolean("locale", pLocale);
        Fragment fragment = new MappaturaFragment();
        fragment.setArguments(args);
        show(fragment);
    }

    /**
     * replace drops whatever fragment the container holds, so one screen shows at a time; the
     * commit is carried out asynchronously.
     */
    private void show(Fragment pFragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, pFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mnu_mie_mappe:
                showMappatura(true);
                return true;
            case R.id.mnu_mappe_server:
                showMappatura(false);
                return true;
            case R.id.mnu_lingua:
                show(new LanguageFragment());
                return true;
            case R.id.mnu_bip:
                show(new BipFragment());
                return true;
            case R.id.mnu_bastone:
                show(new BlindStickPreferenceFragment());
                return true;
            case R.id.mnu_disclaimer:
                // Unlike the startup path, this does not finish the activity, so going back
                // returns here.
                startActivity(new Intent(this, DisclaimerActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks the GPS for position updates; the latest fix is given by getLatitude and getLongitude.
     */
    public void getGps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A minimum time and distance of zero ask for every position the GPS provider delivers;
        // each one arrives in onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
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

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

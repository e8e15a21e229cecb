/*
 * Shares one BluetoothGatt process-wide through a public static field, which stays null until
 * something assigns it.
 */
package it.next.blind.readmaptrack.model;

import android.bluetooth.BluetoothGatt;

public class BluetoothGattStore {
    public static BluetoothGatt gatt = null;
}

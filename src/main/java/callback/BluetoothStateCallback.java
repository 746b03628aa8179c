/*
 * Callback carrying one boolean for the radio's new on or off state.
 */
package callback;

/**
 * Told by BluetoothBroadCastReceiver each time the Bluetooth radio is switched on (true) or off
 * (false).
 */
public interface BluetoothStateCallback {
    void onStateChanged(boolean isOn);
}

/*
 * Forwards Bluetooth on/off changes to a single static callback. Whichever screen set it last
 * receives them, and setting null stops delivery.
 */
package com.example.hp.yaantrabuyback.broadcsatReceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import callback.BluetoothStateCallback;

/**
 * Receives BluetoothAdapter.ACTION_STATE_CHANGED and passes "on" or "off" to the callback the
 * current screen set. The turning-on and turning-off steps in between are not passed on.
 */
public class BluetoothBroadCastReceiver extends BroadcastReceiver {
    private static BluetoothStateCallback stateCallback;

    public static void setStateCallback(BluetoothStateCallback callback) {
        stateCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a missing callback, is ignored before any extra is read.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) || stateCallback == null) {
            return;
        }
        // With ERROR as the default, a missing state extra matches neither branch and is dropped.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            stateCallback.onStateChanged(true);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            stateCallback.onStateChanged(false);
        }
    }
}

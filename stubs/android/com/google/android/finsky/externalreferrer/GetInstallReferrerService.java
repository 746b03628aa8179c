package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's install-referrer service (com.android.vending), which cannot run
 * here. It keeps the installs the store recorded (the referrer of the store link, when it was
 * clicked and when the install began) and answers transaction 1 on the Binder it hands to a bound
 * caller, like a service in another process: no local interface is attached, the request Bundle is
 * read from the Parcel, and the reply carries an exception header and then the package's Bundle, or
 * null for a package it holds no install of. A request that names no package gets an exception.
 */
public class GetInstallReferrerService extends Service {
    private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    private static final Map<String, Bundle> installs = new HashMap<>();

    /**
     * This test hook has no counterpart in the Play Store service, which records referrers itself
     * from store clicks.
     */
    public static synchronized void recordInstall(String packageName, String referrer, long clickSeconds, long installBeginSeconds) {
        Bundle install = new Bundle();
        install.putString("install_referrer", referrer);
        install.putLong("referrer_click_timestamp_seconds", clickSeconds);
        install.putLong("install_begin_timestamp_seconds", installBeginSeconds);
        installs.put(packageName, install);
    }

    private static synchronized Bundle installOf(String packageName) {
        Bundle install = installs.get(packageName);
        return install == null ? null : new Bundle(install);
    }

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            String packageName = request == null ? null : request.getString("package_name");
            if (packageName == null) {
                reply.writeException(new IllegalArgumentException("No package_name in the request"));
                return true;
            }
            Bundle install = installOf(packageName);
            reply.writeNoException();
            if (install == null) {
                reply.writeInt(0);
            } else {
                reply.writeInt(1);
                install.writeToParcel(reply, 0);
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

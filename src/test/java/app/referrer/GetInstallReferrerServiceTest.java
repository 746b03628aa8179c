/*
 * Checks the GetInstallReferrerService binder interface against the store-side service class,
 * which the test creates with Robolectric and registers as the binder answering the store's bind
 * intent. The first test binds as an app would, and recordInstall sets what the reply holds. The
 * second calls through the same binder directly for the null and failure cases. Calls go through
 * Stub.Proxy, so the request and reply cross as parcels.
 */
package app.referrer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetInstallReferrerServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ComponentName playStore = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    /**
     * The explicit component makes this intent match the one registered in startPlayStore.
     */
    private final Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(playStore);
    private IBinder storeBinder;

    @Before
    public void startPlayStore() {
        storeBinder = Robolectric.buildService(com.google.android.finsky.externalreferrer.GetInstallReferrerService.class, bind)
                .create().get().onBind(bind);
        // Makes the application's bindService hand back storeBinder for this intent, so no
        // installed store package is needed.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, playStore, storeBinder);
    }

    @Test
    public void aBoundCallerReadsItsInstallReferrerThroughTheProxy() {
        com.google.android.finsky.externalreferrer.GetInstallReferrerService.recordInstall(context.getPackageName(),
                "utm_source=partner&utm_medium=banner", 1700000000L, 1700000042L);
        // The anonymous connection can only write into an effectively final holder. Slot 0 takes
        // the interface, and slot 1 takes the reply Bundle or the RemoteException.
        final Object[] got = new Object[2];
        context.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                GetInstallReferrerService service = GetInstallReferrerService.Stub.asInterface(binder);
                got[0] = service;
                Bundle request = new Bundle();
                request.putString("package_name", context.getPackageName());
                try {
                    got[1] = service.getInstallReferrer(request);
                } catch (RemoteException e) {
                    got[1] = e;
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Connection callbacks are posted to the main looper, so nothing in got is set until this
        // idle.
        shadowOf(getMainLooper()).idle();

        // asInterface returned the proxy, so the call went through parcel marshalling rather than
        // a direct method call.
        assertTrue(got[0] instanceof GetInstallReferrerService.Stub.Proxy);
        Bundle reply = (Bundle) got[1];
        assertEquals("utm_source=partner&utm_medium=banner", reply.getString("install_referrer"));
        assertEquals(1700000000L, reply.getLong("referrer_click_timestamp_seconds"));
        assertEquals(1700000042L, reply.getLong("install_begin_timestamp_seconds"));
    }

    @Test
    public void aNullBinderAnUnknownPackageAndANullBundle() throws RemoteException {
        assertNull(GetInstallReferrerService.Stub.asInterface(null));

        GetInstallReferrerService service = GetInstallReferrerService.Stub.asInterface(storeBinder);
        Bundle request = new Bundle();
        request.putString("package_name", "com.example.never.installed");
        // An unknown package gets a null Bundle back, not an empty one.
        assertNull(service.getInstallReferrer(request));

        // A null request goes across as "no Bundle"; the store's exception comes back out of the reply.
        try {
            service.getInstallReferrer(null);
            fail("a request without a package was answered");
        } catch (IllegalArgumentException e) {
            assertEquals("No package_name in the request", e.getMessage());
        }
    }
}

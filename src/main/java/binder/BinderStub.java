/*
 * Service-side base. Attaching itself under DESCRIPTOR lets a local lookup return this object
 * directly, with no parceling.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the install referrer service's Stub: a Binder that is its own interface, registered
 * under the service's descriptor, so asInterface on a binder in this process gets the object back.
 */
public abstract class BinderStub extends Binder implements IInterface {
    static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    protected BinderStub() {
        // Runs in the constructor so the descriptor is registered before any transaction or lookup
        // can reach the object.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

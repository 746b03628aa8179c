/*
 * Client side of a one-method binder interface. obtainParcel starts each request with the
 * interface token, and transactParcel sends it, rethrows any exception the remote side wrote, and
 * hands back the reply. Each call must go through obtainParcel before transactParcel.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the install referrer service's Proxy: it sends each call to the remote binder as
 * transaction 1 under the service's descriptor and returns the reply once its exception header
 * has been read.
 */
public class BinderProxyBase implements IInterface {
    private final IBinder remote;

    protected BinderProxyBase(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The interface token lets the receiving Stub check the caller against the same descriptor
        // before it reads any arguments.
        data.writeInterfaceToken(BinderStub.DESCRIPTOR);
        return data;
    }

    /**
     * Recycles data; the caller recycles the returned reply after reading it.
     */
    protected Parcel transactParcel(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // FIRST_CALL_TRANSACTION is code 1, and flag 0 makes the call synchronous, waiting for
            // the reply.
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Throws if the remote side wrote an exception header instead of a result.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply never reaches the caller, so it is recycled here before the
            // exception is rethrown.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}

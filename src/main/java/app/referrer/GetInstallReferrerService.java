/*
 * Client side of a binder interface that sends a Bundle to a remote install referrer service and
 * reads a Bundle back. Stub.asInterface turns a binder into this interface. Proxy performs the
 * call by writing the argument into a parcel, transacting, and reading the reply.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxyBase;
import binder.BinderStub;
import binder.ParcelUtil;

public interface GetInstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub extends BinderStub implements GetInstallReferrerService {

        public static GetInstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // If the binder lives in this process and was registered under this descriptor, its
            // own object is used with no marshalling.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (localInterface instanceof GetInstallReferrerService) {
                return (GetInstallReferrerService) localInterface;
            }
            // Otherwise each call crosses the process boundary through a Proxy.
            return new Proxy(iBinder);
        }

        public static class Proxy extends BinderProxyBase implements GetInstallReferrerService {
            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainParcel();
                ParcelUtil.writeParcelable(data, bundle);
                Parcel reply = transactParcel(data);
                Bundle referrerDetails = ParcelUtil.readParcelable(reply, Bundle.CREATOR);
                // Only the reply parcel is recycled here, after the Bundle has been read out of
                // it.
                reply.recycle();
                return referrerDetails;
            }
        }
    }
}

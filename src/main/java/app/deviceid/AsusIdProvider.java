/*
 * Supplies a device id from an installed remote service. The constructor hands the service package
 * to the base class for the install check. createIntent addresses the service's explicit component
 * with its access action. The returned converter turns the binder into a proxy and reads the id
 * string through a raw Parcel transaction.
 */
package app.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.dr.aidl.DidAidlInterface;

import app.analytics.RemoteCall;

public final class AsusIdProvider extends BaseIdProvider<DidAidlInterface> {

    public AsusIdProvider() {
        super("com.asus.msa.SupplementaryDID");
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName(
                "com.asus.msa.SupplementaryDID",
                "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        return intent;
    }

    @Override
    public RemoteCall.ResultConverter<DidAidlInterface, String> createParser() {
        return new RemoteCall.ResultConverter<DidAidlInterface, String>() {
            @Override
            public DidAidlInterface toInterface(IBinder binder) {
                return DidAidlInterface.Stub.toInterface(binder);
            }

            @Override
            public String parse(DidAidlInterface binder) throws RemoteException {
                if (binder == null) {
                    // A null binder yields a null id, which the base fetch treats like an empty id
                    // and turns into no result.
                    return null;
                }
                // Reads the id directly through the proxy's binder (transaction 3)
                DidAidlInterface.Stub.Proxy proxy = (DidAidlInterface.Stub.Proxy) binder;
                // Both parcels are recycled in the finally block, so they go back to the pool even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must match the descriptor the service checks, or the remote side
                    // rejects the call.
                    data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    proxy.remote.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the string is
                    // read, so a failure leaves parse as an exception rather than as a wrong id.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        };
    }

    @Override
    public String getName() {
        return "ASUS";
    }

}

/*
 * Converts a bound identifier service into a pair of the id string and a limit flag. It issues two
 * raw Parcel transactions, one after the other, on the proxy's remote binder.
 */
package app.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

import com.bytedance.dr.aidl.OpenDeviceInterface;

import app.analytics.RemoteCall;

public class OpenDeviceParser implements RemoteCall.ResultConverter<OpenDeviceInterface, Pair<String, Boolean>> {

    public OpenDeviceParser(EventSink sink) {
    }

    @Override
    public OpenDeviceInterface toInterface(IBinder binder) {
        return OpenDeviceInterface.Stub.toInterface(binder);
    }

    @Override
    public Pair<String, Boolean> parse(OpenDeviceInterface binder) throws RemoteException {
        if (binder == null) {
            // Callers get null rather than a pair here, so they must check for null before reading
            // first or second.
            return null;
        }
        OpenDeviceInterface.Stub.Proxy proxy = (OpenDeviceInterface.Stub.Proxy) binder;
        // Transaction 1 returns the id
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Declared outside the try so the value stays readable after the finally block recycles
        // the parcels.
        String id;
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        // Transaction 2 returns the limit flag as an int
        Parcel limitData = Parcel.obtain();
        Parcel limitReply = Parcel.obtain();
        boolean limited;
        try {
            limitData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            proxy.remote.transact(2, limitData, limitReply, 0);
            limitReply.readException();
            // Any non-zero int counts as limited: 1 or 2 gives true, and 0 gives false.
            limited = limitReply.readInt() != 0;
        } finally {
            limitReply.recycle();
            limitData.recycle();
        }
        // The id comes first and the flag second; the id is null if the service wrote a null
        // string.
        return new Pair<>(id, limited);
    }

}

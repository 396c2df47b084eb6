/*
 * Client side of a binder interface for subclasses. Parcels are built with obtainData, sent with
 * transactAndReadException, and the void variant makes failures unchecked.
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app's side of a binder interface: each call is a data Parcel that starts with the
 * interface descriptor, sent with its code. The Parcels obtained here are recycled here, but the
 * reply that {@code transactAndReadException} returns, which its caller recycles.
 */
public class BaseProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    public BaseProxy(IBinder binder, String descriptor, int version) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The remote side checks this token before reading the arguments.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call and returns the reply; a failure of the call or of the remote side is a RemoteException. */
    protected final Parcel transactAndReadException(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a blocking call that waits for the reply.
            binder.transact(code, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // The caller never receives this reply, so it is recycled here.
            reply.recycle();
            // A RuntimeException is wrapped, so callers handle a single checked type.
            throw e instanceof RemoteException ? (RemoteException) e : new RemoteException(e.toString());
        } finally {
            // This runs on every path, so callers must not touch data afterwards.
            data.recycle();
        }
    }

    /** Sends a call that returns nothing; a failure is thrown unchecked. */
    protected final void transactAndReadExceptionReturnVoid(Parcel data, int code) {
        try {
            transactAndReadException(data, code).recycle();
        } catch (RemoteException e) {
            // Turns the RemoteException unchecked, so void callers declare nothing.
            throw e.rethrowAsRuntimeException();
        }
    }
}

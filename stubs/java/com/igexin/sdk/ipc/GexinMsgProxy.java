package com.igexin.sdk.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Getui push SDK's AIDL proxy of IGexinMsgService: writes each call to the remote
 * binder with the codes (1 to 11) and argument order GexinMsgStub reads.
 */
public class GexinMsgProxy implements IGexinMsgService {
    private static final String DESCRIPTOR = "com.igexin.sdk.aidl.IGexinMsgService";

    private final IBinder remote;

    public GexinMsgProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    private int callInt(int code, Parcel data) throws RemoteException {
        Parcel reply = call(code, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private Parcel withString(String value) {
        Parcel data = start();
        data.writeString(value);
        return data;
    }

    @Override
    public int openSession(String session) throws RemoteException {
        return callInt(1, withString(session));
    }

    @Override
    public int closeSession(String session) throws RemoteException {
        return callInt(2, withString(session));
    }

    @Override
    public int checkSession(String session) throws RemoteException {
        return callInt(3, withString(session));
    }

    @Override
    public int setTimeWindow(int begin, int duration, String session) throws RemoteException {
        Parcel data = start();
        data.writeInt(begin);
        data.writeInt(duration);
        data.writeString(session);
        return callInt(4, data);
    }

    @Override
    public byte[] exchange(byte[] bytes) throws RemoteException {
        Parcel data = start();
        data.writeByteArray(bytes);
        Parcel reply = call(5, data);
        try {
            return reply.createByteArray();
        } finally {
            reply.recycle();
        }
    }

    private Parcel textMessage(String taskId, String messageId, String text, long time) {
        Parcel data = start();
        data.writeString(taskId);
        data.writeString(messageId);
        data.writeString(text);
        data.writeLong(time);
        return data;
    }

    @Override
    public int sendTextMessage(String taskId, String messageId, String text, long time) throws RemoteException {
        return callInt(6, textMessage(taskId, messageId, text, time));
    }

    @Override
    public int sendTextFeedback(String taskId, String messageId, String text, long time) throws RemoteException {
        return callInt(7, textMessage(taskId, messageId, text, time));
    }

    private Parcel dataMessage(String taskId, String messageId, byte[] bytes) {
        Parcel data = start();
        data.writeString(taskId);
        data.writeString(messageId);
        data.writeByteArray(bytes);
        return data;
    }

    @Override
    public int sendDataMessage(String taskId, String messageId, byte[] bytes) throws RemoteException {
        return callInt(8, dataMessage(taskId, messageId, bytes));
    }

    @Override
    public int sendDataFeedback(String taskId, String messageId, byte[] bytes) throws RemoteException {
        return callInt(9, dataMessage(taskId, messageId, bytes));
    }

    @Override
    public int getState() throws RemoteException {
        return callInt(10, start());
    }

    @Override
    public int getVersion() throws RemoteException {
        return callInt(11, start());
    }
}

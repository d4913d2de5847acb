package com.igexin.sdk.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Getui push SDK's AIDL interface IGexinMsgService (descriptor
 * com.igexin.sdk.aidl.IGexinMsgService), as GexinMsgStub implements it.
 */
public interface IGexinMsgService extends IInterface {
    int openSession(String session) throws RemoteException;

    int closeSession(String session) throws RemoteException;

    int checkSession(String session) throws RemoteException;

    int setTimeWindow(int begin, int duration, String session) throws RemoteException;

    byte[] exchange(byte[] data) throws RemoteException;

    int sendTextMessage(String taskId, String messageId, String text, long time) throws RemoteException;

    int sendTextFeedback(String taskId, String messageId, String text, long time) throws RemoteException;

    int sendDataMessage(String taskId, String messageId, byte[] data) throws RemoteException;

    int sendDataFeedback(String taskId, String messageId, byte[] data) throws RemoteException;

    int getState() throws RemoteException;

    int getVersion() throws RemoteException;
}

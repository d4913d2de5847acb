/*
 * Server-side Binder stub for an IPC message service: a subclass supplies the IGexinMsgService
 * methods, and onTransact decodes each incoming call by its code, invokes the matching method and
 * writes the result into the reply. asInterface gives callers the same-process object when one is
 * registered, or a GexinMsgProxy around a remote binder. The constructor registers the descriptor
 * that both asInterface and every numbered transaction check.
 */
package com.igexin.sdk.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GexinMsgStub extends Binder implements IGexinMsgService
{
  /**
   * attachInterface registers this object under the descriptor, so queryLocalInterface on this
   * binder returns it and asInterface in the same process skips building a proxy.
   */
  public GexinMsgStub()
  {
    attachInterface(this, "com.igexin.sdk.aidl.IGexinMsgService");
  }

  /**
   * A null binder yields null, a same-process binder whose local interface implements
   * IGexinMsgService is returned directly with no parceling, and any other binder is wrapped in a
   * new GexinMsgProxy.
   */
  public static IGexinMsgService asInterface(IBinder binder)
  {
    IGexinMsgService service;
    if (binder == null)
    {
      service = null;
    }
    else
    {
      IInterface localInterface = binder.queryLocalInterface("com.igexin.sdk.aidl.IGexinMsgService");
      // The instanceof test covers a local interface registered under this descriptor but of some
      // other type; that case also falls through to a proxy.
      if ((localInterface != null) && ((localInterface instanceof IGexinMsgService)))
        service = (IGexinMsgService)localInterface;
      else
        service = new GexinMsgProxy(binder);
    }
    return service;
  }

  @Override
  public IBinder asBinder()
  {
    // The stub is itself the Binder, so it returns itself.
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled;
    switch (code)
    {
    case 1:
    {
      // enforceInterface throws SecurityException when the parcel's descriptor differs, so a
      // mismatched caller never reaches openSession.
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      int result = openSession(data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 2:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      int result = closeSession(data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 3:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      int result = checkSession(data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 4:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      // Two ints are read first, then a string, and passed to setTimeWindow in that order.
      int result = setTimeWindow(data.readInt(), data.readInt(), data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 5:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      // createByteArray returns null when the caller wrote a null array, so exchange must accept
      // null.
      byte[] resultBytes = exchange(data.createByteArray());
      reply.writeNoException();
      reply.writeByteArray(resultBytes);
      handled = true;
      break;
    }
    case 6:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      // Three strings followed by one long, matching the argument order of sendTextMessage.
      int result = sendTextMessage(data.readString(), data.readString(), data.readString(), data.readLong());
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 7:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      int result = sendTextFeedback(data.readString(), data.readString(), data.readString(), data.readLong());
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 8:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      int result = sendDataMessage(data.readString(), data.readString(), data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 9:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      int result = sendDataFeedback(data.readString(), data.readString(), data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 10:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      int result = getState();
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    case 11:
    {
      data.enforceInterface("com.igexin.sdk.aidl.IGexinMsgService");
      int result = getVersion();
      reply.writeNoException();
      reply.writeInt(result);
      handled = true;
      break;
    }
    // interface descriptor query
    case 1598968902:
      // 1598968902 is IBinder.INTERFACE_TRANSACTION; the reply is just the descriptor string, with
      // no interface check and no exception header.
      reply.writeString("com.igexin.sdk.aidl.IGexinMsgService");
      handled = true;
      break;
    default:
      // Any other code goes to Binder's own handling.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}

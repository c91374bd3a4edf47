/*
 * Defines a Binder interface for scheduling, cancelling and clearing local notifications. The Stub
 * receives calls and the Proxy sends them. A caller gets an instance through Stub.asInterface. The
 * Proxy writes the interface token and the arguments into a Parcel and transacts with a numeric
 * code. The Stub's onTransact checks the token, reads the arguments in the same order and calls
 * the matching abstract method, so codes and argument order must agree on both sides.
 */
package com.galtalix.localpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocalPushService
  extends IInterface
{
  public abstract void CancelPush(int p_RequestID) throws RemoteException;
  
  public abstract void ClearAllNotifications() throws RemoteException;
  
  public abstract void ClearNotification(int p_ID) throws RemoteException;
  
  /**
   * p_TimeMS is passed through unchanged; the service implementation adds it to the current time,
   * so it is a delay rather than an absolute time.
   */
  public abstract void Push(int p_RequestID, long p_TimeMS, String p_Title, String p_Content) throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ILocalPushService
  {
    /**
     * Every Proxy call writes this descriptor as its token and onTransact checks it, so both ends
     * must use the identical string.
     */
    private static final String DESCRIPTOR = "com.galtalix.localpush.ILocalPushService";
    /**
     * Codes must be unique and identical on the Proxy and Stub sides; changing one without the
     * other routes a call to the wrong method.
     */
    static final int TRANSACTION_CancelPush = 2;
    static final int TRANSACTION_ClearAllNotifications = 4;
    static final int TRANSACTION_ClearNotification = 3;
    static final int TRANSACTION_Push = 1;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    public static ILocalPushService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // When the binder lives in this process, queryLocalInterface returns the Stub itself, so
      // calls reach it directly without parceling; otherwise a Proxy wraps the remote binder.
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof ILocalPushService))) {
        return (ILocalPushService)localInterface;
      }
      return new ILocalPushService.Stub.Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case TRANSACTION_Push: 
        data.enforceInterface(DESCRIPTOR);
        // Arguments are read in the exact order Proxy.Push writes them: int, long, then two
        // strings.
        Push(data.readInt(), data.readLong(), data.readString(), data.readString());
        // writeNoException marks success, so the Proxy's readException returns normally.
        reply.writeNoException();
        return true;
      case TRANSACTION_CancelPush: 
        data.enforceInterface(DESCRIPTOR);
        CancelPush(data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_ClearNotification: 
        data.enforceInterface(DESCRIPTOR);
        ClearNotification(data.readInt());
        reply.writeNoException();
        return true;
      case TRANSACTION_ClearAllNotifications: 
        data.enforceInterface(DESCRIPTOR);
        ClearAllNotifications();
        reply.writeNoException();
        return true;
      case INTERFACE_TRANSACTION: 
        // reply with the interface descriptor
        reply.writeString(DESCRIPTOR);
        return true;
      default: 
        // Unknown codes are left to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
      }
    }
    
    private static class Proxy
      implements ILocalPushService
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public void CancelPush(int p_RequestID)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(p_RequestID);
          // Flags 0 makes the call synchronous: transact blocks until the Stub has run CancelPush
          // and written the reply.
          this.mRemote.transact(TRANSACTION_CancelPush, data, reply, 0);
          // readException rethrows any exception the remote side recorded in the reply.
          reply.readException();
          return;
        }
        finally
        {
          // Both parcels are returned to the pool in finally, including when transact throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      public void ClearAllNotifications()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_ClearAllNotifications, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void ClearNotification(int p_ID)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(p_ID);
          this.mRemote.transact(TRANSACTION_ClearNotification, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      public void Push(int p_RequestID, long p_TimeMS, String p_Title, String p_Content)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(p_RequestID);
          data.writeLong(p_TimeMS);
          data.writeString(p_Title);
          data.writeString(p_Content);
          this.mRemote.transact(TRANSACTION_Push, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

package com.galtalix.localpush;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the local push service. The Stub and Proxy below must agree on the
 * descriptor, the transaction codes and the argument order, or calls fail or read wrong values.
 */
public interface ILocalPushService
  extends IInterface
{
  public abstract void CancelPush(int paramInt) throws RemoteException;
  
  public abstract void ClearAllNotifications() throws RemoteException;
  
  public abstract void ClearNotification(int paramInt) throws RemoteException;
  
  public abstract void Push(int paramInt1, long paramLong, String paramString1, String paramString2) throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements ILocalPushService
  {
    private static final String DESCRIPTOR = "com.galtalix.localpush.ILocalPushService";
    /**
     * These codes are each method's identity on the wire. Renumbering one breaks any client built
     * against the old numbering.
     */
    static final int TRANSACTION_CancelPush = 2;
    static final int TRANSACTION_ClearAllNotifications = 4;
    static final int TRANSACTION_ClearNotification = 3;
    static final int TRANSACTION_Push = 1;
    
    public Stub()
    {
      attachInterface(this, "com.galtalix.localpush.ILocalPushService");
    }
    
    /**
     * Returns null for a null binder. In the same process the Stub itself is returned and calls
     * run directly; otherwise a Proxy marshals them over Binder.
     */
    public static ILocalPushService asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.galtalix.localpush.ILocalPushService");
      if ((localIInterface != null) && ((localIInterface instanceof ILocalPushService))) {
        return (ILocalPushService)localIInterface;
      }
      return new ILocalPushService.Stub.Proxy(paramIBinder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      case 1: 
        // Rejects a parcel whose interface token differs from the descriptor, so a stray
        // transaction with this code does not run.
        paramParcel1.enforceInterface("com.galtalix.localpush.ILocalPushService");
        // Arguments are read in the order Proxy.Push writes them: int, long, String, String. Java
        // evaluates these reads left to right.
        Push(paramParcel1.readInt(), paramParcel1.readLong(), paramParcel1.readString(), paramParcel1.readString());
        paramParcel2.writeNoException();
        return true;
      case 2: 
        paramParcel1.enforceInterface("com.galtalix.localpush.ILocalPushService");
        CancelPush(paramParcel1.readInt());
        paramParcel2.writeNoException();
        return true;
      case 3: 
        paramParcel1.enforceInterface("com.galtalix.localpush.ILocalPushService");
        ClearNotification(paramParcel1.readInt());
        paramParcel2.writeNoException();
        return true;
      case 4: 
        paramParcel1.enforceInterface("com.galtalix.localpush.ILocalPushService");
        ClearAllNotifications();
        paramParcel2.writeNoException();
        return true;
      case 1598968902: 
        // INTERFACE_TRANSACTION: reply with the interface descriptor
        paramParcel2.writeString("com.galtalix.localpush.ILocalPushService");
        return true;
      default: 
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
    }
    
    private static class Proxy
      implements ILocalPushService
    {
      private IBinder mRemote;
      
      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public void CancelPush(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.galtalix.localpush.ILocalPushService");
          localParcel1.writeInt(paramInt);
          // Flag 0 makes the call synchronous: the caller blocks until the remote side has
          // replied.
          this.mRemote.transact(2, localParcel1, localParcel2, 0);
          // Rethrows here an exception that the remote onTransact reported; otherwise it returns
          // normally.
          localParcel2.readException();
          return;
        }
        finally
        {
          // Parcels come from a shared pool, so both are returned on every path, including when
          // transact throws.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public void ClearAllNotifications()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.galtalix.localpush.ILocalPushService");
          this.mRemote.transact(4, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public void ClearNotification(int paramInt)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.galtalix.localpush.ILocalPushService");
          localParcel1.writeInt(paramInt);
          this.mRemote.transact(3, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.galtalix.localpush.ILocalPushService";
      }
      
      public void Push(int paramInt1, long paramLong, String paramString1, String paramString2)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.galtalix.localpush.ILocalPushService");
          localParcel1.writeInt(paramInt1);
          localParcel1.writeLong(paramLong);
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          this.mRemote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}

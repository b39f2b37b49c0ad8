/*
 * Client-side proxy that packs sign-in requests into a Parcel and hands them over the IBinder
 * given to the constructor. Both request methods write the callback and then the options in the
 * same order, and differ only in the code they send, 103 or 102.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbs extends com.google.android.gms.internal.auth_api.zba {
    
        public final void zbc(zbr callback, GoogleSignInOptions options) throws RemoteException {
            Parcel parcel = zba();
            com.google.android.gms.internal.auth_api.zbc.zbc(parcel, callback);
            com.google.android.gms.internal.auth_api.zbc.zbb(parcel, options);
            // The code selects which remote operation runs, so it must match the code the
            // receiving side expects for this request.
            this.zbb(103, parcel);
        }

        public final void zbd(zbr callback, GoogleSignInOptions options) throws RemoteException {
            Parcel parcel = zba();
            com.google.android.gms.internal.auth_api.zbc.zbc(parcel, callback);
            com.google.android.gms.internal.auth_api.zbc.zbb(parcel, options);
            this.zbb(102, parcel);
        }

        public zbs(IBinder binder) {
            // The descriptor string passed up here names the remote interface these calls target.
            super(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
        }
	}

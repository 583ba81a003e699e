// Stand-in for com.android.vending.billing.IInAppBillingService (the Play in-app billing v3 AIDL
// interface, not served by any registry), with only the member the app calls. A binder from
// outside answers that billing is unavailable (3), so nothing can be bought and the user stays
// unpaid; only a test that implements Stub itself can answer otherwise.
package com.android.vending.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * No onTransact override, so calls from another process reach no method here, unlike an
     * AIDL-generated Stub, which decodes and dispatches them.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IInAppBillingService {
            /** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. */
            private static final int BILLING_UNAVAILABLE = 3;

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // Never calls transact on remote, unlike the AIDL-generated proxy, which sends the
                // call across the binder and returns the service's answer.
                return BILLING_UNAVAILABLE;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

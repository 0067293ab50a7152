/*
 * Reads the device OAID through the MIIT MDID library and passes it to a caller-supplied
 * AppIdsUpdater. The constructor initializes the library with the application context, and when
 * OnSupport gets a supplier, the id is read, the supplier shut down, and the updater notified.
 */
package com.ad.adcaffe.network.oaid;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.supplier.IdSupplier;

public final class MiitHelper implements IIdentifierListener {
    public Context appContext = null;
    public AppIdsUpdater idsUpdater = null;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public MiitHelper(Context context, AppIdsUpdater idsUpdater) {
        this.appContext = context.getApplicationContext();
        this.idsUpdater = idsUpdater;
        JLibrary.InitEntry(this.appContext);
    }

    @Override
    public final void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns without notifying the updater; isSupport is not checked.
        if (_supplier == null) {
            return ;
        }

        String oaid = _supplier.getOAID();

        // Shut down only after the OAID string has been read, before the callback runs.
        _supplier.shutDown();

        if (null != idsUpdater) {
            idsUpdater.OnIdsAvalid(oaid);
        }
        return ;
    }
}

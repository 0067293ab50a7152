// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which can't be had: the answer to an identifier query.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}

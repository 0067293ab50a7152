// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which can't be had: the device identifiers of one query.
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    void shutDown();
}

// Stand-in for the AdCaffe ad SDK, which can't be had: the request's bid token, made here from its three inputs (the SDK's own scheme is unknown).
package com.ad.adcaffe.network;

public class BidGenerator {

    public static String generate(String ts, String tagId, String bundle) {
        return Integer.toHexString((ts + tagId + bundle).hashCode());
    }
}

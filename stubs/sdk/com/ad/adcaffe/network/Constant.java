// Stand-in for the AdCaffe ad SDK, which can't be had: its constants. The ad server is the server stand-in on this machine.
package com.ad.adcaffe.network;

public class Constant {

    public static final String NEW_SERVER_URL = "http://127.0.0.1:18080/adcaffe/ad";
    public static final String LOG_TAG = "AdCaffe";
}

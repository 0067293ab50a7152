// Stand-in for the AdCaffe ad SDK, which can't be had: the ad server's reply, {"adResp":{"imp":[{"ads":[...]}]}}; no adResp means no fill.
package com.ad.adcaffe.Model;

import java.util.List;

public class AdCaffeResponse {

    public AdResp adResp;

    public static class AdResp {
        public List<Imp> imp;
    }

    public static class Imp {
        public List<Ad> ads;
    }
}

// Stand-in for the AdCaffe ad SDK, which can't be had: one ad of a bid reply, as Gson reads it.
package com.ad.adcaffe.Model;

import java.util.List;

public class Ad {

    public int isadm;
    public String adm;
    public int admtype;
    public int ctatype;
    public double price;
    public int buyertype;
    public Creative ad;

    public static class Creative {
        public List<String> urls;
    }
}

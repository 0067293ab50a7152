// Stand-in for the AdCaffe ad SDK, which can't be had: the bid request that AdLoader fills and posts as JSON (Gson writes these fields).
package com.ad.adcaffe.Model;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    public String id;
    public int at;
    public int test;
    public int tmax;
    public List<Imp> imp = new ArrayList<>();
    public App app;
    public long ts;
    public String bid;
    public Device device;
    public Regs regs;
    public User user;

    public static class Imp {
        public String tagid;
        public int w, h, type;
    }

    public static class App {
        public String name, ver, bundle, cat;
    }

    public static class Device {
        public String lang, ua, geo, carrier, ip;
        public int js, w, h, nettype, devicetype;
    }

    public static class Regs {
        public int coppa;
    }

    public static class User {
        public String id, gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void addImp(String tagId, int w, int h, int type) {
        Imp i = new Imp();
        i.tagid = tagId;
        i.w = w;
        i.h = h;
        i.type = type;
        imp.add(i);
    }

    public void addApp(String name, String ver, String bundle, String cat) {
        app = new App();
        app.name = name;
        app.ver = ver;
        app.bundle = bundle;
        app.cat = cat;
    }

    public void addDevice(String lang, int js, String ua, int w, int h, String geo, int nettype,
                          String carrier, String ip, int devicetype) {
        device = new Device();
        device.lang = lang;
        device.js = js;
        device.ua = ua;
        device.w = w;
        device.h = h;
        device.geo = geo;
        device.nettype = nettype;
        device.carrier = carrier;
        device.ip = ip;
        device.devicetype = devicetype;
    }

    public void addRegs(int coppa) {
        regs = new Regs();
        regs.coppa = coppa;
    }

    public void addUser(String id, String gender) {
        user = new User();
        user.id = id;
        user.gender = gender;
    }
}

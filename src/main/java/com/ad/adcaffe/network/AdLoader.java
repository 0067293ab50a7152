/*
 * Builds JSON ad requests for five ad formats, posts them with Volley, and hands the first
 * returned ad to a listener the caller supplies. Each load method fills an AdRequest with a random
 * id, one impression sized for its format, and app, device, regs and user sections. It also adds a
 * timestamp and a bid derived from that same timestamp. Gson turns the request into JSON, and a
 * JsonObjectRequest posts it to Constant.NEW_SERVER_URL through AdCaffeManager's request queue.
 * The response arrives later and is parsed with the same Gson instance. The result reaches the
 * listener as onSuccess with one Ad, or as onFailed.
 */
package com.ad.adcaffe.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.Model.AdCaffeResponse;
import com.ad.adcaffe.Model.AdRequest;
import com.ad.adcaffe.adview.native_ad.NativeAdAdapter;
import com.ad.adcaffe.adview.utils.AdUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdLoader {

    /**
     * Holds the application context rather than the one passed in, so a long-lived loader does not
     * keep an activity alive.
     */
    public Context context;
    public NetworkHelper networkHelper;
    /**
     * One instance serves two purposes: serializing every AdRequest and parsing every response
     * body.
     */
    public Gson gson;


    /**
     * context must be non-null, because getApplicationContext is called on it at once.
     */
    public AdLoader(Context context) {
        this.context = context.getApplicationContext();
        this.networkHelper = new NetworkHelper(this.context);

        gson = new Gson();

    }

    // Walks the string in chunks of 4000 characters; the chunks are not used further.
    public static void logLongString(String str) {
        int maxLogSize = 4000;
        int end;
        for (int start = 0; start < str.length(); start = end) {
            end = start + maxLogSize;
            if (str.length() <= end) {
                str.substring(start);
            } else {
                str.substring(start, end);
            }
        }
    }

    /**
     * Per load call, onSuccess gets the first ad of the first impression. onFailed gets an
     * Exception whose message names the failure: no fill, no server response, or a per-format load
     * error. On the native path it gets the caught exception itself.
     */
    public interface AdLoaderListener {
        void onSuccess(Ad ad);

        void onFailed(Exception e);

    }


    /**
     * Requests a full-screen ad: the impression takes the screen width and height, with 2 as the
     * last addImp argument. Returns at once, and the listener is called later from the Volley
     * response.
     */
    public final void loadInterstitialAd(final AdLoaderListener listener, final String tagId) {
        // A fresh random UUID per call gives each request its own id.
        String id = UUID.randomUUID().toString();
        AdRequest adRequest = new AdRequest();
        adRequest.setId(id);
        adRequest.setAt(1);
        adRequest.setTest(0);
        adRequest.setTmax(5000);

        // The screen size is read from the manager and used twice: for the impression here and for
        // the device section below.
        int imp_w = AdCaffeManager.getInstance(context).getScreenWidth();
        int imp_h = AdCaffeManager.getInstance(context).getScreenHeight();
        adRequest.addImp(tagId,imp_w, imp_h, 2);


        // ApplicationInfo.name is the Application class name declared in the manifest, not the app
        // label. It is null when the manifest declares none.
        String app_name = context.getApplicationInfo().name;
        String bundle_name = context.getPackageName();
        // The version code is turned into a string by concatenation; for example, 12 becomes "12".
        adRequest.addApp(app_name, "" + AdCaffeManager.appVersionCode, bundle_name, null);

        // One clock reading feeds both the bid input and ts, so they carry the same millisecond
        // value. Reading the clock twice could make them differ.
        long time = System.currentTimeMillis();
        String bid = BidGenerator.generate(String.valueOf(time),
                tagId, bundle_name);
        adRequest.setTs(time);
        adRequest.setBid(bid);

        // getDisplayLanguage gives the language name rather than its code; for example, "English"
        // for an English default locale, not "en".
        String language = Locale.getDefault().getDisplayLanguage();
        int nettype = AdUtils.getNetworkType(context);
        String carrierName = AdUtils.getCarrierName(context);
        String ipAddress = AdUtils.getIPAddress(true);
        int device_type = AdUtils.getDeviceType(context);
        adRequest.addDevice(language,0,AdCaffeManager.mUserAgent,imp_w,imp_h,
                null,nettype,carrierName,ipAddress,device_type);

        adRequest.addRegs(0);

        adRequest.addUser(null, null);

        gson.toJson(adRequest, AdRequest.class);

        try {

            // The Gson output is re-parsed into an org.json JSONObject, the body type
            // JsonObjectRequest takes. This parse is the only JSONException source in the try.
            JSONObject jsonObject = new JSONObject((gson.toJson(adRequest, AdRequest.class)));

            Request<JSONObject> request = new JsonObjectRequest
                    (Request.Method.POST, Constant.NEW_SERVER_URL, jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject response) {

                                        try {

                                                logLongString(response.toString());

                                            // Gson maps the response text onto AdCaffeResponse.
                                            // When the body has no adResp field, adResp stays
                                            // null, and that is reported as no fill.
                                            AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(), AdCaffeResponse.class);
                                            if (adCaffeResponse.adResp != null) {
                                                // Only the first ad of the first impression is used.
                                                // An empty imp or ads list throws
                                                // IndexOutOfBoundsException, and a missing imp list
                                                // throws NullPointerException. The catch turns both
                                                // into a generic load error.
                                                Ad ad = adCaffeResponse.adResp.imp.get(0).ads.get(0);
                                                // A null entry at position zero of ads counts as no
                                                // fill, not as an error.
                                                if(ad != null) {
                                                    listener.onSuccess(ad);
                                                }else {
                                                    listener.onFailed(new Exception("No fill"));
                                                }
                                            } else {
                                                listener.onFailed(new Exception("No fill"));
                                            }
                                } catch (Exception e) {
                                            // The caught exception is replaced, so the listener
                                            // sees only this message and not the original cause.
                                            listener.onFailed(new Exception("Load Interstitial Error"));
                                        }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error, including the timeout set below, reaches the
                            // listener as this one message; the VolleyError details are not passed
                            // on.
                            listener.onFailed(new Exception("No Response from Server"));
                        }
                    }) {

                // Both headers declare JSON for the request body and for the response the request
                // expects.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }

            };


            // Each request waits 5 * 2000 = 10000 ms with zero retries, so a silent server
            // produces one onErrorResponse after about ten seconds. With no retries, the backoff
            // multiplier never applies.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5 * 2000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Nothing is sent until the request joins the shared queue, and the listener fires
            // only after the response or an error.
            AdCaffeManager.getInstance(context).addToRequestQueue(request);


        } catch (JSONException e) {
            // If the body cannot be built, only a stack trace is printed, and the listener
            // receives no callback.
            e.printStackTrace();
        }


    }


    /**
     * Follows the same flow as loadInterstitialAd, with one difference in sizing. The impression
     * uses the adapter's material width and height, with 3 as the last addImp argument, while the
     * device section still reports the screen size. adapter must be non-null.
     */
    public final void loadNativeAd(final AdLoaderListener listener, final String tagId, NativeAdAdapter adapter) {
        String id = UUID.randomUUID().toString();
        AdRequest adRequest = new AdRequest();
        adRequest.setId(id);
        adRequest.setAt(1);
        adRequest.setTest(0);
        adRequest.setTmax(5000);

        // The screen size here goes only into the device section below, not into the impression.
        int imp_w = AdCaffeManager.getInstance(context).getScreenWidth();
        int imp_h = AdCaffeManager.getInstance(context).getScreenHeight();

        adRequest.addImp(tagId,adapter.getMaterialWidth(), adapter.getMaterialHeight(),3);


        String app_name = context.getApplicationInfo().name;
        String bundle_name = context.getPackageName();
        adRequest.addApp(app_name, "" + AdCaffeManager.appVersionCode, bundle_name, null);

        long time = System.currentTimeMillis();
        String bid = BidGenerator.generate(String.valueOf(time),
                tagId, bundle_name);
        adRequest.setTs(time);
        adRequest.setBid(bid);

        String language = Locale.getDefault().getDisplayLanguage();
        int nettype = AdUtils.getNetworkType(context);
        String carrierName = AdUtils.getCarrierName(context);
        String ipAddress = AdUtils.getIPAddress(true);
        int device_type = AdUtils.getDeviceType(context);
        adRequest.addDevice(language,0,AdCaffeManager.mUserAgent,imp_w,imp_h,
                null,nettype,carrierName,ipAddress,device_type);

        adRequest.addRegs(0);

        adRequest.addUser(null, null);

        gson.toJson(adRequest, AdRequest.class);

        try {

            // This parse is the only checked JSONException source; on failure, no listener
            // callback happens.
            JSONObject jsonObject = new JSONObject((gson.toJson(adRequest, AdRequest.class)));

            Request<JSONObject> request = new JsonObjectRequest
                    (Request.Method.POST, Constant.NEW_SERVER_URL, jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject response) {

                                    try {

                                        response.toString();
                                        AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(), AdCaffeResponse.class);
                                        if (adCaffeResponse.adResp != null) {
                                            // An empty or missing list throws here. Unlike the
                                            // other loaders, this path passes the thrown exception
                                            // itself to onFailed.
                                            Ad ad = adCaffeResponse.adResp.imp.get(0).ads.get(0);
                                            if(ad != null) {
                                                listener.onSuccess(ad);
                                            }else {
                                                listener.onFailed(new Exception("No fill"));
                                            }
                                        } else {
                                            listener.onFailed(new Exception("No fill"));
                                        }
                                    } catch (Exception e) {
                                        // Because the caught exception reaches onFailed unchanged,
                                        // its type and message survive; for example,
                                        // IndexOutOfBoundsException for an empty ads list.
                                        e.printStackTrace();
                                        listener.onFailed(e);
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley error, including a timeout after 10000 ms with no retry,
                            // ends here without its details.
                            listener.onFailed(new Exception("No Response from server"));
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }

            };


            // The timeout and retry settings match the other loaders: one attempt of 10000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5 * 2000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The method returns at once; the listener is called after the request completes.
            AdCaffeManager.getInstance(context).addToRequestQueue(request);


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests a banner, sent with 1 as the last addImp argument. The impression size is fixed
     * rather than taken from the screen. The rest of the pipeline and the callbacks match
     * loadInterstitialAd.
     */
    public final void loadBannerAd(final AdLoaderListener listener, final String tagId, boolean isLarge) {
        String id = UUID.randomUUID().toString();
        AdRequest adRequest = new AdRequest();
        adRequest.setId(id);
        adRequest.setAt(1);
        adRequest.setTest(0);
        adRequest.setTmax(5000);

        // The screen size goes only into the device section, while the impression uses the fixed
        // banner size below.
        int screen_width = AdCaffeManager.getInstance(context).getScreenWidth();
        int screen_height = AdCaffeManager.getInstance(context).getScreenHeight();

        // By default the impression is 320 by 50. isLarge switches it to 300 by 169. Either way,
        // the device section still reports the real screen size.
        int ad_width = 320;
        int ad_height = 50;
        if (isLarge) {
            ad_width = 300;
            ad_height = 169;
        }

        adRequest.addImp(tagId,ad_width, ad_height, 1);

        String app_name = context.getApplicationInfo().name;
        String bundle_name = context.getPackageName();
        adRequest.addApp(app_name, "" + AdCaffeManager.appVersionCode, bundle_name, null);

        long time = System.currentTimeMillis();
        String bid = BidGenerator.generate(String.valueOf(time),
                tagId, bundle_name);
        adRequest.setTs(time);
        adRequest.setBid(bid);

        String language = Locale.getDefault().getDisplayLanguage();
        int nettype = AdUtils.getNetworkType(context);
        String carrierName = AdUtils.getCarrierName(context);
        String ipAddress = AdUtils.getIPAddress(true);
        int device_type = AdUtils.getDeviceType(context);
        adRequest.addDevice(language,0,AdCaffeManager.mUserAgent,screen_width,screen_height,
                null,nettype,carrierName,ipAddress,device_type);

        adRequest.addRegs(0);

        adRequest.addUser(null, null);

        gson.toJson(adRequest, AdRequest.class);

        try {

            JSONObject jsonObject = new JSONObject((gson.toJson(adRequest, AdRequest.class)));

            Request<JSONObject> request = new JsonObjectRequest
                    (Request.Method.POST, Constant.NEW_SERVER_URL, jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject response) {

                                    try {

                                        response.toString();
                                        // An absent adResp in the response is reported as no fill,
                                        // not as an error.
                                        AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(), AdCaffeResponse.class);
                                        if (adCaffeResponse.adResp != null) {
                                            // The first ad of the first impression is used. An
                                            // empty list throws, and the catch reports that as a
                                            // banner load error.
                                            Ad ad = adCaffeResponse.adResp.imp.get(0).ads.get(0);
                                            if(ad != null) {
                                                listener.onSuccess(ad);
                                            }else {
                                                listener.onFailed(new Exception("No fill"));
                                            }
                                        } else {
                                            listener.onFailed(new Exception("No fill"));
                                        }
                                    } catch (Exception e) {
                                        // The original exception is dropped, so callers see only
                                        // this message.
                                        listener.onFailed(new Exception("Load Banner Error"));
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listener.onFailed(new Exception("No Response from Server"));
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }

            };


            // One attempt of 10000 ms with no retries before onErrorResponse fires.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5 * 2000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AdCaffeManager.getInstance(context).addToRequestQueue(request);


        } catch (JSONException e) {
            // A body that cannot be built leads only to a printed stack trace, with no callback.
            e.printStackTrace();
        }


    }

    /**
     * Requests a rewarded video ad sized to the full screen, with 5 as the last addImp argument.
     * The rest of the pipeline and the callbacks match loadInterstitialAd.
     */
    public final void loadRewardedVideoAd(final AdLoaderListener listener, final String tagId) {
        String id = UUID.randomUUID().toString();
        AdRequest adRequest = new AdRequest();
        adRequest.setId(id);
        adRequest.setAt(1);
        adRequest.setTest(0);
        adRequest.setTmax(5000);

        // The same screen width and height fill both the impression and the device section.
        int imp_w = AdCaffeManager.getInstance(context).getScreenWidth();
        int imp_h = AdCaffeManager.getInstance(context).getScreenHeight();
        adRequest.addImp(tagId,imp_w, imp_h, 5);

        String app_name = context.getApplicationInfo().name;
        String bundle_name = context.getPackageName();
        adRequest.addApp(app_name, "" + AdCaffeManager.appVersionCode, bundle_name, null);

        long time = System.currentTimeMillis();
        String bid = BidGenerator.generate(String.valueOf(time),
                tagId, bundle_name);
        adRequest.setTs(time);
        adRequest.setBid(bid);

        String language = Locale.getDefault().getDisplayLanguage();
        int nettype = AdUtils.getNetworkType(context);
        String carrierName = AdUtils.getCarrierName(context);
        String ipAddress = AdUtils.getIPAddress(true);
        int device_type = AdUtils.getDeviceType(context);
        adRequest.addDevice(language,0,AdCaffeManager.mUserAgent,imp_w,imp_h,
                null,nettype,carrierName,ipAddress,device_type);

        adRequest.addRegs(0);

        adRequest.addUser(null, null);

        gson.toJson(adRequest, AdRequest.class);

        try {

            JSONObject jsonObject = new JSONObject((gson.toJson(adRequest, AdRequest.class)));

            Request<JSONObject> request = new JsonObjectRequest
                    (Request.Method.POST, Constant.NEW_SERVER_URL, jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject response) {

                                    try {


                                        logLongString(response.toString());
                                        // The parsed response is handled as in the other loaders:
                                        // a null adResp means no fill, and only the first ad of
                                        // the first impression is used.
                                        AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(), AdCaffeResponse.class);
                                        if (adCaffeResponse.adResp != null) {
                                            // An empty imp or ads list throws
                                            // IndexOutOfBoundsException, and the catch turns it
                                            // into a generic error message.
                                            Ad ad = adCaffeResponse.adResp.imp.get(0).ads.get(0);
                                            if(ad != null) {
                                                listener.onSuccess(ad);
                                            }else {
                                                listener.onFailed(new Exception("No fill"));
                                            }
                                        } else {
                                            listener.onFailed(new Exception("No fill"));
                                        }
                                    } catch (Exception e) {
                                        listener.onFailed(new Exception("Load Interstitial Error"));
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley error, including the 10000 ms timeout, is reported with
                            // this fixed message.
                            listener.onFailed(new Exception("No Response from Server"));
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }

            };


            // Same policy as the other loaders: a single attempt of 10000 ms and no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5 * 2000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AdCaffeManager.getInstance(context).addToRequestQueue(request);


        } catch (JSONException e) {
            // If the body cannot be built, only a stack trace is printed, and the listener
            // receives no callback.
            e.printStackTrace();
        }


    }



    /**
     * Requests a splash ad sized to the full screen, with 4 as the last addImp argument. The rest
     * of the pipeline and the callbacks match loadInterstitialAd.
     */
    public final void loadSplashAd(final AdLoaderListener listener, final String tagId) {
        String id = UUID.randomUUID().toString();
        AdRequest adRequest = new AdRequest();
        adRequest.setId(id);
        adRequest.setAt(1);
        adRequest.setTest(0);
        adRequest.setTmax(5000);

        // The same screen width and height are used for the impression and for the device section
        // below.
        int imp_w = AdCaffeManager.getInstance(context).getScreenWidth();
        int imp_h = AdCaffeManager.getInstance(context).getScreenHeight();
        adRequest.addImp(tagId,imp_w, imp_h, 4);

        String app_name = context.getApplicationInfo().name;
        String bundle_name = context.getPackageName();
        adRequest.addApp(app_name, "" + AdCaffeManager.appVersionCode, bundle_name, null);

        long time = System.currentTimeMillis();
        String bid = BidGenerator.generate(String.valueOf(time),
                tagId, bundle_name);
        adRequest.setTs(time);
        adRequest.setBid(bid);

        String language = Locale.getDefault().getDisplayLanguage();
        int nettype = AdUtils.getNetworkType(context);
        String carrierName = AdUtils.getCarrierName(context);
        String ipAddress = AdUtils.getIPAddress(true);
        int device_type = AdUtils.getDeviceType(context);
        adRequest.addDevice(language,0,AdCaffeManager.mUserAgent,imp_w,imp_h,
                null,nettype,carrierName,ipAddress,device_type);

        adRequest.addRegs(0);

        adRequest.addUser(null, null);

        gson.toJson(adRequest, AdRequest.class);

        try {

            JSONObject jsonObject = new JSONObject((gson.toJson(adRequest, AdRequest.class)));

            Request<JSONObject> request = new JsonObjectRequest
                    (Request.Method.POST, Constant.NEW_SERVER_URL, jsonObject,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject response) {

                                    try {


                                        response.toString();
                                        AdCaffeResponse adCaffeResponse = gson.fromJson(response.toString(), AdCaffeResponse.class);
                                        if (adCaffeResponse.adResp != null) {
                                            // An empty list throws and is reported as a splash
                                            // load error; a null first ad is reported as no fill.
                                            Ad ad = adCaffeResponse.adResp.imp.get(0).ads.get(0);
                                            if(ad != null) {
                                                listener.onSuccess(ad);
                                            }else {
                                                listener.onFailed(new Exception("No fill"));
                                            }
                                        } else {
                                            listener.onFailed(new Exception("No fill"));
                                        }
                                    } catch (Exception e) {
                                        // The thrown exception is replaced by this message, so its
                                        // cause is not visible to the listener.
                                        listener.onFailed(new Exception("Load Splash Error"));
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listener.onFailed(new Exception("No Response from Server"));
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }

            };


            // The request gets one attempt with a 10000 ms timeout and no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    5 * 2000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AdCaffeManager.getInstance(context).addToRequestQueue(request);


        } catch (JSONException e) {
            // A body that cannot be built results only in a printed stack trace, with no callback.
            e.printStackTrace();
        }


    }

}

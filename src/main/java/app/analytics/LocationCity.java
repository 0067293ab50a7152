/*
 * Resolves the device's current city name and reports it through a callback. Without location
 * permission, a location manager or a usable response, it reports "unknown". Otherwise it asks the
 * network provider for a location, sends the first fix's coordinates to a reverse-geocoding web
 * service and parses the city from the JSON reply. The callback runs at most once per call, and
 * not at all if no location update ever arrives.
 */
package app.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import app.commons.connection.HttpConnection;
import app.lib.http.core.HttpRequest;
import app.commons.utils.ConnectionError;

import com.tormerio.app.framework.HSApplication;

import org.json.JSONObject;

public class LocationCity {

    /**
     * Receives either a city name or the literal "unknown".
     */
    public interface CityCallback{
        void onCityResult(String city);
    }

    public  static void locateCity(final CityCallback callback){
        // Either fine or coarse permission is enough; the method gives up only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(HSApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(HSApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            callback.onCityResult("unknown");
            return;
        }
        try {
            LocationManager locationManager = (LocationManager) HSApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            if(locationManager == null){
                callback.onCityResult("unknown");
                return;
            }

            // A minimum time and distance of 0 deliver the first available network fix as soon as
            // possible; the listener unregisters itself after that fix.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    String url = "https://api.map.baidu.com/geocoder?output=json&location="
                            + location.getLatitude() + "," + location.getLongitude();
                    HttpConnection request = new HttpConnection(url, HttpRequest.Method.GET);
                    request.setConnectionFinishedListener(new HttpConnection.OnConnectionFinishedListener() {
                        @Override
                        public void onConnectionFinished(HttpConnection request) {
                            try {
                                JSONObject result = request.getBodyJson();
                                // In org.json, getJSONObject throws rather than returning null
                                // when a key is missing, so missing fields end in the catch below,
                                // which also reports "unknown".
                                if(result == null || result.getJSONObject("result") == null){
                                    callback.onCityResult("unknown");
                                }else{
                                    // Reads result.addressComponent.city and removes the character
                                    // given by the Unicode escape from the name before reporting
                                    // it.
                                    String city = result.getJSONObject("result").getJSONObject("addressComponent").getString("city").replace("\u5e02","");
                                    callback.onCityResult(city);
                                }
                            } catch (Exception e) {
                                callback.onCityResult("unknown");
                            }
                        }

                        @Override
                        public void onConnectionFailed(HttpConnection request, ConnectionError error) {
                            callback.onCityResult("unknown");
                        }
                    });
                    request.startAsync();
                    // Removing the listener right after the first fix means only one geocoding
                    // request is made per locateCity call.
                    locationManager.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            });
        } catch (Exception e) {
            // Covers failures when registering for updates, such as a missing provider or a
            // security exception.
            callback.onCityResult("unknown");
        }

    }

}

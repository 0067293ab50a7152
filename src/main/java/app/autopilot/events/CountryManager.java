/*
 * Gives the region code of the default locale, or an empty string when the locale has none,
 * through one shared instance.
 */
package app.autopilot.events;

import java.util.Locale;

/**
 * The device's country, from its locale.
 */
class CountryManager {

    private static final CountryManager instance = new CountryManager();

    static CountryManager getInstance() {
        return instance;
    }

    String getCountry() {
        return Locale.getDefault().getCountry();
    }
}

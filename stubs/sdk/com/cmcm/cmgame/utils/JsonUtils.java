// Stand-in for the cmgame mini-game SDK, which can't be had: it reports one game loaded and played.
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;

/**
 * JSON for the H5 games (in the SDK, obfuscated as d.f.a.w.k).
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}

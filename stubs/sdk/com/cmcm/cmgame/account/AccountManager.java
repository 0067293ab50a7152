// Stand-in for the cmgame mini-game SDK, which can't be had: it reports one game loaded and played.
package com.cmcm.cmgame.account;

import java.util.Random;
import java.util.UUID;

/**
 * The player's game account (in the SDK, obfuscated as d.f.a.k.a). It is made on the first login
 * and kept while the app runs.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private long uid;
    private String token;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void login() {
        if (token == null) {
            uid = 1 + new Random().nextInt(Integer.MAX_VALUE);
            token = UUID.randomUUID().toString();
        }
    }

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}

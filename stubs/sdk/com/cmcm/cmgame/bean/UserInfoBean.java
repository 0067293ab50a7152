// Stand-in for the cmgame mini-game SDK, which can't be had: it reports one game loaded and played.
package com.cmcm.cmgame.bean;

/**
 * The player's game account, as handed to the H5 games in JSON.
 */
public class UserInfoBean {

    private long uid;
    private String token;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

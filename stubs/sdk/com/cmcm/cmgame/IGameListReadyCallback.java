// Stand-in for the cmgame mini-game SDK, which can't be had: it reports one game loaded and played.
package com.cmcm.cmgame;

public interface IGameListReadyCallback {

    void onGameListReady();
}

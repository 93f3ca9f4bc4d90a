/*
 * Holds the game key that WelbeDexSDK.init reads from manifest meta-data.
 */
package com.welbedex.sdk.data;

/**
 * 游戏信息
 */
public class Game {

    private String gameKey;

    public Game(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getGameKey() {
        return gameKey;
    }
}

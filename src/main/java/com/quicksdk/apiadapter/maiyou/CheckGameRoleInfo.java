package com.quicksdk.apiadapter.maiyou;

import com.quicksdk.entity.GameRoleInfo;

/**
 * The role that the game last reported; the channel's payments are made for it.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        gameRoleInfo = roleInfo;
    }

    public static String getGameRoleID() {
        return gameRoleInfo.getGameRoleID();
    }
}

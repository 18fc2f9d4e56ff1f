/*
 * Stand-in for the maker's game framework (com.cotopia.games.midp), which no registry serves:
 * the game the server started, and the thread that polls it.
 */
package com.cotopia.games.midp;

import unnamed.RequestThread;

public class GameInstance {

    private long gameId;
    private long userId;
    RequestThread pollingThread;

    GameInstance(long gameId, long userId) {
        this.gameId = gameId;
        this.userId = userId;
    }

    /** The server's id of this game. */
    public String getGameId() {
        return String.valueOf(this.gameId);
    }

    /** This player's id. */
    public String getUserId() {
        return String.valueOf(this.userId);
    }

    /** Stops polling the server for this game after the current round. */
    public void stop() {
        if (this.pollingThread != null) {
            this.pollingThread.finish();
        }
    }
}

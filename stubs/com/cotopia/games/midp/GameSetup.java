/*
 * Stand-in for the maker's game framework (com.cotopia.games.midp), which no registry serves:
 * what one game is set up with.
 */
package com.cotopia.games.midp;

import unnamed.GameSession;

public class GameSetup {

    /** This player's colour, 127 or 1. */
    private int playerId;
    private int turnSeconds;
    private GameSession gameSession;
    private boolean customSetup;
    private String opponentName;

    public int getPlayerId() {
        return this.playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getTurnSeconds() {
        return this.turnSeconds;
    }

    public void setTurnSeconds(int turnSeconds) {
        this.turnSeconds = turnSeconds;
    }

    public GameSession getGameSession() {
        return this.gameSession;
    }

    public void setGameSession(GameSession gameSession) {
        this.gameSession = gameSession;
    }

    public void setCustomSetup(boolean customSetup) {
        this.customSetup = customSetup;
    }

    public String getOpponentName() {
        return this.opponentName;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The server pairs the player, and the board opens with the tile set and time bar. */
public class JoinTest {

    @Test
    public void pairedPlayerMovingFirstSeesBoardAndTimeBar() throws Exception {
        Phone.start(30);
        Phone.Opponent.join();
        BoardView view = Phone.await(BoardView.class, null);

        TimedGameSession session = (TimedGameSession) view.game;
        assertEquals(127, session.getPlayerId());
        assertTrue(session.isMyTurn());
        assertTrue(view.showBar);
        assertTrue(view.tileSet.getImage(127, -1) instanceof Image);
        assertEquals(26, view.tileSet.getTileSize());
    }
}

package unnamed;

import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import com.cotopia.games.midp.Games;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import server.GameServer;

/**
 * Test helper: starts the server stand-in and the Reversi MIDlet in MicroEmulator's Headless
 * runner (one MIDlet a JVM), drives the screens as a user does, and plays a second player by
 * posting the protocol's requests to the server.
 */
final class Phone {

    static String url;

    /** Starts the server on a free port of 127.0.0.1, then the MIDlet pointed at it. */
    static void start(int turnSeconds) throws Exception {
        int port = GameServer.start(0, turnSeconds).getAddress().getPort();
        start("http://127.0.0.1:" + port + "/MobileService/play.game");
    }

    static void start(String gamesUrl) {
        url = gamesUrl;
        System.setProperty("games.url", gamesUrl);
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "unnamed.Reversi"});
        await(List.class, "Reversi");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess() == null || display() == null ? null
            : display().getCurrent();
    }

    static void waitUntil(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; showing " + current());
            }
            sleep(50);
        }
    }

    /** Waits until a screen of this type (and title, unless null) shows, and returns it. */
    static <T extends Displayable> T await(Class<T> type, String title) {
        waitUntil(type.getSimpleName() + " " + title, () -> type.isInstance(current())
            && (title == null || title.equals(current().getTitle())), 10000);
        return type.cast(current());
    }

    /** Waits until a list with this item shows, and returns it. */
    static List awaitList(String item) {
        waitUntil("a list with " + item, () -> indexOf(item) >= 0, 10000);
        return (List) current();
    }

    /** Selects an item of the list that shows, as a click on it does. */
    static void choose(String item) {
        List list = awaitList(item);
        list.setSelectedIndex(indexOf(item), true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    private static int indexOf(String item) {
        Displayable screen = current();
        if (screen instanceof List) {
            for (int i = 0; i < ((List) screen).size(); i++) {
                if (((List) screen).getString(i).equals(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Invokes the command with this label on the screen that shows. */
    static void command(String label) throws Exception {
        Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector) commands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                display().commandAction((Command) command, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    /** Types the text into the text box that shows and invokes its OK. */
    static void send(String text) throws Exception {
        await(TextBox.class, null).setString(text);
        command("OK");
    }

    /** Presses the key of this game action on the canvas that shows; keys queue in order. */
    static void key(int gameAction) {
        display().keyPressed(((Canvas) current()).getKeyCode(gameAction));
    }

    /** Moves the cursor to the cell with the arrow keys; UP and LEFT raise row and column. */
    static void moveTo(BoardView view, int row, int col) {
        // A pending highlight moves the cursor to the last move at the next paint: wait for it.
        waitUntil("the last move's highlight", () -> !view.highlightPending, 2000);
        byte[] cursor = ((TimedGameSession) view.game).getCursor();
        while (cursor[0] != row || cursor[1] != col) {
            int before = cursor[0] * 8 + cursor[1];
            key(cursor[0] < row ? Canvas.UP : cursor[0] > row ? Canvas.DOWN
                : cursor[1] < col ? Canvas.LEFT : Canvas.RIGHT);
            waitUntil("the cursor to move", () -> cursor[0] * 8 + cursor[1] != before, 2000);
        }
    }

    /** From the main menu: Play, then the game type; returns the board once it shows. */
    static BoardView play(String gameType) {
        choose("Play");
        choose(gameType);
        return await(BoardView.class, null);
    }

    static Object field(Object object, String name) throws Exception {
        for (Class<?> type = object.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The second player: its requests go to the server as NetworkThread posts them. */
    static final class Opponent {

        final Player player = new Player(url, new Random().nextLong() & Long.MAX_VALUE, "");

        /** From the main menu: Play anyone, then joins that player; the board then shows. */
        static Opponent join() throws Exception {
            Field requestId = Games.class.getDeclaredField("requestId");
            requestId.setAccessible(true);
            int before = requestId.getInt(null);
            choose("Play");
            choose("Play anyone");
            // The MIDlet's second request, a round after its first, shows that the server has
            // answered the first and holds the MIDlet's player as the one waiting.
            waitUntil("the MIDlet to wait on the server", () -> {
                try {
                    return requestId.getInt(null) >= before + 2;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }, 10000);
            Opponent opponent = new Opponent();
            opponent.receive(1);
            await(BoardView.class, null);
            return opponent;
        }

        RecordStream[] post() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.writeUTF("test");
            out.writeByte(7);
            out.writeInt(0);
            out.writeByte(1);
            this.player.write(out);
            out.close();
            Method read = NetworkThread.class.getDeclaredMethod("readRecords",
                DataInputStream.class);
            read.setAccessible(true);
            return (RecordStream[]) read.invoke(null,
                new DataInputStream(connection.getInputStream()));
        }

        void send(Transferable message) throws Exception {
            this.player.addMessage(message);
            post();
        }

        /** Polls until a record of this type comes, and returns it. */
        RecordStream receive(int type) throws Exception {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (RecordStream record : post()) {
                    if (record.type == type) {
                        return record;
                    }
                }
                sleep(200);
            }
            fail("no record of type " + type);
            return null;
        }
    }
}

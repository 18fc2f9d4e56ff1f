/*
 * Stand-in for the game's server, which can't be had: pairs players, relays their messages and
 * plays the robot with the project's own Board. It keeps a Board for two players too, to tell both
 * when a move ends the game. Serves on 127.0.0.1.
 * Usage: java -cp target/classes server.GameServer [port] [turnSeconds] (defaults 8080 and 30)
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import unnamed.Board;
import unnamed.MoveMessage;

public final class GameServer {

    private static final byte MOVE = -2;
    private static final byte GAME_FOUND = 1;
    private static final int ROBOT = 1;

    /** One side of a game; the robot's side has no player. */
    private static final class Seat {
        long id;
        Seat other;
        /** The player's game; two players share one, the robot's side has none. */
        Board board;
        boolean over;
        /** Records waiting for this player: type byte, then payload. */
        List<byte[]> outbox = new ArrayList<byte[]>();
    }

    private final int turnSeconds;
    private final Map<Long, Seat> seats = new HashMap<Long, Seat>();
    private Seat waiting;
    private long gameIds;

    public GameServer(int turnSeconds) {
        this.turnSeconds = turnSeconds;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int seconds = args.length > 1 ? Integer.parseInt(args[1]) : 30;
        start(port, seconds);
        System.out.println("Game server on http://127.0.0.1:" + port
                + "/MobileService/play.game, " + seconds + " s a turn");
    }

    public static HttpServer start(int port, int turnSeconds) throws IOException {
        final GameServer game = new GameServer(turnSeconds);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> game.serve(exchange));
        http.start();
        return http;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] response;
        try {
            response = answer(new DataInputStream(exchange.getRequestBody()));
        } catch (IOException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, response.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response);
        out.close();
    }

    /** Reads a request (envelope, then the player's body) and answers with its records. */
    synchronized byte[] answer(DataInputStream in) throws IOException {
        in.readUTF();
        in.readByte();
        in.readInt();
        in.readByte();
        long playerId = in.readLong();
        String opponentName = in.readUTF();
        boolean leaving = in.readBoolean();

        Seat seat = this.seats.get(playerId);
        if (seat == null) {
            seat = join(playerId, opponentName);
        }
        int count = in.readByte();
        for (int i = 0; i < count; i++) {
            byte type = in.readByte();
            byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            if (seat.other != null && seat.other.board == null) {
                if (type == MOVE && !seat.over) {
                    playRobot(seat, payload);
                }
            } else if (seat.other != null) {
                if (type == MOVE && !seat.over) {
                    payload = relayMove(seat, payload);
                }
                queue(seat.other, type, payload);
            }
        }
        if (leaving && seat.other != null && !seat.over) {
            seat.over = seat.other.over = true;
            if (seat.other.board != null) {
                queue(seat.other, MOVE, moveMessage(new MoveMessage(), "Your opponent gave up."));
            }
        }
        return records(seat);
    }

    private Seat join(long playerId, String opponentName) throws IOException {
        Seat seat = new Seat();
        seat.id = playerId;
        this.seats.put(playerId, seat);
        if (opponentName.equals("robot")) {
            seat.other = new Seat();
            seat.other.other = seat;
            seat.board = new Board();
            gameFound(seat, 127, ++this.gameIds);
        } else if (this.waiting == null) {
            this.waiting = seat;
        } else {
            seat.other = this.waiting;
            this.waiting.other = seat;
            this.waiting = null;
            seat.board = seat.other.board = new Board();
            gameFound(seat.other, 127, ++this.gameIds);
            gameFound(seat, 1, this.gameIds);
        }
        return seat;
    }

    private void gameFound(Seat seat, int colour, long gameId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(gameId);
        out.writeByte(colour);
        out.writeInt(this.turnSeconds);
        queue(seat, GAME_FOUND, bytes.toByteArray());
    }

    /**
     * Applies the player's moves, then the robot places the first legal stone in row-then-column
     * order, again while the player cannot move, and sends its moves back in one message.
     */
    private void playRobot(Seat seat, byte[] payload) throws IOException {
        Board board = seat.board;
        byte result = applyMoves(board, payload);
        MoveMessage reply = (MoveMessage) board.getMoves();
        reply.clearMoves();
        while (result < 3 && board.getCurrentColor() == ROBOT) {
            result = placeFirstLegal(board);
        }
        String text = null;
        if (result >= 3 && result <= 5) {
            seat.over = true;
            text = "Game over.";
        }
        queue(seat, MOVE, moveMessage(reply, text));
        reply.clearMoves();
    }

    /**
     * Applies the player's moves to the pair's board. The move that ends the game is relayed with
     * the text "Game over.", and the player who moved gets the same text with no moves.
     */
    private byte[] relayMove(Seat seat, byte[] payload) throws IOException {
        byte result = applyMoves(seat.board, payload);
        MoveMessage moves = (MoveMessage) seat.board.getMoves();
        if (result >= 3 && result <= 5) {
            seat.over = seat.other.over = true;
            queue(seat, MOVE, moveMessage(new MoveMessage(), "Game over."));
            payload = moveMessage(moves, "Game over.");
        }
        moves.clearMoves();
        return payload;
    }

    /** Returns the last makeMove result, 2 when there is no move. */
    private static byte applyMoves(Board board, byte[] payload) throws IOException {
        MoveMessage received = new MoveMessage();
        received.read(new DataInputStream(new ByteArrayInputStream(payload)));
        byte result = 2;
        Vector moves = received.getMoves();
        for (int i = 0; i < moves.size(); i++) {
            byte[] move = (byte[]) moves.elementAt(i);
            result = board.makeMove(move[0], move[1], move[2], move[3]);
        }
        return result;
    }

    private static byte placeFirstLegal(Board board) {
        for (byte row = 0; row < 8; row++) {
            for (byte col = 0; col < 8; col++) {
                byte result = board.makeMove((byte) -1, (byte) -1, row, col);
                if (result != 2) {
                    return result;
                }
            }
        }
        return 2;
    }

    private static byte[] moveMessage(MoveMessage message, String text) throws IOException {
        message.text = text;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        message.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    private static void queue(Seat seat, byte type, byte[] payload) {
        byte[] record = new byte[payload.length + 1];
        record[0] = type;
        System.arraycopy(payload, 0, record, 1, payload.length);
        seat.outbox.add(record);
    }

    /** int count, then per record: the player's id, type, length and payload; at least one. */
    private static byte[] records(Seat seat) throws IOException {
        if (seat.outbox.isEmpty()) {
            queue(seat, (byte) 0, new byte[0]);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(seat.outbox.size());
        for (byte[] record : seat.outbox) {
            out.writeLong(seat.id);
            out.writeByte(record[0]);
            out.writeInt(record.length - 1);
            out.write(record, 1, record.length - 1);
        }
        seat.outbox.clear();
        return bytes.toByteArray();
    }
}

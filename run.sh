#!/usr/bin/env bash
# Builds the game, starts the game server stand-in on 127.0.0.1 in the background and opens the
# game in MicroEmulator's window; closing the window stops the server.
#   PORT (default 8080) and TURN_SECONDS (default 30) set the server's port and turn length.
#   ./run.sh --no-server opens one more window against the server already running on PORT.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8080}
if [ "${1:-}" != "--no-server" ]; then
  mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
CP="target/classes:$(cat target/classpath.txt)"
if [ "${1:-}" != "--no-server" ]; then
  java -cp "$CP" server.GameServer "$PORT" "${TURN_SECONDS:-30}" &
  SERVER=$!
  trap 'kill $SERVER 2>/dev/null' EXIT
fi
java -Dgames.url="http://127.0.0.1:$PORT/MobileService/play.game" -cp "$CP" \
  org.microemu.app.Main --appclassloader system --resizableDevice 240 320 unnamed.Reversi

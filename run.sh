#!/usr/bin/env bash
# Builds the game and opens it in MicroEmulator's window.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" org.microemu.app.Main --appclassloader system --resizableDevice 240 320 unnamed.Reversi

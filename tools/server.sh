#!/usr/bin/env bash
# Starts the server stand-in alone on loopback (default port 8080), after a build (bash tools/test.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
gson=$(ls ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar)
exec "$JAVA_HOME/bin/java" -cp "target/test-classes:$gson" server.StandInServer "${1:-8080}" stubs/server/data.json

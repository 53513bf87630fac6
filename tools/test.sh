#!/usr/bin/env bash
# Installs what the build needs (Debian's aapt and framework resources), then builds and runs the tests
# on JDK 25 (Temurin, found by its glob so that Arm and x86 both work).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
export JAVA_HOME
mvn -B test "$@"

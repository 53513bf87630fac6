#!/usr/bin/env bash
# The start: runs the server stand-in and the app under Robolectric (the device) from its launcher,
# to the screen that waits for the user; prints that screen's texts and writes screenshots to
# target/screens/. Given a user name and password it logs in and shows the main grid too.
#   bash tools/start.sh [user password]      (users are in stubs/server/data.json, e.g. demo demo123)
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/test.sh -q -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.user="${1:-}" -Dstart.password="${2:-}" >/dev/null
cat target/screens/*.txt
ls target/screens/*.png

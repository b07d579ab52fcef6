#!/usr/bin/env bash
# Starts the backend stand-in on this machine, then runs the app from its launcher under Robolectric
# (src/test/java/com/prisavan/AppRun.java), printing each screen it reaches.
set -euo pipefail
cd "$(dirname "$0")/.."
log=$(mktemp)
java stubs/backend/Backend.java 8765 >"$log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
until grep -q listening "$log"; do kill -0 $pid || { cat "$log"; exit 1; }; sleep 0.2; done
bash build/test.sh -q -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false

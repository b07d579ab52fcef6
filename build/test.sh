#!/usr/bin/env bash
# Builds the app and runs all its tests; installs the Debian tools the build needs when missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
mvn -B test "$@"

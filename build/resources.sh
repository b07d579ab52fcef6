#!/usr/bin/env bash
# Makes R and target/resources.ap_ with Debian's aapt, and puts each AAR's classes on the class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; A=$T/aar
rm -rf "$A/x"; mkdir -p "$A/x" "$T/classes" "$T/generated-sources/r"
res=(); pkgs=()
for f in "$A"/*.aar; do
  d=$A/x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" 
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"

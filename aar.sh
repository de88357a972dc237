#!/bin/sh
# After copy-dependencies put the AARs in target/aars: 1. their classes.jar, libs/*.jar -> target/classes
# (javac and tests see them); 2. aapt: R.java (app + each AAR package with res) and target/resources.ap_.
set -eu
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target; RES=""; PKGS=""
mkdir -p $T/classes $T/generated-sources/r $T/aar
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
ASSETS=""; if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r ${PKGS:+--extra-packages ${PKGS#:}} \
  -F $T/resources.ap_
# the app's own Manifest.java (custom permission constant) stands in src/main/java
rm -f $T/generated-sources/r/com/tencent/tmgp/omawc/Manifest.java

#!/bin/sh
# Unpacks the AARs that Maven copied to $1/aars, merges their classes into one jar for javac and
# surefire, and runs Debian's aapt over the app's resources and theirs to make R and resources.ap_.
set -e
T=$1
rm -rf "$T/aar" "$T/aar-classes" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aar" "$T/aar-classes" "$T/generated-sources/r" "$T/assets"
RES="" PKGS=""
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/aar-classes" 
  done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # aapt v1 rejects the <id name=.../> tag; it accepts the same id as an <item type="id">.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
(cd "$T/aar-classes" && jar cf ../aar-classes.jar .)
# The OCR engine's English data ships as an asset, taken from Debian's tesseract-ocr-eng.
cp /usr/share/tesseract-ocr/*/tessdata/eng.traineddata "$T/assets/"
aapt package -f -m --auto-add-overlay --custom-package com.selrovel.preschool -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" -A "$T/assets" -S src/main/res $RES

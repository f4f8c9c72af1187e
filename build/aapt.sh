#!/usr/bin/env bash
# Run by Maven at generate-sources (from the project root): unpacks the AARs copied by
# maven-dependency-plugin, runs aapt once (R.java for the app and its libraries, resources.ap_),
# and writes Robolectric's test_config.properties.
set -euo pipefail
T=target; EX=$T/aar-exploded; CFG=$T/test-classes/com/android/tools/test_config.properties
mkdir -p "$EX" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# up to date: nothing (manifest, res, assets, AARs, this script) changed since the last resources.ap_
if [ -f "$T/resources.ap_" ] && [ -f "$CFG" ] && [ -f "$T/classes/android/support/v7/app/AppCompatActivity.class" ] &&
   [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets "$T/aars" "$T/test-aars" "$0" \
           -newer "$T/resources.ap_" -print -quit 2>/dev/null)" ]; then exit 0; fi

unpack() {  # unpack <aar> <classes dir> <explode dir>: explode the AAR, then its jars into the classes dir
  local d="$3/$(basename "$1" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # exit 11: nothing left to extract (a jar holding only META-INF)
    unzip -qq -o "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ] || { echo "unzip failed: $j" >&2; exit 1; }
  done
}
for a in "$T"/aars/*.aar; do unpack "$a" "$T/classes" "$EX"; done
for a in "$T"/test-aars/*.aar; do if [ -f "$a" ]; then unpack "$a" "$T/test-classes" "$EX-test"; fi; done

RES=(); PKGS=()
for d in "$EX"/*/; do
  [ -s "$d/R.txt" ] || continue
  PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  # AndroidX res clashes with the support library's (fontProviderFetchStrategy): classes only
  [[ $(basename "$d") == androidx.* ]] && continue
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
done
ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/resources.ap_.tmp"
# the source tree has its own com.exam.user.accountapp.Manifest: keep only R
find "$T/generated-sources/r" -name Manifest.java -delete

B=$(pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$B/$T/resources.ap_" "$B/src/main/AndroidManifest.xml" com.exam.user.accountapp > "$CFG"
mv -f "$T/resources.ap_.tmp" "$T/resources.ap_"

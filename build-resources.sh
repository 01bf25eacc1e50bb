#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries, merges their assets with
# the app's, compiles the app's resources with aapt (R for the app and every library package),
# writes Robolectric's test_config.properties and builds the backend stand-in. Argument: the build directory.
set -euo pipefail
B="$1"
cd "$(dirname "$0")"
ROOT="$(pwd)"
mkdir -p "$B/aar" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
res=(-S src/main/res)
rm -rf "$B/assets"; mkdir -p "$B/assets"
pkgs=()
for a in "$B"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d="$B/aar/$n"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$B/classes" -x 'META-INF/*'
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$B/assets/"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
cp -r src/main/assets/. "$B/assets/"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$B/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
  -A "$B/assets" --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$B/assets
android_custom_package=mp4.group.pishtaz.com.mp4
PROPS
if [ -f stubs/server/build.sh ]; then bash stubs/server/build.sh "$B"; fi

#!/usr/bin/env bash
# Unpacks the support-library AARs (classes into target/classes, res/ and manifest beside them), runs aapt
# over the app's and the AARs' resources to make R and target/resources.ap_, and writes Robolectric's
# test_config.properties. Run by maven-antrun-plugin in generate-sources with the build directory.
set -euo pipefail
root=$(pwd)
t="${1:-$root/target}"
un="$t/aar-unpacked"
rm -rf "$un" "$t/generated-sources/r"
mkdir -p "$un" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

unpack() { # $1 aar, $2 classes dir
  local name d
  name=$(basename "$1" .aar)
  d="$un/$name"
  mkdir -p "$d"
  unzip -q -o "$1" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; fi
  done
}

res_args=()
pkgs=()
for a in "$t"/aar/*.aar; do
  [ -f "$a" ] || continue
  unpack "$a" "$t/classes"
  d="$un/$(basename "$a" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for a in "$t"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  [ -f "$t/aar/$(basename "$a")" ] && continue
  unpack "$a" "$t/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS

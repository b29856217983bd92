#!/usr/bin/env bash
# Android steps Maven can't do; exec-maven-plugin runs it in generate-sources after copy-dependencies put the AARs in
# target/aar-files/{main,test}. Unzips AARs, puts their classes on the class path, compiles app + AAR res with aapt v1
# into target/android/resources.ap_, generates R.java for every package, writes Robolectric's test_config.properties.
# Usage: build-res.sh BASEDIR APP_PACKAGE [EXTRA_APP_PACKAGES, colon-separated]
set -euo pipefail
BASE=$(cd "${1:?usage: build-res.sh BASEDIR APP_PACKAGE [EXTRA:PKGS]}" && pwd)
APP_PKG=${2:?app package}
EXTRA_APP=${3:-}
T="$BASE/target"
MANIFEST=${ANDROID_MANIFEST:-$BASE/src/main/AndroidManifest.xml}
RES=${ANDROID_RES:-$BASE/src/main/res}
ASSETS=${ANDROID_ASSETS:-$BASE/src/main/assets}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MIN_SDK=${ANDROID_MIN_SDK:-21}
TARGET_SDK=${ANDROID_TARGET_SDK:-29}
OUT="$T/android"
GEN="$T/generated-sources/r"
command -v "$AAPT" >/dev/null || { echo "build-res.sh: $AAPT not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "build-res.sh: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }
extract() { # JAR DESTDIR
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}
# 0. unzip the AARs (aar-files/test holds every scope: keep only those not in aar-files/main)
for pair in "$T/aar-files/main:$T/aar" "$T/aar-files/test:$T/aar-test"; do
  src=${pair%%:*}; dst=${pair#*:}
  rm -rf "$dst"
  for f in "$src"/*.aar; do
    [ -f "$f" ] || continue
    [ "$dst" = "$T/aar-test" ] && [ -f "$T/aar-files/main/$(basename "$f")" ] && continue
    extract "$f" "$dst/$(basename "$f" .aar)"
  done
done
# 0b. AARs are built by AGP/aapt2; aapt v1 rejects two forms they use in res/values*/*.xml:
#     <id name="x"/>  (aapt v1: "Found tag id where item is expected") -> <item type="id" name="x"/>
#     <attr format=".." name="android:y"/> in a declare-styleable ("already been defined") -> no format
find "$T/aar" -path '*/res/values*' -name '*.xml' -print0 2>/dev/null | xargs -0 -r sed -E -i \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
#     "@id/x" used before the "@+id/x" that defines it (material >= 1.3 layouts;
#     aapt v1: "No resource found that matches the given name") -> "@+id/x"
find "$T/aar" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' ! -path '*/res/raw*' -print0 2>/dev/null | xargs -0 -r sed -i \
  -e 's#"@id/#"@+id/#g'
# 1. AAR classes onto the class path (target/classes is on both the compile and the test class path)
for pair in "$T/aar:$T/classes" "$T/aar-test:$T/test-classes"; do
  src=${pair%%:*}; dst=${pair#*:}
  [ -d "$src" ] || continue
  for d in "$src"/*/; do
    [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$dst"
    for j in "$d"libs/*.jar; do [ -f "$j" ] && extract "$j" "$dst"; done
  done
  rm -f "$dst/module-info.class" "$dst/META-INF/MANIFEST.MF"
done
# 2./3. one resource table: app res first (it wins), then each AAR's res as an overlay
res_args=(-S "$RES")
pkgs=()
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/assets" "$GEN"
for d in "$T"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  has_res=
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && { res_args+=(-S "$d/res"); has_res=1; }
  [ -s "$d/R.txt" ] && has_res=1
  [ -d "$d/assets" ] && cp -R "$d/assets/." "$OUT/assets/"
  if [ -n "$has_res" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
[ -d "$ASSETS" ] && cp -R "$ASSETS/." "$OUT/assets/"
extra=$( { printf '%s\n' "${pkgs[@]}"; tr ':' '\n' <<< "$EXTRA_APP"; } | { grep -v '^$' || true; } | { grep -vxF "$APP_PKG" || true; } | sort -u | paste -sd: -)
opt_args=()
[ -n "$(ls -A "$OUT/assets")" ] && opt_args+=(-A "$OUT/assets")
[ -n "$extra" ] && opt_args+=(--extra-packages "$extra")
"$AAPT" package -f -m --auto-add-overlay \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" ${opt_args[@]+"${opt_args[@]}"} \
  --custom-package "$APP_PKG" \
  -J "$GEN" -F "$OUT/resources.ap_"
# 4. Robolectric's build-system API file (read from the test class path)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "build-res.sh: $(( ${#res_args[@]} / 2 )) res dirs, R in $APP_PKG + $(tr ':' '\n' <<< "$extra" | grep -c .) packages"

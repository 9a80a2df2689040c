#!/usr/bin/env bash
# Prepares an Android app for a plain Maven + Robolectric build (no Android SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs.
#   1. explodes target/aar/*.aar and target/aar-test/*.aar
#   2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#   3. runs Debian's aapt (v1) over the app's res + every AAR's res -> R.java for the app package
#      and every AAR package (--extra-packages), plus the binary resource APK target/resources.ap_
#   4. writes com/android/tools/test_config.properties so Robolectric finds manifest, resources, assets
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
MAIN="$BASE/src/main"
command -v aapt >/dev/null || { echo "android-prep: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
# Framework resources to link against: Debian's android-framework-res (API 29). Every library is pinned
# to a version whose resources only use API <= 29 framework attrs (no android:lStar: androidx.core <= 1.6.0).
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$FRAMEWORK" ] || { echo "android-prep: needs $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

explode() {   # $1 = dir of *.aar, $2 = classes output dir
  local a d j
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="${a%.aar}"
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
      [ -d "$d/res" ] && python3 "$BASE/tools/aapt1-fix-res.py" "$d/res"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
    done
  done
  return 0
}
# the sources the build compiles: src/main/java less the pom's left-out list ($2)
rm -rf "$T/java-src"; mkdir -p "$T"; cp -r "$MAIN/java" "$T/java-src"
for f in ${2:-}; do rm -f "$T/java-src/com/teltavik/dom/$f"; done
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/assets"
explode "$T/aar" "$T/classes"
explode "$T/aar-test" "$T/test-classes"

# --- resources -----------------------------------------------------------
RES=(); PKGS=()
[ -d "$MAIN/res" ] && RES+=(-S "$MAIN/res")
for d in "$T"/aar/*/; do
  d=${d%/}
  # SKIP_RES="name1 name2": leave these AARs' res out (escape hatch if aapt v1 still rejects one)
  case " ${SKIP_RES:-} " in *" $(basename "$d") "*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -d "$MAIN/assets" ] && ASSETS="$MAIN/assets" || ASSETS="$T/assets"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAIN/AndroidManifest.xml" "${RES[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.ap_"

PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAIN/AndroidManifest.xml" | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
# only android_resource_apk is required (binary resources mode); the rest is informational
android_merged_manifest=$MAIN/AndroidManifest.xml
android_merged_resources=$MAIN/res
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: ${#PKGS[@]} AAR R packages, $(find "$T/generated-sources/r" -name R.java | wc -l) R.java, $(du -h "$T/resources.ap_" | cut -f1) resources.ap_"

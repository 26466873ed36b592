#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Called by the poms (exec-maven-plugin):
#   android.sh aars  AAR_FILES_DIR OUT_DIR CLASSES_DIR
#       unzip every *.aar into OUT_DIR/<name>/ (res/ + AndroidManifest.xml are used by 'res' below)
#       and merge each classes.jar (+ libs/*.jar) into CLASSES_DIR (packaged as one jar by Maven).
#   android.sh res   MANIFEST RES_DIR ASSETS_DIR AARS_DIR GEN_DIR APK TEST_CLASSES_DIR EXTRA_PACKAGES
#       aapt (v1): R.java for the manifest package, EXTRA_PACKAGES (colon-separated) and every AAR
#       package that has resources, all with the same ids; the resources apk (res + assets) that
#       Robolectric loads; and com/android/tools/test_config.properties pointing Robolectric at them.
set -euo pipefail

FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

need_tools() {  # Debian packages: aapt (v1, 10.0.0), framework-res.apk of API 29, unzip
  if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
    echo "android.sh: installing aapt android-framework-res unzip with apt-get" >&2
    local sudo=""; [ "$(id -u)" -eq 0 ] || sudo="sudo"
    $sudo env DEBIAN_FRONTEND=noninteractive apt-get update -qq
    $sudo env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends \
      aapt android-framework-res unzip >/dev/null
  fi
}

aars() {
  local in=$1 out=$2 classes=$3 f n j
  need_tools
  rm -rf "$out" "$classes"; mkdir -p "$out" "$classes"
  for f in "$in"/*.aar; do
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d "$out/$n"
    for j in "$out/$n/classes.jar" "$out/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"   # maven-jar-plugin writes its own
  rm -rf "$in"   # copy-dependencies never deletes: start from a fresh copy next time (no stale versions)
}

res() {
  local manifest=$1 resdir=$2 assets=$3 aardir=$4 gen=$5 apk=$6 testclasses=$7 extra=$8 d pkg n=0
  need_tools
  local stage; stage="$(dirname "$apk")/android-res"   # copies of all res dirs, fixed up for aapt v1
  rm -rf "$stage" "$gen"; mkdir -p "$stage" "$gen" "$testclasses/com/android/tools"
  local dirs=() pkgs=()
  [ -n "$extra" ] && pkgs+=(${extra//:/ })
  mkdir -p "$stage/000-app"; [ -d "$resdir" ] && cp -r "$resdir/." "$stage/000-app/"
  dirs+=("$stage/000-app")
  for d in "$aardir"/*/; do           # app res first (highest priority), then each AAR's res
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue   # no resources: no R needed
    n=$((n + 1)); cp -r "$d/res" "$stage/$(printf %03d $n)-$(basename "$d")"
    dirs+=("$stage/$(printf %03d $n)-$(basename "$d")")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    pkgs+=("$pkg")
  done
  java "$(dirname "$0")/ResPrep.java" "${dirs[@]}"
  local args=(); for d in "${dirs[@]}"; do args+=(-S "$d"); done
  [ -d "$assets" ] && args+=(-A "$assets")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" -I "$FRAMEWORK_RES" "${args[@]}" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -J "$gen" -F "$apk"
  # Robolectric (binary resources mode) reads this from the test classpath.
  cat > "$testclasses/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath "$manifest")
android_resource_apk=$(realpath "$apk")
EOF
}

"$@"

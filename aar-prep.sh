#!/usr/bin/env bash
# Run by Maven in generate-sources (cwd = project base directory).
# Turns the AARs listed in target/aar/{main,test}.path into their classes in target/(test-)classes,
# R.java for the app and every AAR package with resources (target/generated-sources/r),
# an aapt-packaged resource apk (target/resources.ap_) and Robolectric's test_config.properties.
# Usage: aar-prep.sh APP_PACKAGE JAR_TOOL
set -euo pipefail
APP_PACKAGE=$1 JAR=$2
T=$PWD/target
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
extract() {  # ARCHIVE DIR: unzip if present, else the JDK's jar tool
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}
res_args=(-S "$PWD/src/main/res")
packages=()
n=0
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  IFS=: read -r -a aars < "$T/aar/$scope.path" || true
  for aar in "${aars[@]}"; do
    n=$((n + 1)); d=$T/aar/x/$n-$(basename "$aar" .aar)
    mkdir -p "$d" && extract "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then extract "$j" "$out"; fi
    done
    [ "$scope" = main ] || continue
    # earlier -S wins; an AAR's code reads its resources through its own R class
    has_res=$(ls -A "$d/res" 2>/dev/null || true)
    if [ -n "$has_res" ]; then res_args+=(-S "$d/res"); fi
    if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$PWD/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

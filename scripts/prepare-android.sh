#!/usr/bin/env bash
# Build step run by Maven in generate-sources: Maven cannot put an AAR on a class path, so this
# unpacks the AARs that maven-dependency-plugin copied (target/aar, target/aar-test), runs aapt
# over the app's and the libraries' resources to make R and the resource apk, and writes the
# config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AAR_DIR CLASSES_DIR: classes of every AAR under AAR_DIR into CLASSES_DIR
  mkdir -p "$2"
  find "$1" -name '*.aar' | sort | while read -r aar; do
    x=$T/aar-x/${aar#"$T"/}
    rm -rf "$x"; mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$T/aar" "$T/classes"
if [ -d "$T/aar-test" ]; then unpack "$T/aar-test" "$T/test-classes"; fi

# The first -S wins a clash; the tab strip's and the indicator's res go last so that their
# compiled-in attribute indexes match what aapt numbers.
res=(-S src/main/res); last=(); pkgs=()
for x in $(find "$T/aar-x/aar" -name AndroidManifest.xml -printf '%h\n' | sort); do
  [ -s "$x/R.txt" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  [ -d "$x/res" ] || continue
  case "$x" in
    *pagerslidingtabstrip*|*viewpagerindicator*) last+=(-S "$x/res") ;;
    *) res+=(-S "$x/res") ;;
  esac
done
mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res[@]}" "${last[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_" --output-text-symbols "$T"
# The app keeps its own Manifest class.
rm -f "$T/generated-sources/aapt/tellatix/plater/edit/editpaltter/Manifest.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=tellatix.plater.edit.editpaltter
PROPS

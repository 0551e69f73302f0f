#!/bin/sh
# Unpacks each AAR that Maven copied (classes.jar and libs/*.jar onto target/classes) and runs
# Debian's aapt over the app's resources and the AARs' res, writing R into generated sources and
# the resource APK that Robolectric reads.
set -e
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aars="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$gen" "$target/aar-x"
res_args=""
packages=""
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out="$target/aar-x/$name"
  if [ ! -f "$out.done" ]; then
    rm -rf "$out" && mkdir -p "$out"
    (cd "$out" && unzip -qo "$aar")
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$target/classes" && unzip -qo "$jar"); fi
    done
    rm -rf "$target/classes/META-INF"
    touch "$out.done"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args="$res_args -S $out/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res_args \
  --auto-add-overlay --extra-packages "com.hyphenate.easeui${packages}" \
  -I /usr/share/android-framework-res/framework-res.apk $assets -F "$target/resources.ap_"

#!/usr/bin/env bash
# Unpacks the aar dependencies into target/classes, runs aapt for the app and every aar with
# resources (R classes + the resource apk Robolectric loads), and writes Robolectric's
# test_config.properties. Called by the pom in generate-sources; $1 is the target directory.
set -euo pipefail
target=$1
base=$(pwd)
classes=$target/classes
mkdir -p "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=cn.mivetia.yyny:com.torrator.yitoplib
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
  fi
  mark=$classes/.unpacked-$(basename "$dir")
  if [ -f "$dir/classes.jar" ] && [ ! -f "$mark" ]; then
    (cd "$classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*') && touch "$mark"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=$app_pkg
PROPS

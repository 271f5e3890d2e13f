#!/usr/bin/env bash
# Unpacks the Android libraries (aar) that Maven copied to <build>/aars, puts their classes on the build's
# class path, and runs aapt over the app's resources and theirs: R classes for every namespace the code
# uses, and <build>/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
build="$1"
framework="$2"
gen="$build/generated-sources/r"
mkdir -p "$build/classes" "$gen" "$build/test-classes/com/android/tools"

packages=com.raldator.pregnancy.ui:com.raldator.pregnancy:com.raldator.clock_in
packages=$packages:com.raldator.plant_recognize.ui:com.raldator.animal_recognize.ui
packages=$packages:com.raldator.dish_recognize.ui:com.raldator.landmark_recognize.ui
res=(-S src/main/res)
for aar in "$build"/aars/*.aar; do
  dir="$build/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt 1 rejects <id name=".."/> in values files
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d "$build/classes"; fi
  done
  # utilcodex's resources are a toast view and an AppCompat theme that no class here uses; aapt has no AppCompat
  if [ -d "$dir/res" ] && [[ "$aar" != */utilcodex-* ]]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then packages=$packages:$pkg; fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$gen" -F "$build/resources.ap_" --extra-packages "$packages"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(cd "$build" && pwd)/resources.ap_
android_custom_package=com.vr9.cv62.tvl
EOF

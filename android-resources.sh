#!/bin/bash
# Run by Maven in generate-sources (see pom.xml): unpacks the AAR libraries that Maven copied to
# target/aars, puts their classes into the build's class output, and runs Debian's aapt over the
# app's and the libraries' resources. It makes the R sources, a resource package and the
# test_config.properties through which Robolectric finds the manifest and that package.
set -euo pipefail
base=$1
out=$2
unpacked=$out/aar-unpacked
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$unpacked" "$out/generated-sources/r"
mkdir -p "$unpacked" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

libraries=()
packages=()
for aar in "$out"/aars/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -q "$aar" -d "$dir"
  # Maven can't put a folder on the compile classpath, but it always has the class output there.
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 knows no aapt2 short form <id name="..."/> in values.
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    libraries+=(-S "$dir/res")
  fi
  # AARs ship no R classes: aapt writes one for each library package that has resources.
  if [ -f "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${libraries[@]}" \
  -I "$framework" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
EOF

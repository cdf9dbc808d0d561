#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (see BUILD.md in the project notes):
# unpacks the AAR libraries onto the class path, makes R with aapt from src/main/res and
# the libraries' resources, writes Robolectric's test_config.properties and builds the
# stand-in native library that ImageFrameActivity loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aars" unpacked="$target/aar-unpacked" gen="$target/generated-sources/r"
assets="$target/merged-assets" apk="$target/resources.apk"
mkdir -p "$unpacked" "$gen" "$assets" "$target/classes" "$target/native" "$target/generated-test-resources/com/android/tools"

resdirs=() packages=()
for aar in "$aars"/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
    --extra-packages "$extra" -I "$framework" -A "$assets" -J "$gen" -F "$apk"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_merged_assets=$assets
android_custom_package=com.zensanor
PROPS

for c in "$base"/stubs/native/*.c; do
    [ -f "$c" ] && gcc -shared -fPIC -o "$target/native/lib$(basename "$c" .c).so" "$c"
done
exit 0

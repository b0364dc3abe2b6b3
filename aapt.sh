#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path and links the app's and their resources with Debian's aapt:
# R for the app and every library package, target/resources.ap_ and Robolectric's test_config.properties.
# Usage: aapt.sh <build directory>   (run by Maven in generate-sources)
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
target=${1:-$root/target}
manifest=$root/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

unpack() { # <aar dir> <classes dir>
    local dir=$1 out=$2 aar name
    for aar in "$dir"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        if [ ! -e "$target/aar-x/$name/.done" ]; then
            rm -rf "$target/aar-x/$name"
            mkdir -p "$target/aar-x/$name" "$out"
            unzip -qo "$aar" -d "$target/aar-x/$name"
            for jar in "$target/aar-x/$name/classes.jar" "$target/aar-x/$name"/libs/*.jar; do
                [ -e "$jar" ] || continue
                unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null || [ $? -eq 11 ]  # 11: nothing to leave out
            done
            touch "$target/aar-x/$name/.done"
        fi
    done
}

unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-classes"

args=() packages=()
for aar in "$target"/aar/*.aar; do
    x=$target/aar-x/$(basename "$aar" .aar)
    [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && args+=(-S "$x/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$target/generated-sources/r.new"
mkdir -p "$target/generated-sources/r.new" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$root/src/main/res" "${args[@]}" -I "$framework" \
    -J "$target/generated-sources/r.new" -F "$target/resources.ap_" --extra-packages "$extra"
rm -rf "$target/generated-sources/r"
mv "$target/generated-sources/r.new" "$target/generated-sources/r"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
EOF

#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs onto the class paths, makes every
# module's R class with one aapt run, writes Robolectric's test config and builds the native stand-in.
# Arguments: app package, module packages (colon separated), JDK home, build folder.
set -euo pipefail
cd "$(dirname "$0")/.."
APP_PACKAGE=$1 MODULES=$2 JDK=$3 T=$4
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/native"
res_args=() packages=$MODULES
unpack() {  # $1: aar dir, $2: class output
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qqo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        fi
    done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -I "$FRAMEWORK" \
    --custom-package "$APP_PACKAGE" --extra-packages "$packages" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
CONF

gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" \
    -o "$T/native/libtaipujnitool.so" stubs/native/taipujnitool.c

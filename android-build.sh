#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run by pom.xml in generate-sources:
# unpack the AARs' classes, then let Debian's aapt make R and the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() {  # $1 = aar, $2 = class output dir; prints the aar's res dir and package when it has resources
    local aar=$1 out=$2 dir=$T/aar/x/$(basename "$1" .aar)
    rm -rf "$dir"; mkdir -p "$dir" "$out"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; fi
    for j in "$dir"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; fi; done
    if [ -s "$dir/R.txt" ]; then
        local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        echo "$dir/res $pkg"
    fi
    return 0
}

if [ "$1" = resources ]; then
    res=() pkgs=()
    for aar in $T/aar/main/*.aar; do
        line=$(unpack "$aar" $T/classes)
        if [ -n "$line" ]; then
            [ -d "${line% *}" ] && res+=(-S "${line% *}")
            pkgs+=("${line#* }")
        fi
    done
    for aar in $T/aar/all/*.aar; do   # test-only AARs, e.g. androidx.test:monitor
        [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes >/dev/null
    done
    mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
    extra=$(IFS=:; echo "${pkgs[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
        -I $FRAMEWORK --custom-package com.tech.dairycattle --extra-packages "$extra" \
        -J $T/generated-sources/r -F $T/resources.ap_
    cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.tech.dairycattle
PROPS
fi

#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aars, puts their classes on the classpath, and runs
# Debian's aapt once for the app and the support library: R in target/gen, target/resources.ap_,
# and the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/gen
mkdir -p $t/aar $t/gen $t/classes $t/test-classes/com/android/tools
res=() packages=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$OLDPWD/$a")
    if [ -f "$d/classes.jar" ]; then (cd $t/classes && jar xf "$OLDPWD/$d/classes.jar"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [[ $p == android.support.* && -d $d/res ]]; then res+=(-S "$d/res"); packages+=("$p"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.renbevia.litemap\n' \
    "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties

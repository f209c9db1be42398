#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and target/test-aars: their classes go to
# target/classes (test AARs to target/test-aar-classes), their resources to aapt. Debian's aapt
# then links src/main/res with every AAR's res/ into com.evtaza.app.R, each library's R and the
# resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/classes $t/test-aar-classes $t/generated-sources/r

unpack() { # aar, class folder
    local d=$t/aar/$(basename "$1" .aar)
    if [ ! -f "$d/.done" ]; then
        rm -rf "$d"; mkdir -p "$d"
        unzip -q -o "$1" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qq -o "$d/classes.jar" -x "META-INF/*" -d "$2" >/dev/null 2>&1 || true; fi
        # aapt 10 refuses <id name="..."/> in values files.
        if [ -d "$d/res" ]; then
            find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
        touch "$d/.done"
    fi
}

res=(); pkgs=()
for aar in $t/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $t/test-aar-classes; done
for aar in $t/aars/*.aar; do
    unpack "$aar" $t/classes
    d=$t/aar/$(basename "$aar" .aar)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        # androidx/cardview/R.java is in the first commit with its ids kept by res/values/public.xml.
        [ "$pkg" = "androidx.cardview" ] || pkgs+=("$pkg")
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I $fw -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_

mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.evtaza.app
PROPS

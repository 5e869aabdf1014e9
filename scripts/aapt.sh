#!/bin/sh
# Unpacks the androidx AARs, compiles the app's resources with Debian's aapt into R.java and
# target/resources.ap_, and tells Robolectric where the manifest and the resource apk are.
# Usage: scripts/aapt.sh AAR_DIR R_DIR TARGET_DIR (run from the project root by Maven).
set -e
aars=$1; r_dir=$2; target=$3
mkdir -p "$r_dir" "$target/classes" "$target/test-classes/com/android/tools"
res_args=""; packages=""
for scope in main test; do
    [ "$scope" = main ] && classes="$target/classes" || classes="$target/test-classes"
    for aar in "$aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$scope" = test ] && [ -e "$aars/main/$(basename "$aar")" ] && continue
        dir="$target/unpacked/$scope/$(basename "$aar" .aar)"
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$j" ] && (cd "$classes" && jar xf "$j")
        done
        [ "$scope" = main ] || continue
        if [ -d "$dir/res" ] && [ "$(ls -A "$dir/res")" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' \
                -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
            res_args="$res_args -S $dir/res"
        fi
        if [ -s "$dir/R.txt" ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            packages="${packages:+$packages:}$pkg"
        fi
    done
done
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res_args \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J "$r_dir" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dormeza.gateballscoreboard
PROPS

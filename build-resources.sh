#!/usr/bin/env bash
# Run by Maven in generate-sources, after the support library AARs are copied to target/aar.
# Puts the AARs' classes on the class paths, links the app's and the AARs' resources with
# Debian's aapt into target/app.ap_ with an R class for every package, and tells Robolectric
# where that linked package is.
set -eu
cd "$(dirname "$0")"
target=$PWD/target
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

resources=""
packages=""
for scope in compile test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target"/aar/"$scope"/*.aar; do
        dir=$unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
        done
        if [ "$scope" = compile ]; then
            [ -d "$dir/res" ] && resources="$resources -S $dir/res"
            packages="$packages$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"):"
        fi
    done
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resources \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mitabex.radhakrishnalivewallpaper
EOF

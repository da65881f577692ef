#!/bin/sh
# Puts the AndroidX AARs' classes on the class paths (target/classes; androidx.test's on the test
# path) and links src/main/res with their res/ by Debian's aapt: R.java for the app and each AAR
# package, and target/app.apk for Robolectric.
set -e
cd target
mkdir -p classes test-classes generated-sources/r
res="" packages=""
for file in aar/*.aar; do
    aar="${file%.aar}"
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    case "$aar" in aar/monitor|aar/espresso-*) dest=test-classes ;; *) dest=classes ;; esac
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$dest"
    # Debian's aapt reads ids only in the form <item type="id"/>.
    [ -d "$aar/res" ] && res="$res -S $aar/res" && find "$aar/res" -name '*.xml' \
        -exec sed -i 's/<id name=\("[^"]*"\)[^>]*>/<item type="id" name=\1\/>/g' {} +
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F app.apk --extra-packages "$packages"

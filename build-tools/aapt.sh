#!/bin/bash
# Compiles the app's resources together with those of its Android libraries into one resource
# apk for Robolectric, and generates R for the app and for each library package (library code
# reads its own R, e.g. androidx.customview.poolingcontainer.R$id). Debian's aapt links against
# Debian's framework-res.apk (Android 10), so two newer forms in library resources are adapted.
set -e
T=target
APP_PACKAGE=com.fenrevel.mobile
R_PACKAGE=com.fenrevel.mobile
# aapt reads ids only as <item type="id">.
sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' $T/aar/*/res/values*/*.xml 2>/dev/null || true
# android:lStar is newer than that framework; library styleables leave it out.
sed -i '/<attr name="android:lStar"[[:space:]]*\/>/d' $T/aar/*/res/values*/*.xml 2>/dev/null || true
mkdir -p $T/generated-sources/r
res=(); pkgs=()
for d in $T/aar/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && res+=(-S $d/res)
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package $R_PACKAGE --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
# Robolectric finds the manifest and the resource apk through this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" "$APP_PACKAGE" > $T/test-classes/com/android/tools/test_config.properties

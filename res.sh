#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies has put every AAR in target/aar/:
# puts each AAR's classes in target/classes, makes R and target/resources.apk with aapt, and tells
# Robolectric where the manifest and that apk are.
set -e
T=target; M=src/main; S=""; P=""
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n1)"
done
aapt package -f -m --auto-add-overlay -M $M/AndroidManifest.xml -S $M/res $S -A $M/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" \
  -J $T/generated-sources/r -F $T/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/$M/AndroidManifest.xml" "$PWD/$T/resources.apk" \
  > $T/test-classes/com/android/tools/test_config.properties

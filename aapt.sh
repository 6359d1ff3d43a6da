#!/bin/sh
# Unpacks the AARs' classes and links the resources: R.java for the app and each AAR, and target/resources.ap_ for Robolectric.
set -e
T=$(pwd)/target; mkdir -p $T/classes $T/aar-test $T/generated-sources/r $T/test-classes/com/android/tools
pkgs=""; res=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo $a)
  case $a in *monitor*|*espresso*) out=$T/aar-test;; *) out=$T/classes;; esac
  [ -f $d/classes.jar ] && (cd $out && unzip -qo $d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pkgs="$pkgs:$p"
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay $assets --extra-packages "${pkgs#:}" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
echo "android_custom_package=com.jh.nxrs.mi" >> $T/test-classes/com/android/tools/test_config.properties
echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml" >> $T/test-classes/com/android/tools/test_config.properties

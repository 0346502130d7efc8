#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes, test ones in target/test-classes) and compiles the resources with aapt.
set -e
T=target
rm -rf $T/aar $T/generated-sources/aapt && mkdir -p $T/aar $T/classes $T/test-classes $T/android $T/generated-sources/aapt
res=() pkgs=()
for kind in main test; do
  classes=$T/classes; [ $kind = test ] && classes=$T/test-classes
  for a in $T/aars/$kind/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $classes; done
    [ $kind = test ] && continue
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$d/res")
      pkgs+=($(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J $T/generated-sources/aapt -F $T/android/resources.ap_
rm $T/generated-sources/aapt/com/telrano/gif_yns/R.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=com.telrano.gif_yns
P

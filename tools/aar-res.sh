#!/usr/bin/env bash
# Run by the pom at generate-sources, with the build folder as its argument: puts the classes of the unpacked AARs on the class path (target/classes,
# target/test-classes), then has Debian's aapt make R for the app's packages and the AARs' packages from
# src/main/res merged with the AARs' res, and the resource package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The packages whose R the code uses; com.example.simdemo, com.cmcc.hysso.sdk and com.service.pushservice keep their own R.
APP_PACKAGES="cn.cj.pe com.lorbemex.huilife com.evrovan.harasssdk com.cmic.numberportable com.obletec.sdk.migureader
 com.obletec.mgreadsdkbase com.obletec.sdk.web com.obletec.migureadsdk com.obletec.miguread.shelf
 com.obletec.miguread.bookstore com.obletec.miguread.mine com.zendarel.video.components
 com.zendarel.video.mgsv_palyer_sdk com.evrerel.universalapp.common com.evrerel.universalapp.login
 com.calnenix.mobile.analytics"

mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
done
for jar in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
done
for jar in $T/aar-test/*/classes.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d $T/test-classes
done

packages=$APP_PACKAGES
res_args=(-S src/main/res)
for dir in $T/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=" $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" -I $FRAMEWORK \
  --extra-packages "$(echo $packages | tr ' ' ':')" \
  -J $T/generated-sources/r -F $T/resources.ap_
# The app's package keeps its own Manifest class (src/main/java/com/valvalio/ech/woxin/Manifest.java).
rm -f $T/generated-sources/r/com/valvalio/ech/woxin/Manifest.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.valvalio.ech.woxin
PROPS

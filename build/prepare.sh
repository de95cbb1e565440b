#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): unpacks the AARs that Maven copied to target/aar-*,
# builds R and the resource package with Debian's aapt, writes Robolectric's test_config.properties,
# and makes the feedback replacement's key pair and trust store (stubs/feedback).
set -euo pipefail
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() { # $1: folder of .aar files, $2: where their classes go
    for a in "$1"/*.aar; do
        n=$(basename "$a" .aar)
        unzip -qo "$a" -d $t/aar/$n
        if [ -f $t/aar/$n/classes.jar ]; then unzip -qo $t/aar/$n/classes.jar -d "$2" -x 'META-INF/*'; fi
    done
}
unpack $t/aar-main $t/classes
unpack $t/aar-test $t/test-classes

res=(); pkgs=()
for d in $t/aar-main/*.aar; do
    d=$t/aar/$(basename "$d" .aar)
    if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
        res+=(-S $d/res)
        pkgs+=("$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets \
    -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=in.meltetor.aiuto
PROPS

if [ ! -f $t/feedback-trust.p12 ]; then
    keytool -genkeypair -alias feedback -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=feedback.example -ext san=dns:feedback.example \
        -keystore $t/feedback-key.p12 -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias feedback -keystore $t/feedback-key.p12 -storepass changeit -file $t/feedback.cer
    keytool -importcert -noprompt -alias feedback -file $t/feedback.cer \
        -keystore $t/feedback-trust.p12 -storetype PKCS12 -storepass changeit
fi

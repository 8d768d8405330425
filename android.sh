#!/usr/bin/env bash
# Run by the pom: android.sh <local Maven repo>. Puts the classes of the AARs in aars.txt on the
# class path ("test" lines: the tests'), packs the resources with aapt and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
repo=$1 t=target/android
inputs="aars.txt android.sh src/main/AndroidManifest.xml src/main/res src/main/java/de/gardano/hardfm/R.java"
if [ -f $t/done ] && [ -z "$(find $inputs -newer $t/done)" ]; then exit 0; fi
rm -rf $t && mkdir -p $t/res $t/r target/classes target/test-classes/com/android/tools

aar() { # group:artifact:version -> the AAR in the local repository
  IFS=: read -r g a v <<< "$1"
  echo "$repo/${g//.//}/$a/$v/$a-$v.aar"
}
for gav in $(sed 's/^test //' aars.txt); do
  [ -f "$(aar "$gav")" ] && continue
  sed 's/^test //' aars.txt | awk -F: 'BEGIN { print "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>" }
    { printf "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n", $1, $2, $3 }
    END { print "</dependencies></project>" }' > $t/pom.xml
  mvn -B -q -f $t/pom.xml -Dmaven.repo.local="$repo" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve
  break
done

packages="" resources=""
while read -r line; do
  gav=${line#test } x=$t/aar/${line//[: ]/_} classes=target/classes
  [ "$gav" != "$line" ] && classes=target/test-classes
  mkdir -p $x && unzip -q -o "$(aar "$gav")" -d $x
  for jar in $x/classes.jar $x/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $classes
  done
  [ $classes = target/classes ] || continue
  [ -d $x/res ] && resources="$resources -S $x/res"
  [ -s $x/R.txt ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)"
done < aars.txt

# aapt1 reads neither <id name=".."/> nor android:lStar (API 31, newer than Debian's framework).
find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
  -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +

# The app's resources keep the ids that its own R.java names.
cp -r src/main/res $t/app
awk '/static final class/ { type = $5 }
  /public static int/ { name = $4; if (type == "style") gsub("_", ".", name)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, substr($6, 1, 10) }
  BEGIN { print "<resources>" } END { print "</resources>" }' \
  src/main/java/de/gardano/hardfm/R.java > $t/app/values/public.xml

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $t/app $resources \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J $t/r \
  --extra-packages "${packages#:}"
find $t/r -name R.java ! -path '*/de/gardano/hardfm/*' -print0 | xargs -0 javac -nowarn -d target/classes

cat > target/test-classes/com/android/tools/test_config.properties <<EOF2
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=de.gardano.hardfm
EOF2
touch $t/done

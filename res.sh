#!/bin/sh
# Run by Maven: unpacks the AARs, links all resources with aapt2, writes R and Robolectric's config.
set -e
T=$PWD/target G=$PWD/target/generated-sources/r L=
rm -rf $T/aar $G $T/app.apk && mkdir -p $T/aar $G $T/classes/com/android/tools
for a in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aar/$(basename $a .aar) && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $T/classes; fi; done
  if [ -d $d/res ]; then aapt2 compile --dir $d/res -o $d/res.zip; L="$L -R $d/res.zip"; fi
done
aapt2 compile --dir src/main/res -o $T/app-res.zip
aapt2 link -o $T/app.apk -I $T/android-all.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  $L -R $T/app-res.zip --java $G --output-text-symbols $T/R.txt
for d in $T/aar/*; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -s $d/R.txt ] && [ ! -f $G/$(echo $p | tr . /)/R.java ] || continue
  mkdir -p $G/$(echo $p | tr . /)
  awk -v p=$p 'NR==FNR { k=$2" "$3; $1=$2=$3=""; v[k]=substr($0,4); next }
    FNR==1 { print "package " p "; public final class R {" }
    !(($2" "$3) in v) { next }
    $2!=c { if (c) print "}"; c=$2; print "public static final class " c " {" }
    { print "public static " $1 " " $3 " = " v[$2" "$3] ";" }
    END { if (c) print "}"; print "}" }' $T/R.txt $d/R.txt > $G/$(echo $p | tr . /)/R.java
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.my.sweetydollar\n' \
  $PWD/src/main/AndroidManifest.xml $T/app.apk > $T/classes/com/android/tools/test_config.properties

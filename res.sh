#!/bin/bash
# Run by the pom: unpacks the AARs that it copied to target/aar into target/classes, packs the
# resources of the app and of every AAR into target/res.apk with Debian's aapt, and compiles the
# libraries' R classes. The app's own R is the committed R.java.
set -e
cd target
rm -rf aar-x r && mkdir aar-x r
for a in aar/*.aar; do
  d=aar-x/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  if [ -d $d/res ]; then
    find $d/res -path '*values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
    res="$res -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages ${packages#:} -I /usr/share/android-framework-res/framework-res.apk -J r -F res.apk
rm r/com/soldavia/weddinghashtaggenerator/R.java
javac -nowarn -d classes $(find r -name R.java)

#!/bin/sh
# Builds the app and runs its test.
set -e
C=node_modules/@capacitor/android/capacitor/src/main
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/dep
R= P= L=
for a in target/dep/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d target/classes
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && R="$R $d/res"
done
for r in $R $C/res src/main/res; do
  z=target/res$(echo $r | tr / _).zip; aapt2 compile --dir $r -o $z; L="$L -R $z"
done
aapt2 link -o target/app.apk -I target/dep/android-all-*.jar --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay -A src/main/assets -A $C/assets --java target/r \
  --custom-package com.getcapacitor.android --extra-packages ${P#:} $L
javac -d target/classes -cp "target/classes:target/dep/*" $(find $C/java target/r -name '*.java')
mvn test -Dmaven.compiler.source=17 -Dmaven.compiler.target=17

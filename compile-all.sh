#!/bin/sh
# Compiles every file of src/main/java and stubs/ (the pom's excludes ignored) and prints the
# errors left per folder; files with errors go to $O/files.txt, the messages to $O/errors.txt.
set -eu
O=${O:-target/compile-all}
[ -f target/cp.txt ] || mvn -q -B generate-sources dependency:build-classpath \
  -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile
rm -rf $O; mkdir -p $O/classes $O/r
RES=""; for d in target/aar/*/res; do [ -n "$(ls -A $d 2>/dev/null)" ] && RES="$RES -S $d"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $O/r > $O/aapt.txt 2>&1 || { cat $O/aapt.txt; exit 1; }
rm -f $O/r/com/tencent/tmgp/omawc/Manifest.java
find src/main/java stubs $O/r -name '*.java' > $O/sources.txt
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d $O/classes \
  -cp "target/classes:$(cat target/cp.txt)" @$O/sources.txt > $O/errors.txt 2>&1 || true
grep -E '^[^ ]+\.java:[0-9]+: error' $O/errors.txt | cut -d: -f1 > $O/lines.txt || true
echo "errors per folder:"
sed -E 's#^(src/main/java|stubs)/##; s#^com/tencent/tmgp/omawc/##; s#[^/]*$##' $O/lines.txt | sort | uniq -c | sort -rn
sort -u $O/lines.txt > $O/files.txt
echo "total: $(wc -l < $O/lines.txt) errors in $(wc -l < $O/files.txt) files"

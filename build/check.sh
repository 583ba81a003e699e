#!/usr/bin/env bash
# Compiles what the build would compile, plus the first-commit files named in the given lists,
# into a private folder, so that work in progress can be checked without Maven.
# Usage: build/check.sh NAME [LIST...]   (each LIST holds paths under src/main/java, one a line)
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
name=$1; shift
out=/tmp/check-$name
rm -rf "$out"; mkdir -p "$out/classes" "$out/r"
cd "$base"
[ -f target/cp.txt ] || mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
res_args=(-S src/main/res)
for d in target/aar-unpacked/*/res; do case "$d" in */support-*) continue;; esac; [ -n "$(ls -A "$d" 2>/dev/null)" ] && res_args+=(-S "$d"); done
pk=$(for m in target/aar-unpacked/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n1; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$out/r" -M src/main/AndroidManifest.xml "${res_args[@]}" \
  --extra-packages "$pk:com.obrobex.share_lib:com.cylalor.permissionguide" \
  -I /usr/share/android-framework-res/framework-res.apk >"$out/aapt.log" 2>&1 || { cat "$out/aapt.log"; echo "AAPT FAILED"; exit 1; }
jars=$(ls target/aar-unpacked/*/classes.jar target/aar-unpacked/*/libs/*.jar 2>/dev/null | paste -sd: -)
python3 - "$@" > "$out/files.txt" <<'PY'
import os,re,sys
pom=open('pom.xml').read()
ex=set(re.findall(r'<exclude>([^<]+)</exclude>',pom))
for lst in sys.argv[1:]:
    for l in open(lst):
        ex.discard(l.strip())
for root in ('src/main/java','stubs'):
    for d,_,fs in os.walk(root):
        for f in fs:
            p=os.path.join(d,f)
            if f.endswith('.java') and (root=='stubs' or os.path.relpath(p,root) not in ex):
                print(p)
PY
javac -proc:none -nowarn -Xmaxerrs 10000 -encoding UTF-8 -d "$out/classes" \
  -cp "$(cat target/cp.txt):$jars" -sourcepath "src/main/java:stubs:$out/r" @"$out/files.txt" 2>&1 | grep -v '^Note:' | tee "$out/javac.log" | tail -n 200
grep -q ' error' "$out/javac.log" && echo "COMPILE FAILED ($(grep -c 'error:' "$out/javac.log") errors, see $out/javac.log)" || echo "COMPILE OK"

#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and makes the R classes of the app and of every AAR with Debian's aapt.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
unpacked="$target/aar-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=(com.obrobex.share_lib com.cylalor.permissionguide)
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  stamp="$target/classes/.aar-$name"
  if [ ! -f "$stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # The old support library is there for compiling Glide 3 only: its classes never replace
    # AndroidX's, and its resources stay out.
    case "$name" in support-*) overwrite=-n;; *) overwrite=-o;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q $overwrite "$jar" -d "$target/classes"
    done
    touch "$stamp"
  fi
  case "$name" in support-*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"

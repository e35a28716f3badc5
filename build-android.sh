#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars, links the
# app's resources with every AAR's res/ through Debian's aapt (R.java and target/resources.ap_), and
# compiles the MakSekure stand-in (stubs/maksekure) into target/native.
#   bash build-android.sh <target dir> <framework-res.apk> <java.home>
set -euo pipefail
target=$1; framework=$2; javahome=$3
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"
rm -rf "$target/aar"
res_args=(); packages=()
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  case "$aar" in
    */aars/test/*) dest="$target/test-classes" ;;
    *) dest="$target/classes"
       if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
       packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
  esac
  # unzip exits 11 for a classes.jar with nothing but META-INF (support-v4 is only a bundle).
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$extra"
gcc -shared -fPIC -O2 -I"$javahome/include" -I"$javahome/include/linux" \
  stubs/maksekure/MakSekure.c -o "$target/native/libMakSekure.so"

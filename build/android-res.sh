#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aar/{main,test}
# into something javac and Robolectric can use, then runs aapt.
#
#   android-res.sh <basedir> <build-dir> <aapt> <framework-res.apk>
#
# 1. every main AAR's classes.jar (and libs/*.jar) is extracted into target/classes,
#    every test AAR's (androidx.test:monitor, ...) into target/test-classes:
#    both directories are on Maven's compile/test class paths already.
# 2. aapt compiles src/main/res + every AAR's res/ against framework-res.apk into
#    target/resources.ap_ (binary resources for Robolectric) and writes R.java for
#    the app package and for each AAR package (--extra-packages) into
#    target/generated-sources/r (added as a source root by exec-maven-plugin).
set -euo pipefail

base=$1
target=$2
aapt=$3
framework=$4

aar_main=$target/aar/main
aar_test=$target/aar/test
work=$target/aar/unpacked
gen=$target/generated-sources/r
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

[ -f "$framework" ] || { echo "android-res.sh: $framework not found (apt-get install -y android-framework-res)" >&2; exit 1; }
command -v "$aapt" >/dev/null || { echo "android-res.sh: $aapt not found (apt-get install -y aapt)" >&2; exit 1; }

# unzip_to <zip> <dir> (JDK's jar tool when unzip is missing)
unzip_to() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$(realpath "$1")")
  fi
}

# explode <aar-dir> <classes-dir> <list>: unpacks each AAR into target/aar/unpacked/<name>,
# extracts its classes.jar and libs/*.jar into <classes-dir>, lists the unpacked dirs in <list>
explode() {
  local aar dir jar
  : > "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip_to "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_to "$jar" "$2"; fi
    done
    echo "$dir" >> "$3"
  done
}

explode "$aar_main" "$target/classes" "$work/main.list"
explode "$aar_test" "$target/test-classes" "$work/test.list"

res_args=()
packages=()
while IFS= read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # an R class for every library package, unless its R.txt says it has no resources at all
  if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done < "$work/main.list"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$gen"
mkdir -p "$gen"
"$aapt" package -f -m \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  --auto-add-overlay \
  --extra-packages "$extra" \
  -I "$framework" \
  -J "$gen" \
  -F "$target/resources.ap_"

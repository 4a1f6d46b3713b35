#!/usr/bin/env bash
# Run by the pom in generate-sources: unzips each AAR that maven-dependency-plugin copied into
# target/aars, puts its classes into target/classes and runs Debian's aapt over the app's and the
# libraries' resources, making R (for the app and every library package) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r src/main/assets
res=()
packages=''
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d target/classes; fi
    done
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    packages=$packages${packages:+:}$package
    # androidx resources clash with support 28's attributes of the same names: their packages
    # still get an R, from the support resources.
    case $(basename "$dir") in
        androidx.*) ;;
        *) if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi ;;
    esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -S src/main/res "${res[@]}" --extra-packages "$packages" \
    -J target/generated-sources/r -F target/resources.ap_
# The committed Manifest.java is kept; aapt's copies would duplicate it.
find target/generated-sources/r -name Manifest.java -delete

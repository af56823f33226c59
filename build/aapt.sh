#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to <build>/libs, puts each AAR's classes on the
# class path (the classes folder), and makes the R classes of the app and of each library, and the
# resource package that Robolectric loads, with Debian's aapt.
# Arguments: project folder, build folder, framework-res.apk, classes folder.
set -euo pipefail
base=$1
out=$2
framework=$3
classes=$4
unpack() { # archive, folder
	if [ ! -d "$2" ]; then
		mkdir -p "$2"
		(cd "$2" && jar xf "$1")
	fi
}
mkdir -p "$classes"
for aar in "$out"/libs/*.aar; do
	dir="$out/aars/$(basename "$aar" .aar)"
	[ -d "$dir" ] && continue
	unpack "$aar" "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		if [ -f "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
	done
	rm -rf "$classes/META-INF"
done
for apklib in "$out"/libs/*.apklib; do
	unpack "$apklib" "$out/apklib"
done
res=(-S "$base/src/main/res")
packages=()
for lib in "$out"/aars/*/ "$out"/apklib/; do
	[ -d "$lib/res" ] && res+=(-S "$lib/res")
	if [ -f "$lib/AndroidManifest.xml" ]; then
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
	fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
	--extra-packages "$extra" -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"

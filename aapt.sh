#!/bin/sh
# Run by the build at generate-sources. Unpacks each AAR that the build copied into target/aar
# (its classes onto the class path, main ones into target/classes, test ones into
# target/test-classes), makes R with Debian's aapt from the app's res/ and the main AARs' res/,
# and tells Robolectric where the manifest and the resources apk are.
set -e
cd "$(dirname "$0")"
top=$(pwd)
t=$top/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res="-S src/main/res"
packages=""
for aar in "$t"/aar/all/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$t/aar/unpacked/$name
	rm -rf "$dir" && mkdir -p "$dir"
	unzip -q -o "$aar" -d "$dir"
	if [ -f "$t/aar/main/$name.aar" ]; then
		classes=$t/classes
		[ -d "$dir/res" ] && res="$res -S $dir/res"
		package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
		packages="$packages${packages:+:}$package"
	else
		classes=$t/test-classes
	fi
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "$packages" \
	-J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.prirovel.maherzain
PROPERTIES

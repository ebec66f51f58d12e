#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aar: classes.jar into $1/classes (where
# javac and surefire see it), res/ beside it. Then aapt builds R for the app and each library package,
# and the resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res") packages=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
# The attendance server's stand-in (stubs/attendance) serves HTTPS for attendance.example on this
# machine: the test JVM resolves that name through this hosts file and trusts this key.
echo "127.0.0.1 attendance.example" > "$target/hosts"
[ -f "$target/attendance.p12" ] || keytool -genkeypair -alias attendance -keyalg RSA -validity 3650 \
  -dname CN=attendance.example -ext san=dns:attendance.example -storetype PKCS12 \
  -keystore "$target/attendance.p12" -storepass attendance -keypass attendance 2>/dev/null

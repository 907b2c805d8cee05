# build_android's script, fed to Termux's bash: bash -s -- <project dir> <gradle task> <compile sdk, 0 = detect> <accept sdk licenses>
set -eu
project="$1"; task="$2"; sdk="$3"; accept="$4"
out="$project/quadavia-build"
mkdir -p "$out"
exec > >(tee "$out/build.log") 2>&1

[ -f "$project/gradlew" ] || { echo "No Gradle wrapper (gradlew) in $project."; exit 2; }
command -v java >/dev/null || pkg install -y openjdk-17
# Gradle's downloaded aapt2 is x86; Termux has a native one.
command -v aapt2 >/dev/null || pkg install -y aapt2
command -v sdkmanager >/dev/null || pkg install -y android-sdk-cmdline-tools || true

# Shared storage is mounted noexec, so the build runs from a copy in Termux's home.
work="$HOME/.cache/quadavia/build/$(basename "$project")"
mkdir -p "$work"
cp -a "$project/." "$work/"
rm -rf "$work/quadavia-build"
cd "$work"

export ANDROID_HOME="${ANDROID_HOME:-$HOME/android-sdk}"
export ANDROID_SDK_ROOT="$ANDROID_HOME"
if [ "$sdk" = 0 ]; then
  sdk=$(grep -rhoE 'compileSdk(Version)?[ =(]*[0-9]+' --include='*.gradle' --include='*.gradle.kts' . | grep -oE '[0-9]+$' | head -n 1 || true)
fi
if [ -n "$sdk" ] && [ ! -d "$ANDROID_HOME/platforms/android-$sdk" ] && command -v sdkmanager >/dev/null; then
  [ "$accept" = true ] && yes | sdkmanager --sdk_root="$ANDROID_HOME" --licenses >/dev/null || true
  sdkmanager --sdk_root="$ANDROID_HOME" "platforms;android-$sdk" "build-tools;$sdk.0.0"
fi
echo "sdk.dir=$ANDROID_HOME" > local.properties

chmod +x gradlew
./gradlew --no-daemon "$task" -Pandroid.aapt2FromMavenOverride="$(command -v aapt2)"

find . -path '*/build/outputs/*' \( -name '*.apk' -o -name '*.aab' \) -exec cp {} "$out/" \;
echo "Outputs copied to $out:"
ls -1 "$out"

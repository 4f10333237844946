#!/usr/bin/env bash
# Android preparation, run by exec-maven-plugin in generate-sources (after dependency:copy put
# every aar in target/aars/ in initialize).  Args: <basedir> <project.build.directory> <left-out list>
#  -. src/main/java -> target/src-main (the compilers' source root), less the pom's leftOut list
#  0. each target/aars/<a>-<v>.aar is unzipped to target/aars/<a>-<v>/; test-only aars
#     (target/test-aars: Robolectric's androidx.test deps) -> classes into target/test-classes
#  1. aar classes.jar + libs/*.jar  -> target/classes  (compile AND test classpath; see RECIPE.md:
#     system-scope deps on files under target/ cannot resolve in a single mvn run)
#  2. aar res/ copied to target/android/res/<aar>/, with ONE filter for aapt v1:
#        <id name="x"/>  ->  <item type="id" name="x"/>     (aapt2-only spelling, same meaning)
#  3. aapt-shim.apk: compile-time-only "android" package adding android:attr/lStar (API 31) and
#     foregroundServiceType's flag specialUse (API 34); included ahead of the framework, so its
#     definitions win
#  4. aapt v1: R.java for the app + every library whose bytecode uses its own R, and resources.ap_
set -eu
shopt -s nullglob
base=$1; out=$2; leftOut=${3:-}
aars=$out/aars; work=$out/android; gen=$out/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$work" "$gen"; mkdir -p "$work/res" "$work/assets" "$gen" "$out/classes"

rm -rf "$out/src-main"; cp -r "$base/src/main/java" "$out/src-main"
(cd "$out/src-main" && for p in $leftOut; do rm -rf $p; done)

for f in "$aars"/*.aar; do rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; done
mkdir -p "$out/test-classes"
for f in "$out"/test-aars/*.aar; do unzip -p "$f" classes.jar > "$out/test-aars/tmp.jar"; unzip -qo "$out/test-aars/tmp.jar" -d "$out/test-classes"; done
rm -f "$out/test-aars/tmp.jar"

res=(-S "$base/src/main/res")          # app first: leftmost -S wins
pkgs=(app.applock)                     # extra package the app code imports R from
for d in "$aars"/*/; do
  a=$(basename "$d")
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi   # keeps META-INF/*.kotlin_module
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$work/res/$a"
    grep -rlZ --include='*.xml' '<id ' "$work/res/$a" |
      xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$work/res/$a")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aq "${pkg//.//}/R\\$"; then pkgs+=("$pkg"); fi
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$work/assets/"

aapt package -f -x -M "$base/android/aapt-shim/AndroidManifest.xml" -S "$base/android/aapt-shim/res" \
  -F "$work/aapt-shim.apk"

set +e
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$work/aapt-shim.apk" -I "$fw" \
  -J "$gen" -F "$work/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" > "$work/aapt.log" 2>&1
rc=$?
set -e
# benign: the API-29 framework's attr table is shorter than the shim's (lStar is index 1607)
grep -v -e 'is beyond type entryCount' -e 'entry count inconsistent' -e '^$' "$work/aapt.log" || true
[ $rc -eq 0 ] || { echo "aapt failed ($rc)" >&2; exit $rc; }
# aapt v1 puts the whole table, with javadoc, in every R.java (~1.3 MB each); dropping the
# javadoc cuts the sources ~5x and javac+kotlinc time noticeably
find "$gen" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/\n##gs' {} +
echo "aapt: ${#pkgs[@]} R packages, $(( ${#res[@]} / 2 )) res dirs -> $work/resources.ap_"

#!/usr/bin/env bash
# Runs from the pom (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin:build-classpath
# listed the .aar files Maven resolved, in resolution order, in $AAR_DIR/main-aars.txt and test-aars.txt.
set -euo pipefail
: "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${BASEDIR:?}" "${BUILD_DIR:?}" "${AAR_DIR:?}" "${M2_REPO:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"
GEN="$BUILD_DIR/generated-sources/r"
OUT="$BUILD_DIR/android"
APK="$OUT/resources.ap_"
CFG_DIR="$BUILD_DIR/generated-test-resources/robolectric/com/android/tools"

command -v "$AAPT" >/dev/null || { echo "aapt not found ($AAPT): apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$GEN" "$OUT" "$CFG_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR"

unzip_to() { # $1 = zip file, $2 = destination directory
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# Unzip each AAR listed (':'-separated, Maven's order) in file $1 into $AAR_DIR/<groupId>_<artifactId>/
# and put those directories, in that order, into the array named $2.
unpack_aars() {
  local f rel d
  local -a files
  local -n dirs=$2
  dirs=()
  [ -s "$1" ] || return 0
  mapfile -t files < <(tr ":" "\n" < "$1")   # the list has no trailing newline: plain `read` would fail under set -e
  for f in "${files[@]}"; do
    [ -n "$f" ] || continue
    rel=${f#"$M2_REPO"/}; rel=$(dirname "$(dirname "$rel")")    # group/path/artifactId
    d="$AAR_DIR/$(dirname "$rel" | tr / .)_$(basename "$rel")"
    if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip_to "$f" "$d"; touch "$d/.unpacked"
    fi
    dirs+=("$d")
  done
}
unpack_aars "$AAR_DIR/main-aars.txt" aar_dirs
unpack_aars "$AAR_DIR/test-aars.txt" test_aar_dirs

# Classes: classes.jar (+ libs/*.jar) of each AAR -> target/classes; test-only AARs -> target/test-classes.
unpack_classes() { # $1 = aar dir, $2 = destination
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    if [ ! -f "$2/.aar-classes/$(basename "$1")" ] || [ "$j" -nt "$2/.aar-classes/$(basename "$1")" ]; then
      unzip_to "$j" "$2"
    fi
  done
  mkdir -p "$2/.aar-classes"; touch "$2/.aar-classes/$(basename "$1")"
}
for d in "${aar_dirs[@]}"; do unpack_classes "$d" "$CLASSES_DIR"; done
for d in "${test_aar_dirs[@]}"; do unpack_classes "$d" "$TEST_CLASSES_DIR"; done
rm -rf "$CLASSES_DIR/META-INF/MANIFEST.MF" "$TEST_CLASSES_DIR/META-INF/MANIFEST.MF"

# Resources: app first (first -S wins in aapt v1), then each AAR that has res/.
# --extra-packages: every AAR with a non-empty R.txt gets an R class in its own package.
s_args=(-S "$RES")
extra=()
for d in "${aar_dirs[@]}"; do
  [ -d "$d/res" ] && s_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [[ " ${extra[*]} " != *" $p "* ]] && extra+=("$p")   # two AARs may share a package
  fi
done
a_args=()
[ -d "$ASSETS" ] && a_args=(-A "$ASSETS")
extra_csv=$(IFS=:; echo "${extra[*]}")

# Skip aapt when nothing changed since the last run.
stamp="$OUT/.aapt-stamp"
if [ -f "$stamp" ] && [ -f "$APK" ] && [ "$(cat "$stamp")" = "${s_args[*]} $extra_csv" ] \
   && [ -n "$(find "$GEN" -name R.java -print -quit)" ] \
   && [ -z "$(find "$MANIFEST" "$RES" ${a_args[1]:+"$ASSETS"} -newer "$APK" -print -quit)" ]; then
  :
else
  rm -rf "$GEN"; mkdir -p "$GEN"
  set -x
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" \
    "${s_args[@]}" "${a_args[@]}" \
    --extra-packages "$extra_csv" \
    -J "$GEN" -F "$APK"
  { set +x; } 2>/dev/null
  echo "${s_args[*]} $extra_csv" > "$stamp"
fi

# Robolectric reads this from the test class path.
cat > "$CFG_DIR/test_config.properties" <<CFG
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$APK
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
CFG

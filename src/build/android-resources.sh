#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project's base directory.
# In:  target/aars/*.aar, target/aars-test/*.aar (maven-dependency-plugin:copy-dependencies)
# Out: classes.jar + libs/*.jar of each AAR unpacked into target/classes (test AARs: target/test-classes);
#      R.java for the app and for every AAR's package in target/generated-sources/r;
#      target/resources.ap_ (binary resources, manifest, assets) that Robolectric loads.
set -euo pipefail
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target
command -v "$AAPT" >/dev/null && [ -f "$FRAMEWORK_RES" ] \
  || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }

fixup() {   # make newer AARs' resources digestible for aapt 1 + API-29 framework-res (AAPT_FIXUPS=0: off)
  [ -d "$1/res" ] && [ "${AAPT_FIXUPS:-1}" = 1 ] || return 0
  # resource folders for API 30+ use attributes the API-29 framework lacks: drop them
  find "$1/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  # aapt2's short <id name="x"/> -> <item type="id" name="x"/>
  { grep -rlZ --include='*.xml' '<id ' "$1/res" || true; } \
    | xargs -0r sed -i 's#<id \([^>]*\)/>#<item type="id" \1/>#g'
  # android:lStar (API 31) in a declare-styleable -> own attr "android_lStar": the R field
  # ColorStateListItem_android_lStar that androidx.core's classes read keeps existing
  { grep -rlZ --include='*.xml' 'android:lStar' "$1/res" || true; } \
    | xargs -0r sed -i 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
  # a format on an android: attr in a declare-styleable ("already defined" for aapt 1)
  { grep -rlZ --include='values*.xml' 'name="android:' "$1/res" || true; } \
    | xargs -0r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  # forward references to ids defined further down the same file: "@id/x" -> "@+id/x"
  { grep -rlZ --include='*.xml' '"@id/' "$1/res" || true; } | xargs -0r sed -i 's#"@id/#"@+id/#g'
}

unpack() {   # $1 = folder of .aar files, $2 = where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    fixup "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack "$T/aars" "$T/classes"
unpack "$T/aars-test" "$T/test-classes"

res=() pkgs=()
for d in "$T"/aars/*/; do
  if [ -d "${d}res" ]; then res+=(-S "${d}res"); fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

mkdir -p "$T/generated-sources/r"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -I "$FRAMEWORK_RES" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" \
  -A src/main/assets \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

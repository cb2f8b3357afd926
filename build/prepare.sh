#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path (target/classes) and links the app's and the
# AARs' resources with Debian's aapt into R.java and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target; aars=$out/aar; res=$out/aar-res; gen=$out/generated-sources/r
rm -rf "$aars" "$res" "$gen"; mkdir -p "$out/classes" "$aars" "$res" "$gen"
for f in "$out"/aar-files/*.aar; do unzip -qo "$f" -d "$aars/$(basename "$f" .aar)"; done
args=(); pkgs=(com.melmeza.library.datepager com.melmeza.library.neetcalendarview)
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
    cp -r "$dir"res "$res/$name"
    # aapt v1 knows neither the <id> tag nor android:lStar (API 31).
    find "$res/$name" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    args+=(-S "$res/$name")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

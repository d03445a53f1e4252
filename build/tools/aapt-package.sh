#!/usr/bin/env bash
# aapt-package.sh MANIFEST APP_RES AARS_DIR GEN_DIR OUT_AP EXTRA_PACKAGES
# Runs Debian's aapt (v1) over the app's res + every unpacked AAR's res/ (as overlays):
#  - R.java for the app package, for every AAR package that has resources and for EXTRA_PACKAGES (':'-separated)
#  - OUT_AP: the resource apk (resources.arsc + compiled res + assets + binary manifest) for Robolectric.
set -euo pipefail
manifest=$1 appres=$2 aars=$3 gen=$4 out=$5 own=$6
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
args=(); pkgs=()
shopt -s nullglob
for d in "$aars"/*/; do
  d=${d%/}
  [ -d "$d/res" ] || continue
  # AndroidX resources clash with the support library's (same attrs, other formats): only WorkManager's go in
  case $(basename "$d") in androidx.work.*) ;; androidx.*) continue ;; esac
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# the assets beside the manifest go into the apk too (Robolectric reads them from it)
[ -d "$(dirname "$manifest")/assets" ] && args+=(-A "$(dirname "$manifest")/assets")
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$out")"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$appres" "${args[@]}" \
  -I "$FRAMEWORK" -J "$gen" -F "$out" --extra-packages "$own${extra:+:$extra}"

#!/usr/bin/env bash
# Links every source file of src/main/java into <out> except those listed in <excluded> (one path per
# line, relative to src/main/java); kotlinc and javac compile <out>. The list shrinks as files come in.
set -euo pipefail
SRC="$1"; OUT="$2"; EXCLUDED="$3"
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$SRC"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort > "$OUT.all"
printf '%s\n' "$EXCLUDED" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//' | grep -v '^$' | sort -u > "$OUT.excluded" || true
comm -23 "$OUT.all" "$OUT.excluded" | while read -r f; do
  mkdir -p "$OUT/$(dirname "$f")"; ln -s "$SRC/$f" "$OUT/$f"
done
echo "source-tree: $(comm -23 "$OUT.all" "$OUT.excluded" | wc -l) of $(wc -l < "$OUT.all") source files in the build"

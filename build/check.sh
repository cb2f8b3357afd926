#!/usr/bin/env bash
# Compile-checks the given source files against the libraries, R and the other sources (pulled in
# through -sourcepath) into a throw-away directory. Needs one `mvn generate-sources` run first.
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
tmp=$(mktemp -d)
javac -Xprefer:source -nowarn -Xmaxerrs 100000 -proc:none -encoding UTF-8 -d "$tmp" -cp "target/classes:$(cat target/cp.txt)" \
  -sourcepath src/main/java:stubs/java:target/generated-sources/r "$@" 2>&1 | grep -v '^Note:'
rm -rf "$tmp"

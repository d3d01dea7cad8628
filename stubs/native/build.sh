#!/bin/sh
# Builds each native stand-in in this folder (NAME.c) into OUT/libNAME.so with gcc.
# Usage: build.sh JAVA_HOME OUT
set -e
jdk=$1; out=$2
mkdir -p "$out"
for c in "$(dirname "$0")"/*.c; do
    name=$(basename "$c" .c)
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$c"
done

#!/bin/sh
# Builds the bundled databases res/raw/food.db and res/raw/reginrelatedinfo.db from the SQL
# text beside this script. Usage: build-dbs.sh <output res dir>, e.g. target/generated-res
set -e
out="${1:?usage: build-dbs.sh <output res dir>}"
src="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out/raw"
for name in food reginrelatedinfo; do
    rm -f "$out/raw/$name.db" "$out/raw/$name.db-journal"
    sqlite3 -bail "$out/raw/$name.db" < "$src/$name.sql"
done

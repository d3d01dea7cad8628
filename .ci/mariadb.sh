#!/usr/bin/env bash
# Starts or stops the private MariaDB that stands in for SQL Server, and loads the schema.
#   .ci/mariadb.sh start   install mariadb-server if missing, start mariadbd on 127.0.0.1:$DB_PORT
#   .ci/mariadb.sh load    (re)create the databases and load src/main/sql/*.sql in order
#   .ci/mariadb.sh stop
set -euo pipefail
cd "$(dirname "$0")/.."
DB_DIR=${DB_DIR:-/tmp/zendano-mariadb}
DB_PORT=${DB_PORT:-3307}
SOCK=$DB_DIR/mysqld.sock
client() { mariadb --socket="$SOCK" -uroot "$@"; }
case "${1:-}" in
start)
    if ! command -v mariadbd >/dev/null; then
        apt-get update -qq
        DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
    fi
    if [ ! -d "$DB_DIR/data/mysql" ]; then
        mkdir -p "$DB_DIR/data"
        mariadb-install-db --no-defaults --user=root --datadir="$DB_DIR/data" \
            --auth-root-authentication-method=normal >/dev/null
    fi
    mariadbd --no-defaults --user=root --datadir="$DB_DIR/data" --socket="$SOCK" \
        --pid-file="$DB_DIR/mysqld.pid" --bind-address=127.0.0.1 --port="$DB_PORT" \
        --lower-case-table-names=1 --log-bin-trust-function-creators=1 \
        --log-error="$DB_DIR/error.log" &
    for _ in $(seq 60); do client -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
    client -e "CREATE USER IF NOT EXISTS 'sa'@'127.0.0.1' IDENTIFIED BY 'sa';
               GRANT ALL ON *.* TO 'sa'@'127.0.0.1' WITH GRANT OPTION;"
    ;;
load)
    client -e "DROP DATABASE IF EXISTS inas; DROP DATABASE IF EXISTS dbo;
               DROP DATABASE IF EXISTS ecms_reports; DROP DATABASE IF EXISTS utl_raw;
               CREATE DATABASE inas CHARACTER SET utf8mb4; CREATE DATABASE dbo CHARACTER SET utf8mb4;
               CREATE DATABASE ecms_reports CHARACTER SET utf8mb4;
               CREATE DATABASE utl_raw CHARACTER SET utf8mb4;"
    for f in src/main/sql/*.sql; do client inas < "$f"; done
    ;;
stop)
    [ -f "$DB_DIR/mysqld.pid" ] && kill "$(cat "$DB_DIR/mysqld.pid")" || true
    ;;
*)
    echo "usage: $0 start|load|stop" >&2; exit 2 ;;
esac

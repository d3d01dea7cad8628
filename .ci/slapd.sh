#!/usr/bin/env bash
# Starts or stops a private slapd on ldap://127.0.0.1:$LDAP_PORT for LDAP log-in
# (security.properties points there). The suffix is dc=example,dc=com, its manager
# cn=admin,dc=example,dc=com with password "secret"; the tests make the entries they need.
#   .ci/slapd.sh start | stop
set -euo pipefail
LDAP_DIR=${LDAP_DIR:-/tmp/zendano-slapd}
LDAP_PORT=${LDAP_PORT:-3389}
case "${1:-}" in
start)
    if ! command -v slapd >/dev/null && [ ! -x /usr/sbin/slapd ]; then
        apt-get update -qq
        DEBIAN_FRONTEND=noninteractive apt-get install -y -qq slapd >/dev/null
    fi
    "$0" stop   # one left running would hold the port
    rm -rf "$LDAP_DIR"; mkdir -p "$LDAP_DIR/db"
    cat > "$LDAP_DIR/slapd.conf" <<CONF
include /etc/ldap/schema/core.schema
include /etc/ldap/schema/cosine.schema
include /etc/ldap/schema/inetorgperson.schema
pidfile $LDAP_DIR/slapd.pid
modulepath /usr/lib/ldap
moduleload back_mdb
database mdb
suffix "dc=example,dc=com"
rootdn "cn=admin,dc=example,dc=com"
rootpw secret
directory $LDAP_DIR/db
CONF
    /usr/sbin/slapd -f "$LDAP_DIR/slapd.conf" -h "ldap://127.0.0.1:$LDAP_PORT/"
    ;;
stop)
    [ -f "$LDAP_DIR/slapd.pid" ] && kill "$(cat "$LDAP_DIR/slapd.pid")" || true
    ;;
*)
    echo "usage: $0 start|stop" >&2; exit 2 ;;
esac

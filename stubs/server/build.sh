#!/bin/bash
# Builds the backend stand-in (the app's server for local runs and tests, stubs/server/backend).
# Usage: bash stubs/server/build.sh BUILD_DIR
#   compiles the server into BUILD_DIR/backend, and, if missing, makes with keytool a self-signed
#   certificate for every host name in stubs/hosts (SAN dns:NAME entries) in
#   BUILD_DIR/backend-tls/server.p12 and a trust store holding it in BUILD_DIR/backend-tls/truststore.p12
#   (both PKCS12, password "changeit").
# Start: java -cp BUILD_DIR/backend -Dbackend.keystore=BUILD_DIR/backend-tls/server.p12 backend.Server
#   (from the repo root, which holds the default seed stubs/server/seed.json).
set -euo pipefail
[ $# -eq 1 ] || { echo "usage: $0 BUILD_DIR" >&2; exit 2; }
mkdir -p "$1"
BUILD_DIR="$(cd "$1" && pwd)"
cd "$(dirname "${BASH_SOURCE[0]}")/../.."

mkdir -p "$BUILD_DIR/backend"
javac -encoding UTF-8 -nowarn -d "$BUILD_DIR/backend" stubs/server/backend/*.java

TLS="$BUILD_DIR/backend-tls"
if [ ! -f "$TLS/server.p12" ] || [ ! -f "$TLS/truststore.p12" ]; then
  rm -rf "$TLS"
  mkdir -p "$TLS"
  SAN=$(awk '$1 == "127.0.0.1" && $2 != "localhost" { printf "%sdns:%s", (n++ ? "," : ""), $2 }' stubs/hosts)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=backend stand-in" -ext "SAN=$SAN" \
    -storetype PKCS12 -keystore "$TLS/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias backend -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file "$TLS/server.crt" \
    -storetype PKCS12 -keystore "$TLS/truststore.p12" -storepass changeit >/dev/null 2>&1
fi

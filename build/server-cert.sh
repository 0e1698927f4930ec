#!/usr/bin/env bash
# Makes what the test JVM needs to reach the backend stand-in (stubs/server):
#  - target/stub-server.p12: self-signed key + certificate for the app's *.autoshop.example hosts
#    (PKCS12, password "stubserver"); the server serves it, the test JVM trusts it.
#  - target/stub-hosts: a hosts file mapping every host named in the app's URL lists to 127.0.0.1.
# Test JVM: -Djavax.net.ssl.trustStore=target/stub-server.p12 -Djavax.net.ssl.trustStorePassword=stubserver
#           -Djavax.net.ssl.trustStoreType=PKCS12 -Djdk.net.hosts.file=target/stub-hosts
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
KS="$T/stub-server.p12"
PASS=stubserver
ADDR="${1:-127.0.0.1}"  # loopback address of the stand-in (pom property stub.address)
mkdir -p "$T"

# Host names written in the app's URL lists, plus any *.autoshop.example host named elsewhere in the
# sources (e.g. the Flutter side's host config); the hosts file cannot hold wildcards.
srcs=(src/main/java/com/jalnetro/market/protocol/URLInterface.kt src/main/java/com/jalnetro/market/api/URLInterface.java)
hosts=$( { cat "${srcs[@]}" 2>/dev/null || true
           grep -rhoE 'https?://[A-Za-z0-9.-]+\.autoshop\.example' src/main/java stubs/java 2>/dev/null || true; } \
  | grep -oE 'https?://[A-Za-z0-9.-]+' | sed -E 's#^https?://##' | tr 'A-Z' 'a-z' | sort -u || true)

{
  echo "# written by build/server-cert.sh: the app's backend hosts go to the local stand-in"
  echo "127.0.0.1 localhost"
  for h in $hosts; do echo "$ADDR $h"; done
} > "$T/stub-hosts"

san="dns:localhost,ip:127.0.0.1,ip:$ADDR,dns:autoshop.example,dns:*.autoshop.example,dns:*.d.autoshop.example"
san="$san,dns:*.s.d.autoshop.example,dns:*.js.autoshop.example,dns:*.s.autoshop.example"
for h in $hosts; do case "$h" in *.autoshop.example) san="$san,dns:$h";; esac; done

rm -f "$KS"
keytool -genkeypair -noprompt -keystore "$KS" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" \
  -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=*.autoshop.example, O=autoshop stand-in" -ext "SAN=$san" >/dev/null
# Also as a trusted-certificate entry, so trust managers that read only those entries trust it.
keytool -exportcert -keystore "$KS" -storetype PKCS12 -storepass "$PASS" -alias server -rfc \
  -file "$T/stub-server.crt" >/dev/null
keytool -importcert -noprompt -keystore "$KS" -storetype PKCS12 -storepass "$PASS" -alias ca \
  -file "$T/stub-server.crt" >/dev/null 2>&1
echo "wrote $KS and $T/stub-hosts ($(echo "$hosts" | wc -w) hosts)"

#!/usr/bin/env bash
# For the stand-in server (stubs/standin): a self-signed certificate for the Google host names it
# answers, a trust store holding it for the test and start JVMs, and the hosts file that sends
# those names to 127.0.0.1.
set -euo pipefail
cd "$(dirname "$0")/../target"
hosts="photoslibrary.googleapis.com picasaweb.google.com oauth2.googleapis.com storage.googleapis.com video.googleusercontent.com lh3.googleusercontent.com"
if [ ! -f stub-trust.p12 ]; then
  san=$(printf 'dns:%s,' $hosts)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=${san%,}" -storetype PKCS12 -keystore stub-server.p12 -storepass changeit -noprompt
  keytool -exportcert -alias standin -keystore stub-server.p12 -storepass changeit -file stub-server.cer
  keytool -importcert -alias standin -file stub-server.cer -storetype PKCS12 -keystore stub-trust.p12 \
    -storepass changeit -noprompt
fi
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > hosts

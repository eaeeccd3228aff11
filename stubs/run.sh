#!/usr/bin/env bash
# Runs the given command while the stand-in for the app's servers (StandInServer.java) answers on
# 127.0.0.1:80 and :443. Makes the stand-in's keystore first when it is missing; stops the stand-in after.
set -u
cd "$(dirname "$0")/.."
store=target/standin.p12
mkdir -p target
[ -f $store ] || keytool -genkeypair -keyalg RSA -alias standin -dname CN=api.flickr.com \
    -ext SAN=dns:api.flickr.com,dns:*.staticflickr.com -validity 3650 -storetype PKCS12 \
    -keystore $store -storepass standin -keypass standin || exit 1
java stubs/StandInServer.java stubs/data $store standin &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/80 && exec 4<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
    kill -0 $server 2>/dev/null || { echo "the stand-in server did not start" >&2; exit 1; }
    sleep 0.2
done
"$@"

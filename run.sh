#!/usr/bin/env bash
# Starts IAScheduler from a copy of the runtime folder, so that running never changes tracked files.
# The copy (default /tmp/iascheduler) is made on the first start and kept, so settings saved in one
# run are used by the next. The JVM settings lead the vendor's host names to stubs/VendorStub.java.
# Usage: ./run.sh [FOLDER [PROGRAM OPTIONS, e.g. -t=1]]
set -e
cd "$(dirname "$0")"
dir="${1:-/tmp/iascheduler}"
shift || true
[ -f target/iascheduler.jar ] || mvn -B -ntp -q -DskipTests package
[ -f target/stubs/truststore.p12 ] || bash stubs/make-cert.sh target/stubs >/dev/null 2>&1
[ -d "$dir" ] || cp -r runtime "$dir"
exec java -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stubs/truststore.p12 \
	-Djavax.net.ssl.trustStorePassword=changeit -jar target/iascheduler.jar -p="$dir/" "$@"

#!/usr/bin/env bash
# GreenMail, the mail server stand-in: greenmail-standalone 1.6.15 in the foreground on 127.0.0.1 with
# its test ports (SMTP 3025, POP3 3110, IMAP 3143, SMTPS 3465, POP3S 3995, IMAPS 3993) and one user,
# login "user", password "secret", address user@localhost; its REST API (mails, users, purge) is on
# 127.0.0.1:3080 instead of 8080. Extra -D options are passed on, e.g.
# stubs/greenmail.sh -Dgreenmail.users=user:secret@localhost,other:pw@localhost
set -euo pipefail
cd "$(dirname "$0")/.."
JAR=target/stubs/greenmail-standalone-1.6.15.jar
if [ ! -f "$JAR" ]; then
	mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target/stubs
fi
# The program trusts the vendor stand-in's trust store only (run.sh): GreenMail's own certificate,
# for its SSL ports, joins it when that store exists.
if [ -f target/stubs/truststore.p12 ] && ! keytool -list -alias greenmail -keystore target/stubs/truststore.p12 -storepass changeit >/dev/null 2>&1; then
	(cd target/stubs && jar xf "$(basename "$JAR")" greenmail.p12)
	keytool -exportcert -rfc -alias greenmail -keystore target/stubs/greenmail.p12 -storepass changeit -file target/stubs/greenmail.pem
	keytool -importcert -noprompt -alias greenmail -file target/stubs/greenmail.pem -keystore target/stubs/truststore.p12 -storepass changeit
fi
exec java -Dgreenmail.setup.test.all -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.api.port=3080 \
	-Dgreenmail.users=user:secret@localhost "$@" -jar "$JAR"

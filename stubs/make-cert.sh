#!/usr/bin/env bash
# Makes the certificate of stubs/VendorStub.java: a key store (keystore.p12, read by the stand-in)
# and a trust store (truststore.p12, given to the program with -Djavax.net.ssl.trustStore) in the
# folder given as argument, e.g. stubs/make-cert.sh target/stubs. Password of both: changeit.
# The certificate names every host of stubs/hosts (subject alternative names).
set -e
dir="${1:?usage: make-cert.sh FOLDER}"
mkdir -p "$dir"
rm -f "$dir/keystore.p12" "$dir/truststore.p12" "$dir/vendorstub.pem"
san="dns:localhost"
for h in www.company.example dwnld.company.example activ.company.example ai.company.example \
         www.vendor.example dwnld.vendor.example activ.vendor.example \
         api.openai.com api.x.ai us-central1-aiplatform.googleapis.com; do
  san="$san,dns:$h"
done
keytool -genkeypair -alias vendorstub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=VendorStub" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$dir/keystore.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias vendorstub -keystore "$dir/keystore.p12" -storepass changeit \
  -file "$dir/vendorstub.pem"
keytool -importcert -noprompt -alias vendorstub -file "$dir/vendorstub.pem" \
  -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass changeit

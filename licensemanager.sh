#!/bin/sh
# Runs the License Manager command-line tool on the classes built by 'mvn -B package'.
dir=$(cd "$(dirname "$0")" && pwd)
exec java -cp "$dir/target/classes:$dir/target/lib/*" ch.albedor.lrc.webservice.client.LicenseManagerTestClient "$@"

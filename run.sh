#!/bin/sh
# Starts the fleet server stand-in with a data file (default: the shipped sample), then
# MicroEmulator's window with the server as its HTTP proxy; the server stops with the window.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -DincludeScope=runtime -DexcludeArtifactIds=midpapi20,cldcapi11
exec java -cp "target/classes:$(cat target/classpath.txt)" fleetserver.FleetServer "${1:-stubs/fleetserver/sample-data.txt}"

#!/usr/bin/env bash
# Starts the stand-in server, runs the app from its launcher under Robolectric (AppTour), stops the server.
set -eu
cd "$(dirname "$0")"
mkdir -p target
java stubs/StubServer.java 8089 > target/stub.log 2>&1 &
STUB_PID=$!
trap 'kill $STUB_PID' EXIT
for i in $(seq 1 60); do grep -q listening target/stub.log && break; sleep 1; done
mvn -q -B test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false -Dtest.quiet=false

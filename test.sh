#!/usr/bin/env bash
# Builds the app and runs its tests (extra arguments go to Maven) with the stand-in server started on
# 127.0.0.1:8089 for the run and stopped after it.
set -eu
cd "$(dirname "$0")"
mkdir -p target
java stubs/StubServer.java 8089 > target/stub.log 2>&1 &
STUB_PID=$!
trap 'kill $STUB_PID; wait $STUB_PID || true' EXIT
for i in $(seq 1 60); do grep -q listening target/stub.log && break; sleep 1; done
mvn -B test "$@"

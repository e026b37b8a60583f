#!/usr/bin/env bash
# Starts the stand-in server, runs the app from its launcher under Robolectric (AppTour), stops the server.
set -eu
cd "$(dirname "$0")"
exec ./test.sh -q -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false -Dtest.quiet=false

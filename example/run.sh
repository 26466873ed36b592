#!/usr/bin/env bash
# Runs the example host app under Robolectric and prints what happens:
#   bash example/run.sh <job> [input file or folder] [taps...]
# The stand-in server serves the input's folder. Jobs (README, "Commands"): mopub-banner, adn-init, adn-bidtoken,
# adn-load, adn-mraid, adn-mraid-rewarded, adn-vast, adn-vast-rewarded, bridano-init, bridano-request,
# bridano-lifecycle, bridano-play, bridano-play-broken, bridano-fullscreen.
set -euo pipefail
cd "$(dirname "$0")/.."
job=${1:?usage: bash example/run.sh <job> [input file or folder] [taps...]}
input=${2:+$(realpath "$2")}
shift; [ $# -gt 0 ] && shift
run=run; case $job in adn-vast*) run=runWithVideoEngine;; esac
mvn -B -ntp -q test -Dtest="ExampleRun#$run" -Dsurefire.failIfNoSpecifiedTests=false \
  -Dexample.job="$job" -Dexample.input="$input" -Dexample.taps="$*" 2>&1 \
  | grep -E '^\[(host|screen|tap|server|sdk)\]|ERROR|Exception' || true

#!/usr/bin/env bash
# Stops the stand-in servers that stubs/start.sh started (the PIDs in stubs/server/.pids).
# Works from any directory.
set -uo pipefail
PIDS="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/server/.pids"
[ -f "$PIDS" ] || exit 0
while read -r pid; do
  [ -n "$pid" ] || continue
  # Only a live process that still is one of our node servers (a PID may have been reused).
  if grep -qa 'stubs/server/' "/proc/$pid/cmdline" 2>/dev/null; then
    kill "$pid" 2>/dev/null
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid" 2>/dev/null
  fi
done < "$PIDS"
rm -f "$PIDS"

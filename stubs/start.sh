#!/usr/bin/env bash
# Starts the stand-in servers of stubs/server in the background: the REST API (rest.js, port 8899)
# and the whiteboard server (board.js, port 2662), both over TLS. Installs their npm packages first
# if needed, makes their self-signed certificate (stubs/server/tls/, naming every host in
# stubs/hosts) if there is none or stubs/hosts is newer, waits until the ports accept connections, and writes the PIDs
# (one a line) to stubs/server/.pids; stubs/stop.sh stops them. Logs go to stubs/server/logs/.
# Works from any directory. Env PORT changes the REST port.
set -euo pipefail
SERVER="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/server"
PIDS="$SERVER/.pids"
REST_PORT="${PORT:-8899}"

# Servers of an earlier start are stopped first, so a second start is a restart.
if [ -f "$PIDS" ]; then
  bash "$SERVER/../stop.sh"
fi

if [ ! -d "$SERVER/node_modules" ]; then
  npm install --prefix "$SERVER" --no-audit --no-fund --no-package-lock
fi

if [ ! -f "$SERVER/tls/cert.pem" ] || [ "$SERVER/../hosts" -nt "$SERVER/tls/cert.pem" ]; then
  mkdir -p "$SERVER/tls"
  names="$(awk '!/^#/ && NF >= 2 { printf "DNS:%s,", $2 }' "$SERVER/../hosts")IP:127.0.0.1"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=stand-in -addext "subjectAltName=$names" \
    -keyout "$SERVER/tls/key.pem" -out "$SERVER/tls/cert.pem" 2> /dev/null \
    || { echo "start.sh: openssl could not make the certificate" >&2; exit 1; }
fi

mkdir -p "$SERVER/logs"
: > "$PIDS"
nohup node "$SERVER/rest.js" >> "$SERVER/logs/rest.log" 2>&1 &
echo $! >> "$PIDS"
nohup node "$SERVER/board.js" >> "$SERVER/logs/board.log" 2>&1 &
echo $! >> "$PIDS"
ports=("$REST_PORT" 2662)

for port in "${ports[@]}"; do
  for _ in $(seq 1 100); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then continue 2; fi
    sleep 0.1
  done
  echo "start.sh: nothing answers on port $port after 10 s; see $SERVER/logs/" >&2
  bash "$SERVER/../stop.sh"
  exit 1
done
echo "stand-in servers up on ports ${ports[*]} (PIDs $(tr '\n' ' ' < "$PIDS"))"

#!/bin/sh
# Stand-in for the card side of the update (no card is here): each card is the folder
# $KALEIDO_CARDS/HOST (default ~/.kaleido/cards/HOST).
# USBUpdateClient.sh deploy|undeploy HOST TIMEOUT: starts the update client (the card's update
# dashboard, USBUpdateClient, with its JMX port 8083 on this machine) or stops it. The client runs
# on this machine's display, from the class path in KALEIDO_CLASSPATH (bin/monako sets it); without
# one, the card has no screen and only the deploy is noted.
# Exit 0: done, 1: unknown action, 2: the card does not answer.
CARD="${KALEIDO_CARDS:-$HOME/.kaleido/cards}/$2"
[ -d "$CARD" ] || exit 2
PID="$CARD/USBUpdateClient.pid"
case "$1" in
  deploy)
    touch "$CARD/USBUpdateClient"
    if [ -n "$KALEIDO_CLASSPATH" ] && ! { [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; }; then
      java $KALEIDO_JAVA_OPTS -Dcom.sun.management.jmxremote.port=8083 \
        -Dcom.sun.management.jmxremote.authenticate=false -Dcom.sun.management.jmxremote.ssl=false \
        -Dcom.sun.management.jmxremote.host=127.0.0.1 -Djava.rmi.server.hostname=127.0.0.1 -cp "$KALEIDO_CLASSPATH" \
        com.briberia.monako.update.manager.USBUpdateClient > "$CARD/USBUpdateClient.log" 2>&1 &
      echo $! > "$PID"
    fi ;;
  undeploy)
    rm -f "$CARD/USBUpdateClient"
    [ -f "$PID" ] && kill "$(cat "$PID")" 2>/dev/null
    rm -f "$PID" ;;
  *) exit 1 ;;
esac
exit 0

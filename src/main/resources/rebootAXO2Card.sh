#!/bin/sh
# Stand-in for the card side of the update (no card is here): each card is the folder
# $KALEIDO_CARDS/HOST (default ~/.kaleido/cards/HOST).
# rebootAXO2Card.sh HOST [TIMEOUT]: restarts the card: what USBUpdateClient.sh started on it stops, and
# the time of the restart is added to the card's reboot.log. Exit 2: the card does not answer.
CARD="${KALEIDO_CARDS:-$HOME/.kaleido/cards}/$1"
[ -d "$CARD" ] || exit 2
[ -f "$CARD/USBUpdateClient.pid" ] && kill "$(cat "$CARD/USBUpdateClient.pid")" 2>/dev/null
rm -f "$CARD/USBUpdateClient.pid" "$CARD/USBUpdateClient"
date >> "$CARD/reboot.log"
exit 0

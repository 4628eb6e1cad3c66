#!/bin/sh
# Stand-in for the card side of the update (no card is here): each card is the folder
# $KALEIDO_CARDS/HOST (default ~/.kaleido/cards/HOST) holding the card's file tree, and the
# software version of a tree is the first line of usr/local/k3/version.
# canInstallKXSVersionOnTarget.sh HOST ROOT [TIMEOUT]: compares the version of the package under
# the update's root folder (the USB drive) with the one installed on the card.
# Exit 0: up to date (or no package), 1: an update is needed, 2: the card does not answer.
CARD="${KALEIDO_CARDS:-$HOME/.kaleido/cards}/$1"
[ -d "$CARD" ] || exit 2
NEW="${2%/}/usr/local/k3/version"
[ -f "$NEW" ] || exit 0
if [ "$(head -n 1 "$NEW")" = "$(head -n 1 "$CARD/usr/local/k3/version" 2>/dev/null)" ]; then
  exit 0
fi
exit 1

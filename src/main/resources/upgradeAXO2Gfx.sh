#!/bin/sh
# Stand-in for the card side of the AXO2 update (no card is here): each card is the folder
# $KALEIDO_CARDS/HOST (default ~/.kaleido/cards/HOST), and the frame's /upgrade is
# $KALEIDO_CARDS/upgrade (see prepareUpgradeFiles.sh).
# upgradeAXO2Gfx.sh HOST /upgrade/TYPE TIMEOUT [--checksum]: installs the card type's extracted
# software tree on the card, as upgradeKXSVersion.sh does from the USB drive.
exec "$(dirname "$0")/upgradeKXSVersion.sh" "$1" "${KALEIDO_CARDS:-$HOME/.kaleido/cards}$2" "$3" "$4"

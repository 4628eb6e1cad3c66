#!/bin/sh
# Stand-in for the frame side of the AXO2 update (no frame is here): the frame's files are under
# $KALEIDO_CARDS (default ~/.kaleido/cards), beside its cards, so /upgrade is $KALEIDO_CARDS/upgrade.
# prepareUpgradeFiles.sh extract TYPE ROOT: copies the software tree usr/local/k3 of the update's
# root folder (the USB drive) to /upgrade/TYPE, where the upgrade script of that card type takes it.
# prepareUpgradeFiles.sh cleanup TYPE: removes /upgrade/TYPE.
# Exit 0: done, 1: unknown action, 3: no package.
DIR="${KALEIDO_CARDS:-$HOME/.kaleido/cards}/upgrade/$2"
case "$1" in
  extract) [ -d "${3%/}/usr/local/k3" ] || exit 3
           rm -rf "$DIR" && mkdir -p "$DIR/usr/local" && cp -R "${3%/}/usr/local/k3" "$DIR/usr/local/" ;;
  cleanup) rm -rf "$DIR" ;;
  *) exit 1 ;;
esac

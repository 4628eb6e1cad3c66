#!/bin/sh
# Stand-in for the card side of the update (no card is here): each card is the folder
# $KALEIDO_CARDS/HOST (default ~/.kaleido/cards/HOST) holding the card's file tree.
# upgradeKXSVersion.sh HOST ROOT TIMEOUT [--checksum]: installs the software tree usr/local/k3 of
# the update's root folder (the USB drive) on the card; with --checksum the files are first checked
# against the package's MD5SUMS list, when it has one.
# Exit 0: installed, 2: the card does not answer, 3: no package, 4: a checksum does not match.
CARD="${KALEIDO_CARDS:-$HOME/.kaleido/cards}/$1"
PKG="${2%/}/usr/local/k3"
[ -d "$CARD" ] || exit 2
[ -d "$PKG" ] || exit 3
if [ "$4" = "--checksum" ] && [ -f "$PKG/MD5SUMS" ]; then
  (cd "$PKG" && md5sum -c --quiet MD5SUMS) || exit 4
fi
mkdir -p "$CARD/usr/local/k3" && cp -R "$PKG/." "$CARD/usr/local/k3/"

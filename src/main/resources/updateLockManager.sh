#!/bin/sh
# Stand-in for the frame's update lock (one update at a time on the frame); the frame's files are
# under $KALEIDO_CARDS, beside its cards. The lock is the folder
# $KALEIDO_CARDS/update.lock (default ~/.kaleido/cards/update.lock), holding the name of its owner.
# updateLockManager.sh acquire|release NAME. Exit 0: done, 1: the lock is taken, 2: unknown action.
LOCK="${KALEIDO_CARDS:-$HOME/.kaleido/cards}/update.lock"
case "$1" in
  acquire) mkdir -p "$(dirname "$LOCK")" && mkdir "$LOCK" 2>/dev/null || exit 1
           echo "$2" > "$LOCK/owner" ;;
  release) rm -rf "$LOCK" ;;
  *) exit 2 ;;
esac

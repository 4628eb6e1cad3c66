#!/bin/sh
# Stand-in for the outer update script that starts the update manager from the USB drive.
# kxupdate.sh stop: the manager asks it to let go of the drive before the restart; nothing holds
# the drive here, so it ends at once. Exit 1: unknown action.
[ "$1" = "stop" ] || exit 1

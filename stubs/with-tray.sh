#!/usr/bin/env bash
# Runs a command with a system tray on the current X display: trayer (Debian's stand-alone tray)
# is started first, since the program refuses to start without one, and stopped afterwards.
trayer --edge bottom --align right --widthtype pixel --width 120 --heighttype pixel --height 24 >/dev/null 2>&1 &
tray=$!
sleep 1
"$@"
rc=$?
kill $tray 2>/dev/null
exit $rc

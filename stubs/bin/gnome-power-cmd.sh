#!/bin/sh
# Stand-in for /usr/bin/gnome-power-cmd.sh (GNOME power command script), used by the tests of CommandUtils/CommandService.
# It only appends its name and arguments as one line to the file named by STUB_LOG.
printf '%s\n' "gnome-power-cmd.sh $*" >> "$STUB_LOG"

#!/bin/sh
# Starts the backup client's control panel from this folder, with the classes and the native
# library that `mvn compile` builds into target/. JVM options come from RETROCLIENT_OPTS, e.g.
#   RETROCLIENT_OPTS=-DretrocplPath=stubs/retrocpl ./RetroClient.sh
# Modes: no arguments opens the main window; notify_countdown SECONDS MESSAGE; notify_defer;
# any other first argument shows the second as a message box.
cd "$(dirname "$0")" || exit 1
exec java -Djava.library.path=target -cp target/classes $RETROCLIENT_OPTS \
	com.melverio.unix.ui.UnixClientUI "$1" "$2" "$3"

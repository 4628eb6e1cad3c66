package com.briberia.icontrol.web.command;

import java.awt.Desktop;
import java.net.URI;

import org.apache.log4j.Logger;

/** Opens a page of the online help in the desktop's web browser. */
public class OpenOnlineHelpCommand {

	private static final Logger log = Logger.getLogger(OpenOnlineHelpCommand.class);

	/**
	 * Opens url in the browser; where the desktop has none, the failure is logged.
	 */
	public static void execute(String url) {
		try {
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				log.warn("execute - no web browser to open " + url);
				return;
			}
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			log.error("execute - could not open " + url, e);
		}
	}
}

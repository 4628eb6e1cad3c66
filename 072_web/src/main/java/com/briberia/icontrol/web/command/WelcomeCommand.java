package com.briberia.icontrol.web.command;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.ui.WelcomeDialog;

import CH.ifa.draw.standard.AbstractCommand;

import java.awt.Dimension;
import java.awt.Point;

/** Shows the welcome dialog, centred on the creator, where the user opens or creates a site. */
public class WelcomeCommand extends AbstractCommand {

	public WelcomeCommand(String name, MirandaPageMaker app) {
		super(name, app, false);
	}

	public void execute() {
		MirandaPageMaker app = (MirandaPageMaker) getDrawingEditor();
		WelcomeDialog dialog = new WelcomeDialog(app);
		dialog.setResizable(false);
		dialog.pack();
		Dimension size = dialog.getSize();
		Dimension frame = app.getSize();
		Point loc = app.getLocation();
		dialog.setLocation(Math.max(0, (frame.width - size.width) / 2 + loc.x), Math.max(0, (frame.height - size.height) / 2 + loc.y));
		dialog.setVisible(true);
	}

	public boolean isExecutable() {
		return true;
	}
}

package com.briberia.icontrol.web.command;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import CH.ifa.draw.standard.AbstractCommand;

/** Tiles the open pages as columns: each as high as the desktop, side by side. */
public class TileVerticallyCommand extends AbstractCommand {

	public TileVerticallyCommand(String name, MirandaPageMaker app) {
		super(name, app, false);
	}

	public void execute() {
		TileHorizontallyCommand.tile((MirandaPageMaker) getDrawingEditor(), false);
	}

	public boolean isExecutable() {
		return ((MirandaPageMaker) getDrawingEditor()).hasInternalFrames();
	}
}

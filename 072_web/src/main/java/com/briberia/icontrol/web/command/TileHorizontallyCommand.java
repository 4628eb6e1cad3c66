package com.briberia.icontrol.web.command;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import CH.ifa.draw.standard.AbstractCommand;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/** Tiles the open pages as horizontal strips: each as wide as the desktop, one above the other. */
public class TileHorizontallyCommand extends AbstractCommand {

	public TileHorizontallyCommand(String name, MirandaPageMaker app) {
		super(name, app, false);
	}

	public void execute() {
		tile((MirandaPageMaker) getDrawingEditor(), true);
	}

	public boolean isExecutable() {
		return ((MirandaPageMaker) getDrawingEditor()).hasInternalFrames();
	}

	/** Lays out the frames that are not iconified in strips (horizontal) or columns. */
	static void tile(MirandaPageMaker mpm, boolean horizontal) {
		JInternalFrame[] all = mpm.getDesktop().getAllFrames();
		int n = 0;
		for (int i = 0; i < all.length; i++) {
			if (!all[i].isIcon()) {
				n++;
			}
		}
		if (n == 0) {
			return;
		}
		int width = mpm.getDesktop().getWidth();
		int height = mpm.getDesktop().getHeight();
		int k = 0;
		for (int i = 0; i < all.length; i++) {
			if (all[i].isIcon()) {
				continue;
			}
			try {
				all[i].setMaximum(false);
			} catch (PropertyVetoException e) {
				// a vetoed change leaves the frame maximized; it is still placed below
			}
			if (horizontal) {
				all[i].setBounds(0, k * (height / n), width, height / n);
			} else {
				all[i].setBounds(k * (width / n), 0, width / n, height);
			}
			k++;
		}
	}
}

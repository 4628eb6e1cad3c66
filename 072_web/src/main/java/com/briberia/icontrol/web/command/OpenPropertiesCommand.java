/*
 * Opens the properties window for the selected element, acting only when exactly one figure is
 * selected and it is a GenericView; isExecutable applies the same test and also requires an open
 * site and a visible current frame.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.view.GenericView;

import java.util.Vector;

/**
 * Description : Open the properties windows for an element
 */
public class OpenPropertiesCommand extends AbstractCommand	implements Properties {
	public OpenPropertiesCommand(String name, MirandaPageMaker app) {
		super(name, app);
	}

	public void execute() {
		final MirandaPageMaker mpm = (MirandaPageMaker)getDrawingEditor();
		Vector figures = view().selectionZOrdered();
		// Any other selection, including none or several figures, does nothing.
		if (figures != null && figures.size() == 1 && figures.firstElement() instanceof GenericView) {
			mpm.getCreatorSelectionTool().invokePropertiesWindow((Figure)figures.firstElement());
		}
	}
	
	public boolean isExecutable() {
		Vector figs = view().selectionZOrdered();
		return MirandaPageMaker.getSite() != null && MyMDI_DrawApplication.getCurrentFrame() != null 
				&& MyMDI_DrawApplication.getCurrentFrame().isVisible() && figs != null && figs.size() == 1
				&& figs.firstElement() instanceof GenericView;
	}
}

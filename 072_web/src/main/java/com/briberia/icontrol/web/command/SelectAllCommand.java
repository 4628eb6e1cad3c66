/*
 * Selects every figure in the current frame's drawing except background figures, as an editor
 * command. execute clears the view's selection, walks the drawing's figures adding each
 * non-background one, then repaints; isExecutable enables it only while a site, a current frame
 * and its drawing view exist.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;

import org.apache.log4j.Logger;

public class SelectAllCommand extends AbstractCommand implements Properties,SiteVariables {
	
    private static final Logger log = Logger.getLogger(SelectAllCommand.class);    
    MirandaPageMaker mpm;
    public SelectAllCommand(String name, MirandaPageMaker app) {
        super(name, app);
        mpm = (MirandaPageMaker) getDrawingEditor();
    }
    
    
    public void execute() {
        // Clearing first also drops a background figure that was selected before, so it ends up
        // unselected.
        MirandaPageMaker.getCurrentFrame().getDrawingView().clearSelection();
        FigureEnumeration fe = MirandaPageMaker.getCurrentFrame().getDrawing().figures();
        while (fe.hasMoreElements()) {
            Figure f = fe.nextFigure();
            if (!(f instanceof BackgroundFigure)) {
                MirandaPageMaker.getCurrentFrame().getDrawingView().addToSelection(f);
            }
        }    
        
        // The frame is repainted after all additions so the new selection shows at once.
        MirandaPageMaker.getCurrentFrame().repaint();
    }
    
    
    public boolean isExecutable() {
        // Each link is checked in order, so execute's frame and view lookups do not hit null.
        return (MirandaPageMaker.getSite()!=null && MirandaPageMaker.getCurrentFrame()!= null && MirandaPageMaker.getCurrentFrame().getDrawingView()!=null);
    }
    
}

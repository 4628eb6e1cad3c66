/*
 * Moves the selected figures to the back of the drawing, then sends the current frame's background
 * figure behind them so it stays rearmost; enabled whenever something is selected.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.ReverseFigureEnumerator;
import CH.ifa.draw.standard.SendToBackCommand;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;

public class MySendToBackCommand extends SendToBackCommand {
    public MySendToBackCommand(String name, MirandaPageMaker app) {
        super(name, app);
    }

    /**
     * Executes the command.
     * It moves the selected figures to the very back.
     */
    public void execute() {
        // Walking the z-ordered selection in reverse sends the front-most figure back first, so
        // the selected figures keep their relative stacking.
        FigureEnumeration fe = new ReverseFigureEnumerator(view().selectionZOrdered());

        while (fe.hasMoreElements()) {
            view().drawing().sendToBack(fe.nextFigure());
        }
        // Sending the background last places it behind the figures just moved.
        getDrawingEditor().view().drawing().sendToBack(MyMDI_DrawApplication.getCurrentFrame().getBackgroundFigure());

        view().checkDamage();
    }

    public boolean isExecutable() {
        return(getDrawingEditor().view().selectionCount() > 0);
    }
}

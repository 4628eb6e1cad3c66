/*
 * Mouse listener for status-icon figures that only reacts to a right click, which opens the figure
 * context menu, and to entering, which shows the alarm URI and latch status in the frame's status
 * bar. Exit, press and release do nothing.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.view.StatusIconUILight;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.Window;
import com.briberia.icontrol.web.runtime.js.Zone;

import java.awt.event.MouseEvent;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class MacroButtonUIListenerLight extends FigureUIListener {

    public MacroButtonUIListenerLight() {
    }

    public void mouseClicked(MouseEvent event) {
        // Event sources must be StatusIconUILight, or this cast fails.
        StatusIconUILight button = (StatusIconUILight)event.getSource();

        if (event.getButton() == java.awt.event.MouseEvent.BUTTON3) {

            // Unlike the full listener, window and zone are read directly as properties of the
            // icon's own scope rather than through a parent zone.
            Window src = (Window)ScriptableObject.getProperty(button.getJsScope(), "window");
            ICWFrame frame = (ICWFrame)(src.getPeer());

            Zone zone = (Zone) ScriptableObject.getProperty(button.getJsScope(), "zone");
            // The zone's peer supplies the ZoneUI, and the menu opens at the click position inside
            // the icon.
            FigureRightClickMenu rcMenu = new FigureRightClickMenu(button,(ZoneUI) zone.getPeer(), frame);
            rcMenu.pack();
            rcMenu.show(button, event.getX(), event.getY());
        }
    }

    public void mouseEntered(MouseEvent event) {
        StatusIconUILight button = (StatusIconUILight)event.getSource();
        //set the status text with the description
        Scriptable scope = button.getJsScope();

        Window src = (Window)ScriptableObject.getProperty(scope, "window");
        ICWFrame frame = (ICWFrame)(src.getPeer());

        StatusIconModelLight model = (StatusIconModelLight)button.getModel();

        AlarmDescriptor ad = model.getAlarmDescriptor();

        // The text is "<URI>; Latch status: <description>", and the URI part is dropped when there
        // is no descriptor or the URI prints empty.
        StringBuffer statusText = new StringBuffer();

        //prefix URI if present and not empty
        if ((ad!=null) && (!ad.getURI().toString().equals("")))
            statusText.append(ad.getURI().toString()).append("; ");

        statusText.append("Latch status: ").append(model.getLatchedDescription());
        frame.showStatus(statusText.toString());
    }

    public void mouseExited(MouseEvent event) {
        //do nothing
    }

    public void mousePressed(MouseEvent event) {
        //do nothing
    }

    public void mouseReleased(MouseEvent event) {
        //do nothing
    }
}

package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.view.StatusIconUILight;
import com.briberia.icontrol.web.runtime.ICWFrameInterface;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.mozilla.javascript.ScriptableObject;

/**
 * Javascript object that interfaces to the StatusIconUILight view
 */
public class ButtonLight extends ICWScriptable {

    private static final Logger log = Logger.getLogger(ButtonLight.class);
    /**
     * Unlike Button, no script handlers are compiled from the model. Setting the peer only stores
     * it.
     */
    private StatusIconUILight ui;

    private StatusIconModelLight getModel() {
        return (StatusIconModelLight) ui.getModel();
    }

    public void setPeer(Object ui) {
        this.ui = (StatusIconUILight) ui;
    }

    public Object getPeer() {
        return ui;
    }

    public String getClassName() {
        return "ButtonLight";
    }


    public Window jsGet_window() {
        Zone parent = (Zone) get("parent", this);
        return (Window) parent.getProperty(parent, "window");
    }

    public Document jsGet_document() {
        Zone buttonZone = (Zone) get("parent", this);
        return (Document) buttonZone.getProperty(buttonZone, "parent");
    }

    /**
     * Here the parent is taken as an AlarmPanel whose own parent is the Zone. jsGet_window and
     * jsGet_document instead cast the parent directly to Zone.
     */
    public Zone jsGet_zone() {
        AlarmPanel pan = (AlarmPanel) get("parent", this);
        return (Zone) pan.getProperty(pan, "parent");
    }

    /*
     * The actual icWeb status is just the selectedStatus.
     */
    public int jsGet_status() {
        return getModel().getSelectedStatus();
    }

    /*
     * Expose methods get the top nibble
     */
    public int jsGet_operationalMode() {
        return OpMode.modePart(getModel().getStatus());
    }

    /*
     * Acknowledgement status gets the second nibble
     */
    public int jsGet_acknowlegementStatus() {
        // Only this spelling of the acknowledgement accessor exists on ButtonLight, while Button
        // offers both spellings.
        return AlarmImpl.ackPart(getModel().getStatus());
    }

    /*
     * Latched status gets the third nibble
     */
    public int jsGet_latchedStatus() {
        return AlarmImpl.latchPart(getModel().getStatus());
    }

    /*
     * Current status gets the last nibble
     */
    public int jsGet_currentStatus() {
        return AlarmHelper.decodeClientStatus(getModel().getStatus());
    }

    /*
     * Return the raw model status
     */
    public int jsGet_state() {
        return getModel().getStatus();
    }

    /**
     * Same values as Button's status constants, including the shared 30 and 20, so scripts can
     * compare statuses the same way on both objects.
     */
    public int jsGet_ERROR() {
        return 30;
    }

    public int jsGet_DISABLED() {
        return -1;
    }

    public int jsGet_NORMAL() {
        return 10;
    }

    public int jsGet_UNKNOWN() {
        return 40;
    }

    public int jsGet_MINOR() {
        return 20;
    }

    public int jsGet_MAJOR() {
        return 25;
    }

    public int jsGet_CRITICAL() {
        return 30;
    }

    public int jsGet_WARNING() {
        return 20;
    }

    public int jsGet_NON_EXISTENT() {
        return -3;
    }

    public int jsGet_PENDING() {
        return -4;
    }


    /**
     * Opens the service panel of the given long ID.
     * @param longID
     * @return the long ID of the opened panel
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ParameterException 
     */
    public Object jsFunction_openServicePanel(String longID) throws ParameterException,ClassNotFoundException, InstantiationException, IllegalAccessException {

		// Open the panel on the window's frame
		Window window = jsGet_window();
		// The window's peer must be an ICWFrameInterface. A malformed long ID fails in
		// MirandaLongID with ParameterException before any panel opens.
		ICWFrameInterface frame = (ICWFrameInterface)window.getPeer();
        MirandaLongID mirandaID = new MirandaLongID(longID);
        frame.openPanel(mirandaID,(JComponent)this.getPeer());
		return mirandaID.longId;
	}
}

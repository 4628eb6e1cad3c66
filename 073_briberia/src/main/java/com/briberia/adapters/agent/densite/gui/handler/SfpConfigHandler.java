/*
 * Drives a menu screen that shows an SFP's transmit state as ON or OFF, lets the user pick a new
 * state, and flags the module when it is absent. The constructor builds two data URIs from the
 * entry's URI, the local slot and the head number, then registers this handler as a listener on
 * both. Incoming data updates the presence and transmit flags in handle(Data, Object), which
 * redraws the screen while it is active. Plus and minus only flip a pending selection, and select
 * sends a SetDeviceRegister command only when that selection differs from the last reported state.
 * Activating the screen resets the selection to the reported state.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.Focus;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.status.DensiteStatusDispatcher;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.dsi.spi.DataServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Menu configuration screen to configure the SFP state (ON/OFF)
 */

public class SfpConfigHandler extends AbstractFocusHandler implements MenuHandler, Focus, DataListener {

    private static final Log log = LogFactory.getLog(SfpConfigHandler.class);

    private static final String TAG = "SfpConfigHandler";

    private static final String SFP_PRESENCE = "sfp_present";
    private static final String SFP_STATE_1 = "sfp_tx1_disable";
    private static final String SFP_STATE_2 = "sfp_tx2_disable";

    private static final String NOT_PRESENT = "(ABSENT)";

    private static final String ACTIVE_MARKER = "*";

    /**
     * Last state reported by the data listener; stays false until the first update arrives.
     */
    private boolean currentSfpState;
    /**
     * Choice being edited on screen; it goes to the device only on select.
     */
    private boolean currentSelection;
    private boolean sfpPresent;

    private final PCodeFactory pcodeFactory = PCodeFactory.getInstance();
    private final CommandProcessor cp = CommandProcessorFactory.getCommandProcessor();

    public SfpConfigHandler(AbstractEntry entry) {
        super(entry);
        // Every literal "${local}" in the entry URI becomes the slot id minus one, so slot 3 gives
        // "2".
        String uriBase = entry.getUri().replaceAll("\\$\\{local\\}", String.valueOf(NativeSupport.getOurSlotId() - 1));
        String uriSfpPresence = uriBase + SFP_PRESENCE;
        // Head number 0 listens to the first tx-disable name; any other head number uses the
        // second.
        String uriSfpState = uriBase + (getHeadNumber() == 0 ? SFP_STATE_1 : SFP_STATE_2);

        URINode uriNodePresence = URITreeNode.create(uriSfpPresence);
        try {
            // A failed bind is only logged, so that flag keeps its default of false and the screen
            // still appears.
            dsi.bindListener(uriNodePresence, this, null);
        } catch (DataServiceException e) {
            log.warn("cannot bind " + uriSfpPresence);
        }

        URINode uriNodeState = URITreeNode.create(uriSfpState);
        try {
            dsi.bindListener(uriNodeState, this, null);
        } catch (DataServiceException e) {
            log.warn("cannot bind " + uriSfpState);
        }
    }

    public String getTag() {
        return TAG;
    }

    /**
     * The text is built from the selection, not from the reported state: with selection ON, state
     * ON and no module, it reads "*ON  (ABSENT)"; the star marks the selection that is already in
     * effect.
     */
    public String getValue() {
        String value;

        if (currentSelection) {
            value = "ON";
        } else {
            value = "OFF";
        }
        if (currentSelection == currentSfpState) {
            value = ACTIVE_MARKER + value;
        }
        if (!sfpPresent) {
            value += "  " + NOT_PRESENT;
        }

        return value;
    }

    public void eventEsc() {
        exitEsc();
    }

    public void eventSelect() {
        // Nothing is sent when the selection already matches the device, so pressing select on the
        // starred value does nothing.
        if (currentSelection == currentSfpState) {
            return;
        }

        SetDeviceRegister pcode = (SetDeviceRegister) pcodeFactory.newPCode(SetDeviceRegister.class);
        // The device id is offset by the head number, so head 1 gives 151.
        pcode.setDeviceId((short) (150 + getHeadNumber()));
        pcode.setRegisterId((short) 290);
        pcode.setValue(currentSelection ? 1 : 0);

        try {
            // Failures are only logged; the shown state changes only once the listener reports a
            // new value, so a failed write leaves the star on the old value.
            cp.execute(pcode);
        } catch (Exception ex) {
            log.error("Failed to enable/disable SFP", ex);
        }
    }

    public void eventPlus(int inc) {
        // The increment is ignored; with two states, each press in either direction flips the
        // choice.
        currentSelection = !currentSelection;
    }

    public void eventMinus(int inc) {
        currentSelection = !currentSelection;
    }

    public void setActive(boolean active) {
        // Only the inactive-to-active transition takes focus and resets the selection; it must
        // come before super.setActive updates the active flag that this test reads.
        if (active && !this.active) {
            MenuManager.getInstance().setFocus(this);
            // when menu is switched on, set selection back to current status
            currentSelection = currentSfpState;
        }
        super.setActive(active);
    }

    public int getHeadNumber() {
        return entry.getSignalNumber();
    }

    public void handle(Data theData, Object theArgument) {
        String dataId = theData.getId();
        // The presence id is matched by name, and any other id is taken as the tx-disable state; a
        // dispatcher value of 10 sets the matching flag to true, and every other value sets it to
        // false.
        int intValue = DensiteStatusDispatcher.getInstance().getValue(theData);
        switch (intValue) {
            case 10:
                // anything other than the presence LED is the tx disable state
                if (dataId.equals(SFP_PRESENCE)) {
                    sfpPresent = true;
                } else {
                    currentSfpState = true;
                }
                break;
            default:
                if (dataId.equals(SFP_PRESENCE)) {
                    sfpPresent = false;
                } else {
                    currentSfpState = false;
                }
                break;
        }
        // The screen is redrawn only while it is shown; when hidden, the flags are still updated,
        // so the next display is current.
        if (isActive()) {
            handle(session, null);
        }
    }

    public void handleDataLoss(URINode uriNode) {
        // do absolutely nothing
    }
}

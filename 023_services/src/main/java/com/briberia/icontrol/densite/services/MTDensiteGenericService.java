/*
 * Drives a card's front-panel menu remotely. getParamInfos publishes two entries per button: a
 * two-choice descriptor under the _INFO key, and an integer value. setParam routes each written
 * key to a private method that builds a short message whose second byte repeats the opcode passed
 * to setCommand. messageReceived dispatches incoming messages by upcode; text messages are decoded
 * into a line, a column and characters, then printed to standard output. The load-factory action
 * publishes 1 in ServiceStateTable, sends its command, waits up to one second and then republishes
 * 0 so listeners see the button return.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.MTDensiteGenericInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.log.MTLogItem;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

public class MTDensiteGenericService extends MTDensiteCardService2 implements MTDensiteGenericInterface {

    public MTDensiteGenericService() throws RemoteException {
        super();
    }

    /**
     * Registered in initLog as an error-level log item tied to the card token; created with
     * capacity one.
     */
    protected ArrayList logID_LedError = new ArrayList(1);
    /**
     * Read by getLoad_V to build the published dLoadFactory value; true only between the first
     * publish and the command send in loadFactory.
     */
    private boolean isLoaded;
    /**
     * Private and never notified in this class, so a wait on it normally runs its full timeout
     * unless the thread is interrupted.
     */
    private Object syncWait = new Object();

    protected void initLog() {
        addMTLogItem(logID_LedError, Boolean.TRUE, Boolean.FALSE, MTLogItem.ERROR, data.token, null);
        saveMTLog();
    }

    /**
     * Returning null means this class queues no commands at initialization.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        return null;
    }

    /**
     * Every button follows one layout: a _INFO key holding a two-choice descriptor whose second
     * label is shown while the action runs, and a value key starting at 0. All value entries share
     * the one immutable Integer.
     */
    protected HashMap getParamInfos() {
        HashMap x = new HashMap();
        Integer val = new Integer(0);
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory", "", true);
        chInf.choices[1] = new MTChoice("Loading...", "", true);
        x.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dLoadFactory", new MTParameter(val, 1, true, 2));
        // Open Menu
        chInf = new MTChoiceInfo();
        chInf.name = "Open Menu";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Open Menu", "", true);
        chInf.choices[1] = new MTChoice("Openning...", "", true);
        x.put("dOpen_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dOpen", new MTParameter(val, 1, true, 2));
        // Close menu
        chInf = new MTChoiceInfo();
        chInf.name = "Close Menu";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Close Menu", "", true);
        chInf.choices[1] = new MTChoice("Closing...", "", true);
        x.put("dClose_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dClose", new MTParameter(val, 1, true, 2));

        // UP
        chInf = new MTChoiceInfo();
        chInf.name = "UP";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("UP", "", true);
        chInf.choices[1] = new MTChoice("UP", "", true);
        x.put("dUP_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dUP", new MTParameter(val, 1, true, 2));
        // DOWN
        chInf = new MTChoiceInfo();
        chInf.name = "DOWN";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("DOWN", "", true);
        chInf.choices[1] = new MTChoice("DOWN", "", true);
        x.put("dDOWN_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dDOWN", new MTParameter(val, 1, true, 2));
        // SELECT
        chInf = new MTChoiceInfo();
        chInf.name = "SELECT";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("SELECT", "", true);
        chInf.choices[1] = new MTChoice("SELECT", "", true);
        x.put("dSel_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dSel", new MTParameter(val, 1, true, 2));
        // ESC
        chInf = new MTChoiceInfo();
        chInf.name = "ESC";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("ESC", "", true);
        chInf.choices[1] = new MTChoice("ESC", "", true);
        x.put("dESC_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("dESC", new MTParameter(val, 1, true, 2));
        return x;
    }

    protected void enterLocalConfig() {
        super.enterLocalConfig();
    }

    protected void exitLocalConfig() {
        super.exitLocalConfig();
    }

    /**
     * Only upcodes 0x20 and 0x21 are handled; any other upcode returns false, reporting the
     * message as not handled here.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        switch (message.upcode) {
            case 0x20:
                return handleTextRequest(message, exMap);
            case 0x21:
                return handleTextReceived(message, exMap);
            default:
                return false;
        }
    }

    private boolean handleTextRequest(MTDensiteCommand message, HashMap exMap) {
        // Publishes an empty dText entry; the incoming message contents are not read.
        exchangeMap.put("dText", new MTParameter(null, 4, true, 1));
        return true;
    }

    private boolean handleTextReceived(MTDensiteCommand message, HashMap exMap) {
        byte m[] = message.message;
        // A null payload or one shorter than two bytes is rejected, since the first byte holds the
        // position.
        if (m == null || m.length < 2) return false;
        int line = (m[0] & 0xF0) == 0 ?  0 : 1;
        int col = m[0] & 0x0F;
        // Copies length-2 characters starting at index 1, so the last payload byte is not
        // included; each byte is cast straight to char without a charset.
        char txt[] = new char[m.length - 2];
        for (int i = 0; i < txt.length; i++)
            txt[i] = (char) m[i+1];
        String msg = new String(txt);
        System.out.println("line = " + line + " Colonne = " + col + " txt = " + msg);
        return true;
    }

    /**
     * Null or non-String ids are ignored. Only dLoadFactory is matched ignoring case; the menu
     * keys must match exactly. type and val are used only by the load-factory branch.
     */
    protected void setParam(Object paramID, String type, Object val) {
        if (paramID == null || !(paramID instanceof String))
            return;
        String key = (String) paramID;
        if (key.equalsIgnoreCase("dLoadFactory"))
                loadFactory(val, type, key);
        else if (key.equals("dOpen"))
            openMenu(key);
        else if (key.equals("dClose"))
            closeMenu(key);
        else if (key.equals("dUP"))
            UP(key);
        else if (key.equals("dDOWN"))
            DOWN(key);
        else if (key.equals("dSel"))
            SELECT(key);
        else if (key.equals("dESC"))
            ESC(key);
    }

    /**
     * All menu commands share one format: first byte 0x00, second byte equal to the opcode given
     * to setCommand. UP and DOWN add a third byte 0x01.
     */
    private void openMenu(String key) {
        byte msg[] = new byte[2];
        msg[0] = 0x00;
        msg[1] = 0x05;
        setCommand(0x05, msg, key, false);
    }

    private void closeMenu(String key) {
        byte msg[] = new byte[2];
        msg[0] = 0x00;
        msg[1] = 0x06;
        setCommand(0x06, msg, key, false);
    }

    private void UP(String key) {
        byte msg[] = new byte[3];
        msg[0] = 0x00;
        msg[1] = 0x24;
        msg[2] = 0x01;
        setCommand(0x24, msg, key, false);
    }

    private void DOWN(String key) {
        byte msg[] = new byte[3];
        msg[0] = 0x00;
        msg[1] = 0x25;
        msg[2] = 0x01;
        setCommand(0x25, msg, key, false);
    }

    private void SELECT(String key) {
        byte msg[] = new byte[2];
        msg[0] = 0x00;
        msg[1] = 0x26;
        setCommand(0x26, msg, key, false);
    }


    private void ESC(String key) {
        byte msg[] = new byte[2];
        msg[0] = 0x00;
        msg[1] = 0x27;
        setCommand(0x27, msg, key, false);
    }

    private void loadFactory(Object val, String type, String key) {
        // val must be an Integer; values outside 0..1 are ignored, and only a SET type triggers
        // the action.
        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1)
            return;
        if (type.equalsIgnoreCase("SET")) {
            // Publishing 1 before the send lets listeners show the "Loading..." choice while the
            // command is issued.
            isLoaded = true;
            ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            notifyProxyListeners();

            byte msg[] = new byte[2];
            msg[0] = 0x00;
            msg[1] = 0x1C;
            setCommand(0x1C, msg, key, false);
            // Resetting the flag right after the send makes the later republish in waitAndSendNo
            // report 0.
            isLoaded = false;

            waitAndSendNo();
        }
    }

    private Object getLoad_V(Object item) {
        // Wraps the current flag as 1 or 0; the item argument is ignored.
        Integer val = new Integer(isLoaded ? 1 : 0);
        return new MTParameter(val, 1, true, 2);
    }

    private void waitAndSendNo() {
        try {
            synchronized (syncWait) {
                // Runs on the caller's thread, so a SET of dLoadFactory blocks setParam for about
                // one second.
                syncWait.wait(1000);
            }
            // Any existing entry is removed before the 0 value is stored and listeners are
            // notified again; any exception in this sequence is dropped.
            if (ServiceStateTable.get("dLoadFactory") != null) {
                ServiceStateTable.remove("dLoadFactory");
            }
            ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            notifyProxyListeners();
        }
        catch (Exception ex) {
        }
    }

}

package com.briberia.icontrol.scripting.js;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

/**
 * A Java remote ScriptableObject RCP100 that extends Gateway
 * 
 */
public class RCP100 extends Gateway {

    private static final long serialVersionUID = 9054253638667368916L;
    private static final Logger log = Logger.getLogger(RCP100.class);

    /**
     * Every connection made by this class uses this fixed port.
     */
    public static final int PORT = 14000;

    @Override
    public String getClassName() {
        return "RCP100";
    }

    /**
     * RCP100 contstructor, the only one
     * 
     * @param remoteRCP
     * @throws UnknownHostException
     * @throws IOException
     */
    public void jsConstructor(String remoteRCP) throws UnknownHostException, IOException {
        log.info("jsConstructor - " + remoteRCP + ":" + PORT);
        super.jsConstructor(remoteRCP, PORT); // the super is Gateway not
        // ScriptableObject !
    }

    /**
     * Closes the RCP100 window
     * 
     * @param whatever
     *            ignored
     * @throws IOException
     */
    public void jsFunction_close(String whatever) throws IOException {
        // The script argument is ignored and null is always passed on.
        super.jsFunction_close(null);
    }

    /**
     * Quits the RCP100 window
     * 
     * @throws IOException
     */
    public void jsFunction_quit() throws IOException {
        super.jsFunction_quit();
    }

    /**
     * Shows an ID on the RCP100 window
     * 
     * @param shortID
     * @throws IOException
     */
    public void jsFunction_show(String shortID) throws IOException {
        super.jsFunction_openID(fixShortID(shortID));
    }

    /**
     * Show a group on the RCP100 window and the selected ID
     * 
     * @param list
     * @param selected
     * @throws IOException
     */
    public void jsFunction_showGroup(Scriptable list, String selected) throws IOException {
        String shortID;
        StringBuffer cmd = new StringBuffer("<openGroup>");

        // Array-like lists report Integer indexes and objects report String keys, so both are
        // looked up. Each value must be a String, or the cast throws.
        Object[] ids = list.getIds();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] instanceof String) {
                shortID = (String) list.get((String) ids[i], list);
            } else {
                shortID = (String) list.get(((Integer) ids[i]).intValue(), list);
            }

            // The comparison uses the raw IDs, so "selected" must include the suffix that
            // fixShortID strips.
            if (shortID.equals(selected)) {
                cmd.append("<openID>").append(fixShortID(shortID)).append("</openID>");
            } else {
                cmd.append("<id>").append(fixShortID(shortID)).append("</id>");
            }
        }

        // The whole group goes out as one command, terminated by CRLF.
        cmd.append("</openGroup>\r\n");
        sendCommand(cmd.toString());
    }

    /**
     * Shows an ID on the RCP100 window and quit
     * 
     * @param shortID
     * @throws IOException
     */
    public void jsFunction_showAndQuit(String shortID) throws IOException {
        // The ID is opened before the quit is sent; reversing them would quit first.
        super.jsFunction_openID(fixShortID(shortID));
        super.jsFunction_quit();
    }

    /**
     * Show a group on the RCP100 window and the selected ID, then quit
     * 
     * @param list
     * @param selected
     * @throws IOException
     */
    public void jsFunction_showGroupAndQuit(Scriptable list, String selected) throws IOException {
        jsFunction_showGroup(list, selected);
        super.jsFunction_quit();
    }

    /**
     * Closes the RCP100 window and quit
     * 
     * @param whatever
     *            ignored
     * @throws IOException
     */
    public void jsFunction_closeAndQuit(String whatever) throws IOException {
        super.jsFunction_close(null);
        super.jsFunction_quit();
    }

    /**
     * Strips the part of the short ID from the last '_' on.
     * 
     * @param shortID
     * @return the short ID without its trailing suffix
     */
    protected String fixShortID(String shortID) {
        // Keeps everything before the last '_', e.g. "a_b_7" gives "a_b". Without a '_',
        // lastIndexOf is -1 and substring throws; a null ID throws as well.
        return shortID.substring(0, shortID.lastIndexOf('_'));
    }

}

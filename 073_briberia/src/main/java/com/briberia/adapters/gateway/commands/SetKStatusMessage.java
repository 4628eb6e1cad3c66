/*
 * Maps a textual status to an integer alarm value and dispatches it through the gateway for one
 * state item, answering "<ack/>" or "<nack/>". The setters fill id, status, message and uri before
 * execute runs. When uri is empty, execute builds it from id, and only then may any status be
 * sent. A caller-supplied uri accepts just the acknowledge/unlatch group. A separate main opens a
 * small Swing window holding one label.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.GatewayURIGenerator;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sets the status of a gateway state item.
 */
public final class SetKStatusMessage extends AbstractGatewayCommand {

    /** Log. */
    private static final Log log = LogFactory.getLog(SetKStatusMessage.class);

    // Setters.
    /** ID. */
    private String id = null;
    /** Alarm status. */
    private String status = null;
    /** Message. */
    private String message = null;
    /** URI. */
    private String uri = null;

    /**
     * Main.
     *
     * @param args The args.
     */
    public static void main(final String[] args) {
        // Shows a 100 by 100 pixel window at the screen origin with a one-character label; it
        // reads none of the command fields.
        JFrame frame = new JFrame();
        frame.add(new JLabel("\u266a"));
        frame.setBounds(0, 0, 100, 100);
        frame.setVisible(true);
    }

    /**
     * Entry point
     *
     * @param gw the gateway instance
     * @param session live gtw session
     * @return The return value.
     */
    @Override
    public String execute(final Gateway gw, final GatewaySession session,
            final VroomConnector vroomConnector) {
        // Becomes true only when the URI is generated here from id; a caller-given URI leaves it
        // false.
        boolean statusChangeAllowed = false;
        if (uri == null || uri.length() == 0) {
            uri = GatewayURIGenerator.getInstance().getURI("agent.gateway://local/", id, "state");
            statusChangeAllowed = true;
        }
        int alarmValue;
        // Matching ignores case, so "ok", "Ok" and "NORMAL" all give the same value, and several
        // synonyms share one value.
        if (status.equalsIgnoreCase("DISABLE")) {
            alarmValue = -1;
        } else if (status.equalsIgnoreCase("NORMAL") || status.equalsIgnoreCase("OK")) {
            alarmValue = 0x0A;
        } else if (status.equalsIgnoreCase("MINOR") || status.equalsIgnoreCase("WARNING")) {
            alarmValue = 0x14;
        } else if (status.equalsIgnoreCase("MAJOR")) {
            alarmValue = 0x19;
        } else if (status.equalsIgnoreCase("CRITICAL") || status.equalsIgnoreCase("ERROR")) {
            alarmValue = 0x1E;
        } else if (status.equalsIgnoreCase("ACKNOWLEDGE") || status.equalsIgnoreCase("ACK") || status.equalsIgnoreCase("UNLATCH")) {
            // The acknowledge group is the only value that passes the check below when a URI was
            // supplied.
            alarmValue = 0xff0000;
        } else {
            log.error("Unknown status value : " + status);
            return "<nack/>";
        }
        // Example: with an external uri, status "MAJOR" is answered with nack, while "ACK" on the
        // same uri is dispatched.
        if (!statusChangeAllowed && alarmValue != 0xff0000) {
            log.error("Status change not allowed on an URI.");
            return "<nack/>";
        }
        // The state name is "state_" followed by id, so id is used here even when a uri was given.
        gw.dispatch(uri, "state_" + id, alarmValue, message, 1);
        return "<ack/>";
    }


    /**
     * @param id id to set
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     *
     * @param message message to set
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     *
     * @param status the status value
     */
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     *
     * @param uri uri to set
     */
    public void setUri(final String uri) {
        this.uri = uri;
    }
}

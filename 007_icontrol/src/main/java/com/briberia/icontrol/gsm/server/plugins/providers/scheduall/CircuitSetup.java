/*
 * Models a circuit create, edit, status or cancel command whose fields are parsed from an XML
 * element into the inherited string parameter map. When parsed, the Path child is flattened into
 * one string joined by a separator shared by all instances, so that separator must be set before
 * parsing. execute hands the whole command to the Strategy given at construction, and that
 * strategy alone produces the result. createResult gives strategies a reply stamped with the
 * current time that already carries the circuit ID and message type.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import java.util.EnumSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Implements NMS command used for creating and editing circuit entries
 * <p>
 * 
 */
public class CircuitSetup
    extends NmsHostCommandData
{ // ----------------------------------------------------
  // inner types
  // ----------------------------------------------------

    public static interface Strategy
    {
        /**
         * Receives the complete command, with its parsed parameters readable through the
         * accessors, and returns the reply that execute passes back unchanged.
         */
        NmsHostResult process (CircuitSetup setup);
    }

    /**
     * SchedALL Message Type parameter values
     */
    public enum MessageType
    {

        NEW("New"),
        STATUS("Status"),
        UPDATE("Update"),
        CANCEL("Cancel");

        // PRIVATE INSTANCE VARIABLES--------------------
        private final String text;

        // CONSTRUCTORS----------------------------------

        MessageType (String text) {
            this.text = text;
        }

        // ACCESSORS-------------------------------------

        public String getText () {
            return text;
        }

        /**
         * Scans all constants and compares the wire text exactly, case included: "Update" gives
         * UPDATE, while "update", an unknown word or null gives null.
         */
        public static MessageType toType (String text) {
            EnumSet<MessageType> all = EnumSet.allOf(MessageType.class);
            for (MessageType type : all) {
                if (type.getText().equals(text)) {
                    return type;
                }
            }
            return null;
        }
    }

    // ----------------------------------------------------
    // static data
    // ----------------------------------------------------

    private final static Logger log = Logger.getLogger(CircuitSetup.class);

    /**
     * Returned by getType, so it is also the element name used when this command is written as
     * XML.
     */
    public final static String TYPE = "CircuitSetup";

    // XML parameters
    public final static String PARAM_ID = "CircuitID";
    /**
     * Parameter names double as XML child element names; the status code and notes parameters are
     * filled by setStatusCode.
     */
    public final static String PARAM_MESSAGE_TYPE = "MessageType";
    public final static String PARAM_STATUS_CODE = "StatusCode";
    public final static String PARAM_STATUS_NOTES = "StatusNotes";

    /**
     * Static, so changing it affects how every later CircuitSetup flattens its Path, for example
     * Node children "a" and "b" become "a/b".
     */
    private static String pathSeparator = "/";

    // ----------------------------------------------------
    // instance data
    // ----------------------------------------------------

    private final Strategy processor;

    // ----------------------------------------------------
    // constructors
    // ----------------------------------------------------

    public CircuitSetup (Strategy processor) {
        super();

        // Not checked for null; execute calls it directly.
        this.processor = processor;
    }

    // ----------------------------------------------------
    // accessor
    // ----------------------------------------------------

    @Override
    public String getType () {
        return TYPE;
    }

    /**
     * Builds text such as "New : 42" from MessageType "New" and CircuitID "42", or just "42" when
     * the message type is missing or unrecognised.
     */
    public String getDescription () {
        StringBuilder str = new StringBuilder();

        MessageType msg = getMessageType();
        if (msg != null) {
            str.append(msg.getText()).append(" : ");
        }
        str.append(getCircuitId());

        return str.toString();
    }

    public NmsHostResult execute () {
        // Read as raw text for the log, so values that toType cannot map are still shown.
        String msg = getParamValue(PARAM_MESSAGE_TYPE);
        if (log.isDebugEnabled()) {
            log.debug("execute - " + msg + ": " + this);
        }

        return processor.process(this);
    }

    @Override
    protected String toParamValue (Element node) {
        String name = node.getNodeName();
        // Only the Path child is flattened into a separator-joined list of its Node texts; every
        // other child keeps its plain text content.
        if (PARAM_PATH.equals(name)) {
            return parsePath(node, getPathSeparator());
        }

        return super.toParamValue(node);
    }

    // ----------------------------------------------------
    // public methods
    // ----------------------------------------------------

    public Integer getCircuitId () {
        String cid = getParamValue(PARAM_ID);
        // Integer.valueOf throws NumberFormatException when the ID is absent or not numeric, and
        // toString and getDescription inherit that failure.
        return Integer.valueOf(cid);
    }

    public void setCircuitId (Integer cid) {
        // Stored through the Object overload, so the number is kept as its decimal text.
        setParamValue(PARAM_ID, cid);
    }

    public MessageType getMessageType () {
        String msg = getParamValue(PARAM_MESSAGE_TYPE);
        // Null when the parameter is missing or does not match any constant's text.
        return MessageType.toType(msg);
    }

    public void setStatusCode (StatusCode status) {
        // status must not be null; both code and notes are overwritten, including with a null
        // note.
        setParamValue(PARAM_STATUS_CODE, status.getCode());
        setParamValue(PARAM_STATUS_NOTES, status.getNotes());
    }

    /**
     * Creates a result element for this command
     * 
     * @return New result with required fields set
     */
    public NmsHostResult createResult () {
        // Passing this command makes the result report the same type, "CircuitSetup".
        NmsHostResult result = new NmsHostResult(this);
        result.setTimestamp(System.currentTimeMillis());

        // Copying ID and message type lets the reply identify which request it answers; status
        // fields are left for the strategy to add.
        String name = PARAM_ID;
        result.setParamValue(name, getParamValue(name));

        name = PARAM_MESSAGE_TYPE;
        result.setParamValue(name, getParamValue(name));

        return result;
    }

    public String toString () {
        return getType() + ':' + getCircuitId();
    }

    public static String getPathSeparator () {
        return pathSeparator;
    }

    /**
     * Set this before parsing, because toParamValue reads the current value while each Path
     * element is converted.
     */
    public static void setPathSeparator (String pathSeparator) {
        CircuitSetup.pathSeparator = pathSeparator;
    }
}

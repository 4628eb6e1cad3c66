package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.gsm.client.AlarmDataPanel;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.ui.DescriptionPanel;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Figure model bound to up to two alarms: the status alarm sets the icon status and the text alarm
 * sets the label text. Events from the text model are re-fired as events of this model.
 */
public abstract class FigureModel
    extends GenericModel
    implements AlarmConsumer, SwingConstants, Serializable, LatchListener, ActionableFigure {
	
    private static final Logger log = Logger.getLogger(FigureModel.class);
   
    /** The values of an alarm.
     * Those constants allow to specify the kind of status you
     * are interested in when you know what the Figure status is related to.
     */
    public static final int ALARM_CURRENT_STATUS = 0;
    /**
     * These values match the latching modes held in latched, as listed by getLatchedDescription.
     */
    public static final int ALARM_CLIENT_LATCH = 1;
    public static final int ALARM_SERVER_LATCH = 2;
    public static final int ALARM_ACKNOWLEDGEMENT = 3;
    
    /**
     * Used as the label text when the text alarm reports state -3 (see dispatchAlarms).
     */
    public static final String LOST_GSM_TEXT = "(Lost GSM)";

    protected int verticalTextPosition = SwingConstants.CENTER;

    protected int horizontalTextPosition = SwingConstants.CENTER;
    
    protected int alignment = 1;

    protected TextFigureModel textModel;

    private PropertyChangeListenerImpl modelEventListener;

    private AlarmDescriptor statusAlarmDescriptor;

    private AlarmDescriptor textAlarmDescriptor;

    /** The current returned status from the currently used AlarmClient. */
    protected transient int status = AlarmImpl.buildStatus((byte) -4, (byte) -4, (byte) -4);

    /**
     * the byte which contribute to the evaluation of the page
     * if condition is null ( setContribution ) then this is -2;
     * if condistion is false then contributino should be -1;  
     */
    protected byte contributionToPageStatus = -2; // not evaluated

    /**
     * The latching mode of the alarm (0 = not latched, 1 = client, 2 = server, 3 = ack).
     */
    private int latched = 0;
  
    protected int LEFT_COL = 25;

    protected int FONTSIZE = 3;
    
    /**
     * Only creates the text model and listener. initialize() is not called here, so the listener
     * is not yet registered on textModel.
     */
    public FigureModel() {
        init();
    }

    private void init() {
        textModel = new TextFigureModel();
        modelEventListener = new PropertyChangeListenerImpl();
    }
    /**
     * Attributes are read only for a "smil:text" node. Any exception is logged, and every
     * attribute after the failing one, plus initialize(), is skipped.
     */
    public FigureModel(Node node) {
        super(node);
        init();
        try {
            if (node != null && node.getNodeName().equals("smil:text")) {
                // construct the initial data
                NamedNodeMap attributes = node.getAttributes();
                Node att = null;
                // only positions for text
                att = attributes.getNamedItem("position");
                if (att != null) {
                    try {
                        // A numeric value is taken as is. A word makes parseInt throw, and the
                        // word then maps Above/Inside/Below to TOP/CENTER/BOTTOM. Any other word
                        // gives CENTER.
                        setVerticalTextPosition(Integer.parseInt(att.getNodeValue()));
                    } catch (Exception e) {
                        String value = att.getNodeValue();
                        if (value.equals("Above")) {
                            setVerticalTextPosition(SwingConstants.TOP);
                        } else
                            if (value.equals("Inside")) {
                                setVerticalTextPosition(SwingConstants.CENTER);
                            } else
                                if (value.equals("Below")) {
                                    setVerticalTextPosition(SwingConstants.BOTTOM);
                                } else {
                                    setVerticalTextPosition(SwingConstants.CENTER);
                                }
                    }
                }
                att = attributes.getNamedItem("horizontalTextPosition");
                if (att != null) {
                    try {
                        setHorizontalTextPosition(Integer.parseInt(att.getNodeValue()));
                    } catch (Exception e) {
                        // Any non-numeric value falls back to CENTER.
                        setHorizontalTextPosition(SwingConstants.CENTER);
                    }
                }
                att = attributes.getNamedItem("alignment");
                if(att!=null) {
                    // There is no fallback here: a non-numeric value goes to the outer catch, so
                    // src, font, colour and initialize() are not applied.
                    setAlignment(Integer.parseInt(att.getNodeValue()));
                }
                att = attributes.getNamedItem("src");
                if (att != null) {
                    String value = att.getNodeValue();
                    // check for text data uri
                    int index = value.indexOf("data:,");
                    if (index >= 0) {
                        // 6 is the length of "data:,", so "data:,Hello%20World" gives the text
                        // "Hello World". The marker is matched anywhere in the value, not only at
                        // the start.
                        textModel.setTextValue(URLDecoder.decode(value.substring(index + 6), "UTF-8"));
                    } else
                        if ((index = value.indexOf("uri:,")) >= 0) {
                            // 5 is the length of "uri:,". The decoded rest becomes the text alarm
                            // descriptor, which also subscribes to it.
                            setTextAlarmDescriptor(
                                new AlarmDescriptorImpl(URLDecoder.decode(value.substring(index + 5), "UTF-8")));
                        }
                }
                Node family = attributes.getNamedItem("font-family");
                Node style = attributes.getNamedItem("font-style");
                Node weight = attributes.getNamedItem("font-weight");
                Node size = attributes.getNamedItem("font-size");
                Node color = attributes.getNamedItem("color");
                // set font
                int fontStyle = 0;
                if (style != null && style.getNodeValue().equals("italic")) {
                    // Style flags are added, so italic plus bold gives Font.ITALIC + Font.BOLD =
                    // 3.
                    fontStyle += Font.ITALIC;
                }
                if (weight != null && weight.getNodeValue().equals("bold")) {
                    fontStyle += Font.BOLD;
                }
                // Defaults are Tahoma at size 12. A non-numeric font-size throws to the outer
                // catch.
                Font font = new Font(
                    family == null ? "Tahoma" : family.getNodeValue(),
                    fontStyle,
                    size == null ? 12 : Integer.parseInt(size.getNodeValue()));
                textModel.setFont(font);
                // set the text color
                textModel.setForegroundColor(
                    color == null ? Color.BLACK : Utils.textToColor(color.getNodeValue()));
  
                // initialize the derived model once the text attributes are read
                initialize();
            }
        }

        catch (Exception e) {
            log.error("initFigureModel", e);
        }
    }

    /** 
     * Initializes this model and its text model.
     */
    public void initialize() {
        super.initialize();
        if (textModel != null) {
            textModel.initialize();
            textModel.addPropertyChangeListener(modelEventListener);
        }
    }

    /**
     * Subscribes this figure to the specified alarm.
     *
     * @param alarmDescriptor The alarm.
     */
    private synchronized void activateAlarm(AlarmDescriptor alarmDescriptor) {
        if (alarmDescriptor == null || alarmDescriptor.getURI().toString().equals("")) {
            if (log.isDebugEnabled()) {
                log.debug("activateAlarm - nothing to do: alarmDescriptor=" + alarmDescriptor);
            }
            // This is an identity comparison. With both descriptors null, clearing the text alarm
            // also resets the status.
            if (statusAlarmDescriptor == alarmDescriptor) {
                setStatus(-4);
            }
        } else {
            if (log.isDebugEnabled()) {
                log.debug("activateAlarm - this=" + this);
                log.debug("activateAlarm - alarmDescriptor=" + alarmDescriptor);
            }
            try {
                // activate the new alarm(s)
                AlarmDescriptor[] sd = new AlarmDescriptor[] {alarmDescriptor };
                AlarmProducer.SubscriptionResult sr =
                    GSMAggregator.getInstance().activateAlarms(this, sd, null);
                if (sr.currentStatus != null) {
                    if (log.isDebugEnabled()) {
                        // log only the alarm descriptor, not the entire alarm
                        AlarmDescriptor resultAlarm = sr.currentStatus[0].getDescriptor();
                        log.debug(
                            "activateAlarm - has activated alarmDescriptor="
                                + resultAlarm.getURI()
                                + " for "
                                + alarmDescriptor.getURI());
                    }
                    // In client-latched mode the initial status comes from getState() through
                    // dispatchLatches, and the text is not set.
                    if (latched == ALARM_CLIENT_LATCH) {
                        dispatchLatches(sr.currentStatus);
                    } else {
                        dispatchAlarms(sr.currentStatus);
                    }
                }
            } catch (Exception e) {
                log.error("activateAlarm", e);
            }
        }
    }

    /**
     * Unsubscribes this figure from the specified alarm.
     *
     * @param alarmDescriptor The alarm.
     */
    private synchronized void deactivateAlarm(AlarmDescriptor alarmDescriptor) {
        if (alarmDescriptor == null || alarmDescriptor.getURI().toString().equals("")) {
            log.debug(
                "deactivateAlarm - nothing to do: alarmDescriptor="
                    + alarmDescriptor);
        } else {
            if (log.isDebugEnabled()) {
                log.debug(
                    "deactivateAlarm - alarmDescriptor=" + alarmDescriptor);
                log.debug("deactivateAlarm - this=" + this);
            }
            try {
                GSMAggregator.getInstance().deactivateAlarms(this, new AlarmDescriptor[] { alarmDescriptor });
            }

            catch (Exception e) {
                log.error("deactivateAlarm", e);
            }
        }

    }

    
    /**
     * Unsubscribes both alarms and detaches the listener. The descriptor fields keep their values.
     */
    public void clean() {
        super.clean();
        deactivateAlarm(textAlarmDescriptor);
        deactivateAlarm(statusAlarmDescriptor);
        textModel.removePropertyChangeListener(modelEventListener);
    }

    
    public String toString() {
        // latched 0 (or negative) ends with ")", 1 with " LATCHED)", 2 with " SERVER LATCHED)",
        // and 3 or more with " ACK)".
        return textModel == null
            ? super.toString()
            : "FigureModel("
                + textAlarmDescriptor
                + '='
                + textModel.getTextValue()
                + "; "
                + statusAlarmDescriptor
                + "="
                + AlarmImpl.toString(status)
                + (latched < 2
                    ? latched < 1 ? ")" : " LATCHED)"
                    : latched < 3 ? " SERVER LATCHED)" : " ACK)");
    }

    /** Gets the current alarm status of the current AlarmClient */
    public int getStatus() {
        return status;
    }

    /** Gets the current or the latching status, according to the latching setting */
    public byte getSelectedStatus() {
        int fullStatus = getStatus();
        // Mode 2 gives the latch part and mode 3 the ack part. Modes 0, 1 and any other value
        // decode the client status.
        switch (getLatched()) {
            case ALARM_SERVER_LATCH :
                return AlarmImpl.latchPart(fullStatus);
            case ALARM_ACKNOWLEDGEMENT :
                return AlarmImpl.ackPart(fullStatus);
            default :
                return AlarmHelper.decodeClientStatus(fullStatus);
        }
    }

    public void setStatus(int newStatus) {
        int previousStatus = status;
        status = newStatus;
        firePropertyChange("status", previousStatus, status);
    }

    /**
     * @param contribution the byte which express the contribution to the overall status
     */
    public void setContributionToPageStatus(byte contribution) {
        this.contributionToPageStatus = contribution;
    }

    /**
     * @return byte -2 means not evaluated,
     * 			  	-1 means not part of the page status
     */
    public byte getContributionToPageStatus() {
        return contributionToPageStatus;
    }

    /**
     * Sets the latching mode of the alarm.
     * @param latched the latching mode */
    public void setLatched(int latched) {
        this.latched = latched;
    }

    /** 
     * @return the current latching setting 
     */
    public int getLatched() {
        return latched;
    }
    /**
     * Returns a String describing the latched state (for debug and logging only).
     */
    public String getLatchedDescription() {
        switch (latched) {
            case ALARM_CURRENT_STATUS :
                return "NOT LATCHED";
            case ALARM_CLIENT_LATCH :
                return "CLIENT LATCHED";
            case ALARM_SERVER_LATCH :
                return "SERVER LATCHED";
            case ALARM_ACKNOWLEDGEMENT :
                return "ACK";
        }
        return "";
    }
    /** @return True if this is latched on the server side. */
    public boolean isLatchedByServer() {
        // True when the latch part and the status part of the same status word differ.
        return AlarmImpl.latchPart(status) != AlarmImpl.statusPart(status);
    }

    public boolean requiresAcknowledgement() {
        byte ack = AlarmImpl.ackPart(getStatus());
        // Only ack parts 30, 25 or 20 count. Every other value gives false.
        return (ack == 30 || ack == 25
            || ack == 20);
    }

    /** Gets the current remote alarm descriptor. */
    public AlarmDescriptor getAlarmDescriptor() {
        return statusAlarmDescriptor;
    }
    
    /**
     * Set the given alarm descriptor as remote alarm descriptor and notify the change.
     * @param newAlarmDescriptor the new alarm descriptor
     */
    public synchronized void setAlarmDescriptor(AlarmDescriptor newAlarmDescriptor) {
    	// Null-safe check. An unchanged descriptor returns early, so its subscription is not
    	// dropped and remade.
    	if(equals(statusAlarmDescriptor, newAlarmDescriptor)) {
            log.debug("setAlarmDescriptor - no change - " + newAlarmDescriptor);
    		return;
    	}
        // Order: the old alarm is unsubscribed before the field changes, and listeners hear of the
        // new descriptor before its first status is dispatched.
        deactivateAlarm(statusAlarmDescriptor);
        AlarmDescriptor oldValue = statusAlarmDescriptor;
        statusAlarmDescriptor = newAlarmDescriptor;
        firePropertyChange("alarmDescriptor", oldValue, newAlarmDescriptor);
        activateAlarm(newAlarmDescriptor);
    }

    /**
     * Returns the current remote descriptor of the text model.
     *
     * @return The remote alarm descriptor.
     */
    public AlarmDescriptor getTextAlarmDescriptor() {
        return textAlarmDescriptor;
    }

    /**
      * Set the given alarm descriptor as remote text descriptor and notify the change.
      * @param newAlarmDescriptor the new alarm descriptor
      */
    public synchronized void setTextAlarmDescriptor(AlarmDescriptor newAlarmDescriptor) {
    	if(equals(textAlarmDescriptor, newAlarmDescriptor)) {
            log.debug("setTextAlarmDescriptor - no change - " + newAlarmDescriptor);
    		return;
    	}
        deactivateAlarm(textAlarmDescriptor);
        AlarmDescriptor oldValue = textAlarmDescriptor;
        textAlarmDescriptor = newAlarmDescriptor;
        firePropertyChange("textAlarmDescriptor", oldValue, newAlarmDescriptor);
        // The label is cleared only when a non-empty text alarm is removed. Text set from "data:,"
        // survives an empty descriptor replacing an empty one.
        if (newAlarmDescriptor == null || newAlarmDescriptor.getURI().toString().equals("")) {
            if (oldValue != null && !oldValue.getURI().toString().equals("")) {
                getTextFigureModel().setTextValue(null);
            }
        } else {
            activateAlarm(newAlarmDescriptor);
        }
    }
  
    /**
	 * Gets the current vertical text position
	 */
    public int getVerticalTextPosition() {
        return verticalTextPosition;
    }

    /**
	 * Sets the current vertical text position
	 */
    public void setVerticalTextPosition(int textPosition) {
        // Events fire only when the value actually changes.
        if (textPosition == verticalTextPosition) {
            return;
        }
        int old = verticalTextPosition;
        verticalTextPosition = textPosition;
        firePropertyChange("verticalTextPosition", old, verticalTextPosition);
    }

    /**
	 * Gets the current horizontal text position
	 */
    public int getHorizontalTextPosition() {
        return horizontalTextPosition;
    }

    /**
	 * Sets the current horizontal text position
	 */
    public void setHorizontalTextPosition(int textPosition) {
        if (textPosition == horizontalTextPosition) {
            return;
        }
        int old = horizontalTextPosition;
        horizontalTextPosition = textPosition;
        firePropertyChange("horizontalTextPosition", old, horizontalTextPosition);
    }

    /** Gets the current (static) text alignment */
    public int getAlignment() {
        return alignment;
    }

    /** Sets the current text alignment 
     * @param newAlignment the value of the text aligment  
     */
    public void setAlignment(int newAlignment) {
        if (alignment == newAlignment)
            return;
        int old = alignment;
        alignment = newAlignment;
        firePropertyChange("alignment", old, newAlignment);
    }    
    
    /**
 	 * Sets the given text model for the icon label text
     */
    public void setTextFigureModel(TextFigureModel newTextModel) {
        // The listener moves from the old text model to the new one. newTextModel must not be
        // null.
        if (textModel != null) {
            // deinstall
            textModel.removePropertyChangeListener(modelEventListener);
        }
        textModel = newTextModel;
        textModel.addPropertyChangeListener(modelEventListener);
    }

    /**
	 * Gets the current text model for the icon label text.
	 */
    public TextFigureModel getTextFigureModel() {
        return textModel;
    }

    /**
	 * Gets the current text value.
	 */
    public String getTextValue() {
        // Gives "" when there is no text model.
        return getTextFigureModel() != null ? getTextFigureModel().getTextValue() : "";
    }

    /**
     * Dispatch the given alarms to the different models of the alarm figure.
	 * The status is only taken over when the alarm is not client latched.
     * @param signal     The alarms to dispatch.
     */
    public void dispatchAlarms(Alarm[] signal) {
        // Nothing happens when neither descriptor is set. Null entries are skipped. An alarm equal
        // to both descriptors updates both status and text.
        if (statusAlarmDescriptor != null || textAlarmDescriptor != null) {
            for (int i = 0; i < signal.length; i++) {
                Alarm alarm = signal[i];
                if (alarm == null) {
                    continue;
                }
                AlarmDescriptor signalDescriptor = alarm.getDescriptor();
                // set icon status
                if (latched != ALARM_CLIENT_LATCH && signalDescriptor.equals(statusAlarmDescriptor)) { 
                	// Stores the equal instance from the signal. Equality is kept, so later
                	// matches still hold, and no event is fired.
                	statusAlarmDescriptor = signalDescriptor;
                    setStatus(alarm.getCurrentStates());                    
                }
                // set icon text
                if (signalDescriptor.equals(textAlarmDescriptor)) {
                    String newText = alarm.getState() == -3
                        ? LOST_GSM_TEXT
                        : alarm.getText();
                    textAlarmDescriptor = signalDescriptor;
                    textModel.setTextValue(newText);
                }      
            }
        }
    }

	/**
	 * Dispatch the given alarms to the different models of the alarm figure.
	 * Only has an effect if the alarm is client latched.
	 * @param latchedAlarms     The latched alarms.
	 */
	public void dispatchLatches(Alarm[] latchedAlarms) {
		// Ignored unless client latched. Only the status is updated, from getState() rather than
		// getCurrentStates().
		if (latched == ALARM_CLIENT_LATCH) {
			for (int i = 0; i < latchedAlarms.length; i++) {
				AlarmDescriptor signalDescriptor =
					latchedAlarms[i].getDescriptor();
				// set icon status
				if (signalDescriptor.equals(statusAlarmDescriptor)) {
					statusAlarmDescriptor = signalDescriptor;
                    setStatus(latchedAlarms[i].getState());
				}
			}
		}
	}

    /**
     * Rows are added only for descriptors whose URI is not blank. Without any, the panel is empty.
     */
    public JPanel getDescriptionAsPanel() {
        DescriptionPanel descPanel = new DescriptionPanel();
        if (statusAlarmDescriptor != null
            && statusAlarmDescriptor.getURI() != null
            && !statusAlarmDescriptor.getURI().toString().trim().equals("")) {
            AlarmDataPanel dataPanel =
                new AlarmDataPanel(statusAlarmDescriptor, getLatched());
            descPanel.addRow("Current status", dataPanel);
            descPanel.addRow("Status alarm URI", makeDescriptionTextField(statusAlarmDescriptor.getURI()));

            String uriScheme =  statusAlarmDescriptor.getURI().getScheme();
            // Only virtualAlarm and folderStatus URIs get a decomposition table, with columns 5
            // and 6 hidden.
            if ("virtualAlarm".equals(uriScheme)
                || "folderStatus".equals(uriScheme)) {
                VirtualAlarmDecomposition vad =
                    new VirtualAlarmDecomposition(
                        GSMAggregator.getInstance(),
                        statusAlarmDescriptor);
                vad.hideColumns(
                    new int[] {
                        5,
                        6 });
                descPanel.addRow("Decomposition", vad);
            }

            // read-only checkbox: remove the mouse listeners so it cannot be toggled
            JCheckBox checkbox = new JCheckBox();
            // Removing every mouse listener makes the checkbox ignore clicks, so it only displays
            // the contribution.
            MouseListener[] ml = checkbox.getMouseListeners();
            if (ml != null && ml.length > 0) {
                for (int i = 0; i < ml.length; i++) {
                    checkbox.removeMouseListener(ml[i]);
                }
            }
            // Any value other than -1 shows as checked, including -2 (not evaluated).
            checkbox.setSelected(getContributionToPageStatus() != -1);
            descPanel.addRow("Part of page status", checkbox);
        }
        if (textAlarmDescriptor != null
            && textAlarmDescriptor.getURI() != null
            && !textAlarmDescriptor.getURI().toString().trim().equals("")) {
                    String decodedDesc = textAlarmDescriptor.getURI().toString();
                try {
                    // The text alarm URI is shown URL-decoded. If UTF-8 is not supported, the row
                    // is left out.
                    decodedDesc = URLDecoder.decode(decodedDesc, "UTF-8");
                    descPanel.addRow("Text alarm URI", makeDescriptionTextField(decodedDesc));
                }
                catch (UnsupportedEncodingException e) {}
        }
        return descPanel;
    }

    /**
     * Null-safe equality: two nulls are equal, and otherwise first.equals(second) decides.
     */
    public static boolean equals(Object first, Object second) {
    	return first == second || (first != null && first.equals(second));
    	
    }
    
    protected JTextField makeDescriptionTextField(Object label) {
        // String.valueOf turns a null label into the text "null".
        JTextField tf = new JTextField(String.valueOf(label));
        tf.setEditable(false);
        tf.setOpaque(false);
        return tf;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    private class PropertyChangeListenerImpl
        implements PropertyChangeListener, Serializable {
	private static final long serialVersionUID=1;

        /**
         * Re-fires the text model's event with the same property name, old value and new value as
         * an event of this figure.
         */
        public void propertyChange(PropertyChangeEvent event) {
    		firePropertyChange(
                event.getPropertyName(),
                event.getOldValue(),
                event.getNewValue());
    	   }
    }

}

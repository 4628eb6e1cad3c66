package com.briberia.icontrol.web.mvcFigures.model;

import java.io.Serializable;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
 * ClockModel.java - meant to hold data for clock figures
 *
 */

public class ClockModel extends GenericModel implements Serializable {

    private static final Logger log = Logger.getLogger(ClockModel.class);

	//Location of the SVG used for the clock
	public static String SVG_LOCATION = "/com/briberia/icontrol/web/images/svg/clock.svg";

    /**
     * Time offset applied to this clock
     */
    private int timeOffset = 0;

    /**
     * Timezone to use for this clock, or null if none has been set.
     */
    private TimeZone timezone = null;

	/**
	 * Offset starts at 0 and timezone at null.
	 */
	public ClockModel() {
		super();
	}

	public ClockModel(Node node) {

		super(node);

		// If a time offset value has been associated with this node, we need
		// to configure the model to use this offset when obtaining the current time.
		Node offsetNode = node.getAttributes().getNamedItem("offset");
		if (offsetNode != null) {
			String value = offsetNode.getNodeValue();
			try {
				// A non-integer offset is logged and the offset stays at 0.
				timeOffset = Integer.parseInt(value);
			} catch (NumberFormatException xcpt) {
				log.warn("<init> - XML has invalid value for time offset - " + value);
			}
		}

		// If a timezone has been explicitly associated with this node, we need
		// to configure the model to use this timezone when obtaining the current time.
		Node tzNode = node.getAttributes().getNamedItem("tz");
		if (tzNode != null) {
			String value = tzNode.getNodeValue();
			// TimeZone.getTimeZone returns GMT for an unrecognised ID, so an unknown tz becomes
			// GMT rather than null.
			timezone = TimeZone.getTimeZone(value);
		}
	}

	/**
	 * Makes a copy of ClockModel holding the same time offset and the same
	 * timezone instance.
	 */
	public Object clone() {
		// Only the offset and timezone are copied. The TimeZone instance is shared, not
		// duplicated.
		ClockModel clock = new ClockModel();
		clock.setTimeOffset(this.getTimeOffset());
		clock.setTimeZone(this.getTimeZone());
		return clock;
	}

    /**
     * Explicitly set the timezone to be associated with this clock.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timezone = timeZone;
    }

	/**
	 * Create an XML representation of this model.
	 * @see GenericModel#getElement(Document document,String region)
	 */
    public Element getElement ( Document document, String region ) {

        Element element = document.createElement("miranda:clock");
        Attr attr = document.createAttribute("region");
        attr.setValue(region);
        element.setAttributeNode(attr);

        attr = document.createAttribute("offset");
        // The offset is always written, even when 0, while tz is written only when set. Read back
        // through the constructor, this gives the same state.
        attr.setValue(String.valueOf(timeOffset));
        element.setAttributeNode(attr);

        // Store the timezone ID, if available
        if (this.timezone != null) {
            attr = document.createAttribute("tz");
            attr.setValue(this.timezone.getID());
            element.setAttributeNode(attr);
        }

        return element;
    }

	/**
	 * Return a plain text description of this model.
	 */
	public String getDescription() {
        return null;
    }

	/**
	 * Returns the time offset associated with this model.
	 */
	public int getTimeOffset() {
		return timeOffset;
	}

	/**
	 * Set the time offset associated with this model.
	 */
	public void setTimeOffset(int offset) {
		log.debug("setTimeOffset - " + this.timeOffset + " to " + offset);
		this.timeOffset = offset;
	}

	/**
	 * Sets the timezone to use for this clock, using a String representation
	 * (ie. "Europe/London"). A null value clears the timezone.
	 */
    public void setTimeZone(String timeZone)
	{
		// A null string clears the timezone instead of resolving to GMT.
		setTimeZone(timeZone != null ? TimeZone.getTimeZone(timeZone) : null);
	}

	/**
	 * Retrieves the timezone explicitly associated with this clock. If the value
	 * was never configured, null is returned.
	 */
    public TimeZone getTimeZone()
	{
		return timezone;
	}
}

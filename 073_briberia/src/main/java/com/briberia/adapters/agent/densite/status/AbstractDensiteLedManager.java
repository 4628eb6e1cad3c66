/*
 * Turns LED requests into device commands: each becomes an EnableLED or DisableLED PCode for slot
 * 0, run on the command processor with failures only logged. Subclasses pick the colors, using
 * level2Color for alarm severities, and the MBean entry points turn raw numbers into enum values
 * by ordinal before delegating.
 */
package com.briberia.adapters.agent.densite.status;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.DisableLED;
import com.briberia.monako.command.dictionary.EnableLED;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractDensiteLedManager implements DensiteLedManager,
        DensiteLedManagerMBean {

    private static final Log log = LogFactory
            .getLog(AbstractDensiteLedManager.class);
    private PCodeFactory pcodeFactory = PCodeFactory.getInstance();
    private CommandProcessor cp = CommandProcessorFactory.getCommandProcessor();

    protected static final byte DENSITE_CARD_LED_ID = 0x03;
    private static final byte VIDEO_INPUTS_LED_ID = 0x04;
    protected static final byte ALARMS_VIRTUAL_LED_ID = (byte) 0xC0;
    private static final byte UPGRADE_VIRTUAL_LED_ID = (byte) 0xC1;
    protected static final byte MENU_VIRTUAL_LED_ID = (byte) 0xC2;

    public AbstractDensiteLedManager() {
        // register mbean
        try {
            // Runs in the constructor, so each new instance attempts registration; a failure is
            // logged and construction still completes.
            MBeanUtils.registerMBean(this, MBEAN_NAME,
                    DensiteLedManagerMBean.class);
        } catch (Exception e) {
            log.error("Cannot register the DensiteLedManagerMBean", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.adapters.agent.densite.status.DensiteLedManagerMBean#
     * setLedColor(short, byte)
     */
    public void setLedColor(short ledId, byte ledColor) {
        try {
            // ledColor is an ordinal of DensiteLedColor, e.g. 6 selects redBlink; a negative value
            // or one above 7 throws and is logged as a warning.
            DensiteLedColor color = DensiteLedColor.values()[ledColor];
            // The short id is narrowed to a byte, keeping its low eight bits: 192 (0xC0) becomes
            // the same byte as ALARMS_VIRTUAL_LED_ID.
            setLedColor((byte) ledId, color);
        } catch (ArrayIndexOutOfBoundsException exception) {
        	log.warn("Invalid led color");
        }
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.adapters.agent.densite.status.
     * DensiteLedManagerMBean#setAlarmsContributionLed(byte)
     */
    public void setAlarmsContributionLed(byte level) {
        try {
        // level is an ordinal of DensiteSeverityLevel: 0 normal, 1 minor, 2 major, 3 critical; any
        // other value is logged and ignored.
        DensiteSeverityLevel severityLevel = DensiteSeverityLevel.values()[level];
        setAlarmsContributionLed(severityLevel);
        } catch (ArrayIndexOutOfBoundsException exception) {
        	log.warn("Invalid severity level");
        }
    }

    public void setLedColor(byte ledId, DensiteLedColor color) {
    	PCode pcode;
        // The disabled color sends a DisableLED command; every other color sends EnableLED with
        // the id, color and blink settings taken from the enum.
        if (color != DensiteLedColor.disabled) {
        	pcode = pcodeFactory.newPCode(EnableLED.class);
        	EnableLED pcodeEnableLed = (EnableLED)pcode;
    		pcodeEnableLed.setDestinationSlotId( (byte)0 );
    		pcodeEnableLed.setLED_Id(ledId);
            // A color with a nonzero blink speed gets blink count 255, which as a Java byte is the
            // bit pattern 0xFF; steady colors get 0.
            pcodeEnableLed.setBlink_count((byte) (color.getBlinkSpeed() > 0 ? 255 : 0));
            pcodeEnableLed.setBlink_speed(color.getBlinkSpeed());
       		pcodeEnableLed.setColor(color.getColorId());
        } else {
        	pcode = pcodeFactory.newPCode(DisableLED.class);
        	DisableLED pcodeDisableLed = (DisableLED)pcode;
         	pcodeDisableLed.setDestinationSlotId((byte) 0);
        	pcodeDisableLed.setLED_Id(ledId);
        }
        try {
			// Exceptions are logged and swallowed, so callers get no sign that the LED did not
			// change.
			cp.execute(pcode);
		} catch (Exception ex) {
			log.error(ex);
		} 

    }

    /**
     * All four constants are listed, so default is only a fallback; critical is the single level
     * mapped to a blinking color.
     */
    protected DensiteLedColor level2Color(DensiteSeverityLevel level) {
        DensiteLedColor result;
        switch (level) {
        case normal:
            result = DensiteLedColor.green;
            break;
        case minor:
            result = DensiteLedColor.yellow;
            break;
        case major:
            result = DensiteLedColor.red;
            break;
        case critical:
            result = DensiteLedColor.redBlink;
            break;
        default:
            result = DensiteLedColor.green;
            break;
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.briberia.adapters.agent.densite.status.DensiteLedManagerMBean#poke()
     */
    public void poke() {
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.adapters.agent.densite.status.DensiteLedManager#
     * setInputLeds(boolean)
     */
    public void setInputLeds(boolean enableLeds) {
        if (enableLeds) {
            setLedColor(VIDEO_INPUTS_LED_ID, DensiteLedColor.green);
        } else {
            setLedColor(VIDEO_INPUTS_LED_ID, DensiteLedColor.disabled);
        }
    }
}

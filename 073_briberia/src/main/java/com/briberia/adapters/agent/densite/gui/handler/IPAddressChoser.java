/*
 * Lets the user edit an IPv4 address on the LCD one decimal digit at a time and save it as a flash
 * property. The address is held as four octets in `ip`, and `charIndex` marks which of the twelve
 * digits is being edited. `handle` loads the stored value on first entry, then redraws the label
 * on the first line, the zero-padded address on the second line, and places the cursor. Plus and
 * minus change the digit under the cursor. Select moves right and, past the last digit, stores the
 * value and exits. Esc moves left and, before the first digit, exits without storing.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.LCDMenuException;
import com.briberia.adapters.agent.densite.gui.Focus;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.executive.service.util.FlashEnvUtil;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IPAddressChoser extends AbstractFocusHandler implements MenuHandler, Focus {
	
	private static final Log log = LogFactory.getLog(IPAddressChoser.class);
	// address and digit edit position
	private int[] ip = new int[] { 0, 0, 0, 0 };
	/**
	 * Maps each of the 12 editable digits to its column in "ddd.ddd.ddd.ddd", skipping the dots at
	 * columns 3, 7 and 11.
	 */
	private int[] cursorIndexTable = new int[] { 0, 1, 2, 4, 5, 6, 8, 9, 10, 12, 13, 14 };
	/**
	 * Place value of each digit, indexed by charIndex. For example, charIndex 4 is the tens digit
	 * of the second octet, so one press changes that octet by 10.
	 */
	private int[] incrementTable = new int[] { 100, 10, 1, 100, 10, 1, 100, 10, 1, 100, 10, 1 };
	/**
	 * Which octet of `ip` each digit belongs to, indexed by charIndex.
	 */
	private int[] digitIdTable = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3 };
	/**
	 * Stays within 0..MAX_CHAR_POSITION and indexes all three tables above.
	 */
	private int charIndex = 0;
	protected String initialValue; 
	
	private static final String TAG = "IPAddressChoser"; //$NON-NLS-1$
	private static final int MAX_CHAR_POSITION = 11;
		
	public IPAddressChoser(AbstractEntry entry) {
		super(entry);
	}
	
	public void handle(DensiteSession session,DensiteOpcode action ) {
	
		// Only the first call while inactive reads the stored value and takes focus; later calls
		// just redraw with the digits being edited.
		if ( !this.isActive() ) {
			this.session = session;
			try {
				this.initialValue = retreiveValue();
			} catch ( Exception e ) {
				// A read failure falls back to the all-zero default so the editor still opens.
				this.initialValue = this.getDefaultValue();
			}
			this.setValue(this.initialValue);
			MenuManager.getInstance().setFocus(this);
		}
		
		try {
			session.sendMsg(0, DensiteOpcode.DISPLAY_CLR.getValue(),null);
			int len;
			if((len = format(entry.getLabel(), (byte) 0)) > 0) {
				session.sendMsg(255,DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);
			}
			if((len = format(this.getValue(), (byte) 0x40)) > 0) {
				session.sendMsg(255,DensiteOpcode.DISPLAY_WRITE.getValue(), params, len);
			}
			// Adds the second-line offset 0x40 used when writing the value. For charIndex 4 the
			// cursor goes to 5 + 0x40 = 0x45.
			params[0] = (byte) (cursorIndexTable[charIndex] + 0x40);
			session.sendMsg(0,DensiteOpcode.DISPLAY_SHOW_CUR.getValue(),params,1);
		} catch (IOException e) {
			// TODO trace it
		}
	}

	public String getValue() {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		sb.append(getDigits(ip[i++]));
		sb.append('.');
		sb.append(getDigits(ip[i++]));
		sb.append('.');
		sb.append(getDigits(ip[i++]));
		sb.append('.');
		sb.append(getDigits(ip[i++]));
		return sb.toString();
	}
	
	private void setValue(String s) {
		try {
			InetAddress addr = Inet4Address.getByName(s);
			byte[] addrA = addr.getAddress();
			for(int i = 0; i < ip.length; i++) {
				// Java bytes are signed, so octets above 127 come back negative and are shifted
				// into 0..255; for example -64 becomes 192.
				int v = addrA[i];
				if ( v < 0) {
					v += 256;
				}
				ip[i] = v;
			}
		} catch (UnknownHostException e) {
			// An address that cannot be parsed resets all four octets to zero.
			for(int i = 0; i < ip.length; i++) {
				ip[i] = 0;
			}
		}
	}

	private String getDigits(int b) {
		if ( b < 0) {
			b+=256;
		}
		// Values of 256 or more are shown as "255", and negative ones are first shifted up by 256.
		if ( b < 10) {
			return "00" + b; //$NON-NLS-1$
		} else if ( b < 100) {
			return "0" + b; //$NON-NLS-1$
		} else if ( b < 256) {
			return "" + b; //$NON-NLS-1$
		} else {
			return "255"; //$NON-NLS-1$
		}
	}

	public void eventEsc() {
		// Moving left past the first digit resets the cursor and leaves without calling
		// storeValue, so edits are dropped.
		charIndex--;
		if (charIndex < 0) {
			charIndex = 0;
			this.exitEsc();
			return;
		}
	}

	public void eventSelect() throws LCDMenuException {
		charIndex++;
		// Moving right past the twelfth digit stores the edited address, then resets the cursor
		// and leaves.
		if (charIndex > MAX_CHAR_POSITION) {
			charIndex = 0;
			this.storeValue(this.getValue());
			this.exitEsc();
			return;
		}
	}

	public void eventPlus(int inc) {
		int initial = ip[digitIdTable[charIndex]];
		// The step is inc times the digit's place value. A result above 255 discards the whole
		// step; for example, octet 200 with +1 on its hundreds digit gives 300, so it stays 200.
		int newV = initial + (inc *incrementTable[charIndex]);
		if(newV > 255) {
			newV = initial;
		}
		ip[digitIdTable[charIndex]] = newV;
	}

	public void eventMinus(int inc) {
		int initial = ip[digitIdTable[charIndex]];
		int newV = initial - (inc *incrementTable[charIndex]);
		// A result below zero is discarded in the same way, so the octet never goes negative.
		if(newV < 0) {
			newV = initial;
		}
		ip[digitIdTable[charIndex]] = newV;
	}

	public String getTag() {
		return null;
	}
	
	public void setActive ( boolean active ) {
		// Losing activity hides the cursor. Gaining it reloads the stored value and takes focus,
		// as handle does on first entry.
		if (this.active == true && active != true ) {
			try {
				if ( this.session != null) {
					session.sendMsg(0,DensiteOpcode.DISPLAY_HIDE_CUR.getValue(),null);
				}
			} catch ( IOException e ) {}
		} else if ( active == true && this.active != true ) {
			try {
				this.initialValue = retreiveValue();
			} catch ( Exception e ) {
				this.initialValue = this.getDefaultValue();
			}
			this.setValue(this.initialValue);
			MenuManager.getInstance().setFocus(this);
		}
		this.active = active;
	}

	protected void storeValue(String value) throws LCDMenuException {
		try {
			InetAddress addr = Inet4Address.getByName(value);
			// Parses and re-renders the address through getHostAddress before it is compared with
			// initialValue, which holds the string as it was read.
			value = addr.getHostAddress();
			
			if ( !value.equals(this.initialValue)) {
				//0.0.0.0 is never stored, the value is left unchanged
				if(StringUtils.equals(value, "0.0.0.0") == false) {
					if (log.isDebugEnabled()) {
						log.debug("changing IP value from [" + this.initialValue + "] to [" + value+']');
					}
					// Writes under the entry's tag and flags that a reboot is needed. Nothing is
					// written when the value equals initialValue.
					FlashEnvUtil.setFlashProperty(entry.getTag(), value);
					MenuManager.getInstance().setNeedReboot(true);
				} else {
					log.warn("storeValue - A request has been made to change '" + entry.getTag()+"' to "+ value + ". This is not permitted, so we skip it.");
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad address, is only logged; no LCDMenuException reaches
			// the caller from here.
			log.error("cannot store value " + value +" for tag "+ entry.getTag(), e);
		}
	}
	
	protected String getDefaultValue() {
		return "000.000.000.000";
	}
	
	protected String retreiveValue() {
		String result;
		try {
			// Passes the all-zero default to the flash lookup, and any exception also yields that
			// default.
			result = FlashEnvUtil.getFlashProperty(entry.getTag(),getDefaultValue());
			return result;
		} catch ( Exception e ) {
			log.warn("cannot get value for Tag " + entry.getTag(),e);
			return getDefaultValue();
		}
	}
	
	public ConfigurationFacade getConfig() {
		return MenuManager.getInstance().getConfig();
	}
}

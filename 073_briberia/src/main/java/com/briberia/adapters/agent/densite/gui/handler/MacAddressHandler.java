package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.executive.service.util.FlashEnvUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MacAddressHandler extends AbstractHandler implements MenuHandler{
	
	private static final Log log = LogFactory.getLog(MacAddressHandler.class);
	private static final String TAG = "MacAddressHandler"; //$NON-NLS-1$
	
	public MacAddressHandler(AbstractEntry entry) {
		super(entry);
	}

	public String getTag() {
		return TAG;
	}
	
	/**
	 * The method try to retrieve the address in
	 * this order : 1- from the flash variable named by arg1 (ethaddr by default)
	 * 				2- from MAC=.. flash variable
	 * 
	 * A macaddress in the format id.id.id.id.id.id 
	 * is regrouped as IDID.IDID.IDID in upper case
	 */
	public String getValue() {
		String tokens [];
		String result ="UNKNOWN MAC ADDRESS";  //$NON-NLS-1$
		String arg1 = entry.getArg1();
		String ethaddr = StringUtils.isEmpty(arg1) ? "ethaddr" : arg1;
		try {
			result = FlashEnvUtil.getFlashProperty(ethaddr, "UNKNOWN MAC ADDRESS"); //$NON-NLS-1$
			// An empty value falls back to the MAC flash variable. A missing one returns the
			// "UNKNOWN MAC ADDRESS" default, which has no dots and passes through unchanged.
			if (StringUtils.isEmpty(result)) {
				result = FlashEnvUtil.getFlashProperty("MAC", "UNKNOWN MAC ADDRESS");
			}
			
			tokens = result.split("\\."); //$NON-NLS-1$
			// Only six dot-separated groups are regrouped: "00.0a.1b.2c.3d.4e" becomes
			// "000A.1B2C.3D4E". Any other format is shown as read.
			if(tokens.length == 6) {
				result = tokens[0] + tokens[1] + "." + tokens[2]  + tokens[3] + "." + tokens[4]  + tokens[5]; //$NON-NLS-1$
				result = result.toUpperCase();
			}
		} catch ( Exception e ) {
		}
		return result;
	}
}

/*
 * Reports link state by running a shell script and shows its standard output as the menu value.
 * The entry is offered only when the frame model lists link mode among its system-configurable
 * network properties.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.monako.resources.FrameModelFactory;
import com.briberia.monako.resources.InetConfigProperties;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IPStatusHandler extends AbstractHandler implements MenuHandler{
	
	private static final Log log = LogFactory.getLog(IPStatusHandler.class);
	
	private static final String TAG = "IPStatusHandler"; //$NON-NLS-1$
	
	public IPStatusHandler(AbstractEntry entry) {
		super(entry);
	}
	
	public String getTag( ) {
		return TAG;
	}
	
	public String getValue() {
		String cmd;
		StringWriter sw = new StringWriter();
		StringWriter sw1 = new StringWriter();
		// Shown when the script cannot be run.
		String result = "LINK STATE UNK"; //$NON-NLS-1$
		
		try {
			cmd = "linkstate.bash"; //$NON-NLS-1$
			// The script's output is collected in sw, which is returned; sw1 is passed as a second
			// sink but never read.
			ProcessUtil.loadProcess(cmd, sw, sw1);
			result = sw.toString();
		} catch(IOException e) {
			log.debug("cannot get link state",e); //$NON-NLS-1$
		}
		return result;
	}

	@Override
	public boolean isAvailable() {
		List<InetConfigProperties> configProps = FrameModelFactory.getModel().getSystemConfigurableNetworkProperties();
		
		// A null list counts as not available.
		if ( configProps == null || ! configProps.contains(InetConfigProperties.LINK_MODE) ) {
			return false;
		}
		return true;
	}
}

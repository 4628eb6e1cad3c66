/*
 * Shows the running software version as its menu value, read again from VersionInfo on each
 * getValue call.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.commons.util.VersionInfo;

public class VersionHandler extends AbstractHandler implements MenuHandler {
    private static final String TAG = "VersionHandler";

    public VersionHandler(AbstractEntry entry) {
        super(entry);
    }

    public String getTag() {
        return TAG;
    }

    public String getValue() {
    	return VersionInfo.getSoftwareVersion();
    }
}

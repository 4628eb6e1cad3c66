/*
 * Panel holding an FTP client panel pointed at the device's service address and configuration
 * directory, both read as parameters when init runs.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.common.gui.ftp.FTPPanel;

import java.awt.BorderLayout;
import java.net.InetAddress;

/**
 * Panel giving FTP access to the configuration directory of the device.
 */
public class FTPConfigPanel extends ControlInputPanel {

    private FTPPanel ftpController;

    public FTPConfigPanel(CDMPController cdmpController) {
        super(cdmpController);
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.asi.gui.ControlInputPanel#init(com.briberia.icontrol.asi.gui.CDMPController)
     */
    public void init(CDMPController controller) {
        setLayout(new BorderLayout());
        // The directory is read for input 1 whatever input is selected. A missing service IP gives
        // the FTP panel a null host.
        final String loc = (String) getParameter("1:CONFIG:ConfDir");
        final InetAddress add = (InetAddress) getParameter("ServiceIP");
        ftpController = new FTPPanel(add!=null ? add.getHostAddress() : null, loc);
        add(ftpController, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public void login() {
        // init must have run first, because the FTP panel is created only there.
        ftpController.performLogin();
    }

} // eof class FTPConfigPanel

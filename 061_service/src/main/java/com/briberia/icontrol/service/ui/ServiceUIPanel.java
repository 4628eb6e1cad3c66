package com.briberia.icontrol.service.ui;

import javax.swing.JPanel;

/**
 * The panel a BasicServiceUIFactory builds for a service, one kind for each UI role.
 */
public abstract class ServiceUIPanel extends JPanel {

    private static final long serialVersionUID = 1L;
}

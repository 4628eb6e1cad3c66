package com.briberia.common.gui;

import com.briberia.common.Resource;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel showing the logo of the applications, the icon of the resource key "LOGO_IMAGE"; it is
 * empty when the registered bundles give none.
 */
public class LogoPanel extends JPanel
{
    public LogoPanel()
    {
        super(new BorderLayout());
        Icon logo = Resource.getIcon("LOGO_IMAGE");
        if (logo != null) {
            add(new JLabel(logo), BorderLayout.CENTER);
        }
    }
}

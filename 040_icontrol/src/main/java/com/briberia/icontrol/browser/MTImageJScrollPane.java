package com.briberia.icontrol.browser;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane the Navigator and the viewers show their trees and tables in.
 */
public class MTImageJScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    public MTImageJScrollPane(Component view) {
        super(view);
    }
}

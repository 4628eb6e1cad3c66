package com.briberia.icontrol.web.ui;

import java.awt.BorderLayout;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * Metal file chooser UI that adds an empty panel at the top of the chooser.
 */
class MyFileChooserUI extends MetalFileChooserUI {

    public MyFileChooserUI(JFileChooser fileChooser) {
        super(fileChooser);
    }
    
    public void installComponents(JFileChooser fc) {
        // Runs after the standard components are installed.
        super.installComponents(fc);
        fc.add(new JPanel(), BorderLayout.NORTH);
    }
}

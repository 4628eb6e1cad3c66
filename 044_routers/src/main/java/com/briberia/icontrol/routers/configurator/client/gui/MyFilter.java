package com.briberia.icontrol.routers.configurator.client.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the label files that LabelImport reads: comma separated lines of
 * number, source label and destination label.
 */
public class MyFilter extends FileFilter
{
    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
    }

    public String getDescription()
    {
        return "Label files (*.csv)";
    }
}

/*
 * Holds the general and Ethernet configuration pages as tabs. It passes the dialog's load,
 * validate, modified-check and save calls on to each page in tab order.
 */
package com.briberia.kaleido.app.config.ui;

import com.briberia.adapters.vroom.config.ConfigurationFacade;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

class ConfigurationPanel extends JTabbedPane {
    private static final int GAP = 5;
    private GeneralConfigurationPage generalConfigurationPage;
    private EthernetConfigurationPage ethernetConfigurationPage;

    public ConfigurationPanel(ConfigurationFacade configuration) {
        setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        generalConfigurationPage = new GeneralConfigurationPage(configuration);
        ethernetConfigurationPage = new EthernetConfigurationPage(configuration);
        addPages(generalConfigurationPage, ethernetConfigurationPage);
    }
    
    private void addPages(ConfigurationPage... pages) {
        // Counting from the current tab count keeps each mnemonic on its own tab's index even if
        // tabs already exist. Each title needs at least one character for charAt(0).
        int index = getComponentCount();
        
        for (ConfigurationPage page : pages) {
            add(page, page.getTitle());
            setMnemonicAt(index++, page.getTitle().charAt(0));
        }
    }
    
    public List<ConfigurationPage> getAllPages() {
        List<ConfigurationPage> pages = new ArrayList<ConfigurationPage>();

        // Only ConfigurationPage children are collected, so any other component in the pane is
        // skipped by load, save and the checks.
        for (Component component : getComponents()) {
            if (component instanceof ConfigurationPage) {
                pages.add((ConfigurationPage) component);
            }
        }

        return pages;
    }

    public synchronized boolean isModified() {
        for (ConfigurationPage page : getAllPages()) {
            // Returns at the first modified page, so the panel counts as modified if any page
            // does.
            if (page.isModified()) {
                return true;
            }
        }

        return false;
    }

    public synchronized void load() {
        for (ConfigurationPage page : getAllPages()) {
            page.load();
        }
    }

    public synchronized void save() {
        for (ConfigurationPage page : getAllPages()) {
            page.save();
        }
    }

    public synchronized boolean validateData() {
        for (ConfigurationPage page : getAllPages()) {
            // Stops at the first failing page, so later pages are not validated on that call.
            if (!page.validateData()) {
                return false;
            }
        }

        return true;
    }
}

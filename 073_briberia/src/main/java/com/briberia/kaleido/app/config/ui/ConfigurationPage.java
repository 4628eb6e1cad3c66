/*
 * Base tab for the configuration dialogs. A subclass supplies labels and value components that
 * match by index, and the constructor lays them out as label–value rows at the top of the tab. The
 * other abstract methods are the load, validate, modified-check and save steps that the containing
 * panel or dialog calls.
 */
package com.briberia.kaleido.app.config.ui;

import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.icontrol.gsm.common.ui.swing.SpringUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract class ConfigurationPage extends JPanel {
    protected static final Log log = LogFactory.getLog(ConfigurationPage.class);
    private static final int GAP = 5;
    public final ConfigurationFacade configuration;

    public abstract List<String> getLabels();

    public abstract List<JComponent> getValues();

    public abstract String getTitle();

    public abstract void init();

    public abstract void load();

    public abstract void save();

    public abstract boolean validateData();

    public abstract boolean isModified();

    public ConfigurationPage(ConfigurationFacade configuration) {
        this.configuration = configuration;
        setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        // init runs inside this constructor, before any subclass constructor body or field
        // initializer. Subclasses must therefore create their components in init, and those fields
        // must not have initializers, which would overwrite them.
        init();

        JPanel innerPanel = new JPanel(new SpringLayout());
        JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        List<String> labels = getLabels();
        List<JComponent> values = getValues();

        // values must hold at least as many components as labels, in the same order, or get
        // throws.
        for (int i = 0; i < labels.size(); ++i) {
            JComponent component = values.get(i);
            String text = labels.get(i) + ": ";
            JLabel label = new JLabel(text, JLabel.TRAILING);
            label.setLabelFor(component);
            innerPanel.add(label);
            innerPanel.add(component);
        }

        // Passes one row per label and two columns: the label, then its value.
        SpringUtilities.makeCompactGrid(innerPanel, labels.size(), 2, 6, 6, 6, 6);
        setLayout(new BorderLayout());
        northPanel.add(innerPanel);
        add(northPanel, BorderLayout.NORTH);
    }
}

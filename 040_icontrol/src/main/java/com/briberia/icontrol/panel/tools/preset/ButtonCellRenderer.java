package com.briberia.icontrol.panel.tools.preset;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the info column of the presets table as a button; a click on it opens the preset's
 * information (PresetPanel.mouseClicked).
 */
class ButtonCellRenderer extends JButton implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final PresetsListingTableModel model;

    ButtonCellRenderer(PresetsListingTableModel model) {
        super("i");
        this.model = model;
        setToolTipText("Preset information");
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setEnabled(row < model.getRowCount());
        return this;
    }
}

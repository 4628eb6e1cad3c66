package com.briberia.icontrol.tools.profilemanager;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Used on 'preset' columns, ie. Integer values mapped to presets.
 * 
 */
class PresetRenderer extends NavigatorTableCellRenderer {

    private static final long serialVersionUID = 330L;

    private final PresetComboBox combo;

    /**
     * Default ctor: all presets are associated with the renderer.
     */
    public PresetRenderer() {
        this(PresetUtils.ALL_PRESETS);
    }

    /**
     * Ctor.
     * 
     * @param presets set of Integer values to be associated with this renderer
     */
    public PresetRenderer(final Integer[] presets) {
        super();
        combo = new PresetComboBox(presets);
    }

    /**
     * Updates the presets associated with this renderer.
     * 
     * @param presets
     */
    public void setPresets(final Integer[] presets) {
        combo.setPresets(presets);
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getCustomComponent(final JTable table, final Object object,
                                         final boolean selected,
                                         final boolean hasFocus, final int row,
                                         final int column) {
        // A null value fails this test too, so null cells are rendered empty.
        if (!(object instanceof Integer)) {
            // not an Integer: should result in an empty cell
            return super.emptyComponent;
        } else {
            /*
             * Integer: render it as a combo if editable, or simple text
             */
            if (table.isCellEditable(row, column)) {
                // The combo is shared by all cells, so its selection is reset on every call before
                // it is returned.
                combo.setSelectedItem(object);
                return combo;
            } else {
                // A new label is created for each call. An unmapped ID has null text and shows an
                // empty cell.
                return new JLabel(PresetUtils.getPresetText((Integer) object));
            }
        }
    }
}

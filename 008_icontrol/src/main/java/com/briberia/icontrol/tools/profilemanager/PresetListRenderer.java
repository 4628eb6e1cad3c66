package com.briberia.icontrol.tools.profilemanager;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;

/**
 * Renderer for cells holding a list of presets.
 * <p/>
 * The cell is rendered as a String of comma-separated presets, with a tool tip
 * listing one preset per line.
 * <p/>
 * The preset equal to the cell value is rendered as [preset*].
 * 
 */
class PresetListRenderer extends NavigatorTableCellRenderer {

    private static final long serialVersionUID = 330L;

    protected final static String SELECTION_SYMBOL = "*";

    private final PresetListGetter getter;

    private final JLabel label;

    private Integer[] currentList;

    private Integer currentValue;

    /**
     * Creates new renderer for PresetList type cells.
     * 
     * @param getter must not be null
     */
    public PresetListRenderer(final PresetListGetter getter) {
        super();
        if (getter == null) {
            throw new IllegalArgumentException("preset getter is null");
        }
        this.getter = getter;
        label = new JLabel();
    }

    /**
     * Updates the component based on the current list and selection.
     * 
     * @param presets
     * @param value
     */
    protected void updateCell(final Integer[] presets, final Integer value) {
        // An empty or null list only blanks the text; the tool tip is left as it was.
        if (presets == null || presets.length < 1) {
            label.setText("");
        } else {
            final ArrayList list = new ArrayList();
            for (int i = 0; i < presets.length; i++) {
                final Integer id = presets[i];
                String name = PresetUtils.getPresetText(id);
                if (name != null) {
                    // The selection marker is added only to presets with known text, so an
                    // unmapped ID is shown as its bare number even when it is the cell value.
                    if (id.equals(value)) {
                        name += SELECTION_SYMBOL;
                    }
                    list.add(name);
                } else {
                    list.add(String.valueOf(id));
                }
            }
            // The same array feeds the cell text and the tool tip, so both show the same entries
            // in the same order. For example, texts A and B with B selected give "A, B*" and a
            // two-line tip.
            final String[] array = 
                    (String[]) list.toArray(new String[list.size()]);
            final String line = StringUtils.join(array, ", ");
            label.setText(line);
            
            // tool tip
            final StrBuilder str = new StrBuilder("<html>");
            str.appendWithSeparators(array, "<br>");
            str.append("</html>");
            
            label.setToolTipText(str.toString());
        }
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getCustomComponent(final JTable table, final Object object,
                                         final boolean selected,
                                         final boolean hasFocus, final int row,
                                         final int column) {
        final Integer[] presets = getter.getPresetListAt(table, row);
        if (presets == null || presets.length <= 0) {
            // Cells with no presets get the shared empty component, so the label is never shown
            // for them.
            return super.emptyComponent;
        }
        if (!ArrayUtils.isEquals(currentList, presets) ||
                !ObjectUtils.equals(currentValue, object)) {
            // update contents if preset list is changed
            updateCell(presets, (Integer) object);
        }
        // A single label instance is returned for every cell, so it shows whatever the last update
        // set.
        return label;
    }
}

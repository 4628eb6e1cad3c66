/*
 * Panel that shows one labelled row per parameter editor obtained from the controller and, on
 * request, pushes each editor's value back. The constructor builds the rows with a GridBagLayout.
 * applyValues walks the same editor list in order and stops at the first validation failure.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp.parameters;

import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameterController;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.exception.PluginParameterException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A Panel used to edit the plugin specific parameters.
 * 
 */
public class PluginParametersPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final String LABEL_COLON_SUFFIX = ":";
    private static final String HTML_LABEL_TEXT_FORMAT = "<html><div style=\"width:%dpx;\">%s</div></html>";

    private final List<PluginParameterEditor> editors;
    


    public PluginParametersPanel(PluginParameterController controller, Properties config)
    {
        // The list is kept so that applyValues sees the same editors, in the same order, as the
        // rows laid out below.
        editors = controller.getParameterEditors();
        
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder("Plug-in parameters"));
        GridBagConstraints gridConstrains = new GridBagConstraints();
        gridConstrains.insets = new Insets(5, 5, 5, 5);

        int labelWrapWidth = 133;

        gridConstrains.gridy = 0;
        gridConstrains.anchor = GridBagConstraints.WEST;
        
        
        for (PluginParameterEditor editor : editors)
        {
            gridConstrains.gridx = 0;
            gridConstrains.fill = GridBagConstraints.BOTH;
            gridConstrains.weightx = 0;
            // Wraps the name in an HTML div 133 px wide so that long names break onto several
            // lines; the name "Community" becomes <html><div
            // style="width:133px;">Community:</div></html>.
            JLabel label = new JLabel(String.format(HTML_LABEL_TEXT_FORMAT, labelWrapWidth,
            editor.getLabelText() + LABEL_COLON_SUFFIX));
            label.setToolTipText(editor.getToolTipText());
            add(label, gridConstrains);

            // Columns 1 and 2 hold no component, so GridBagLayout gives them no width. weightx 1
            // lets the editor take all extra horizontal space while the label keeps its size.
            gridConstrains.gridx = 3;
            gridConstrains.fill = GridBagConstraints.BOTH;
            gridConstrains.weightx = 1;
            add(editor.getComponent(), gridConstrains);
            
            gridConstrains.gridy++;
        }
    }

    /** Applies the state of the panel to the configuration stored locally
     * @return A boolean constant indicating if the values are validated.
     */
    public boolean applyValues()
    {
        for (PluginParameterEditor editor : editors)
        {
            try
            {
                editor.applyValue();
            } catch (PluginParameterException e)
            {
                JOptionPane.showMessageDialog(this, e.getMessage());
                return false;
            }
        }
        return true;
    }
}

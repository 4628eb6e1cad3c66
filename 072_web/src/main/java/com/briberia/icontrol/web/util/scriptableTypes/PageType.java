/*
 * Backs the page property type, whose value is a string that defaults to empty and can also be
 * referred to by the page-selector alternate name. Its editor is a text field with a "..." button
 * that opens a modal page browser dialog owned by the given dialog. A non-null selection is copied
 * into the field, and the field's text is what getValue returns.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.ui.PagesBrowserDialog;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents a backing ScriptableProperty type capable of getting
 * and setting a page from a page browser dialog.
 */
public class PageType extends AbstractType {

    private static final long serialVersionUID = 0x140;

    public int getStyle() {
        return PropertyPanels.PAGE_SELECTOR_STYLE;
    }

    public String getType() {
        return "Page";
    }
    
    public Collection getAlternateTypes() {
        Set set = new HashSet();
        set.add(PropertyPanels.PAGE_SELECTOR);
        return set;
    }
    
    public Object getDefaultValue() {
        return "";
    }

    public Component getEditor(JDialog owner, Object value) {
        return new PageSelector(owner, value);
    }

    static class PageSelector extends JPanel implements PropertyPanels.RetrieveValueComponent {
        private static final long serialVersionUID = -2502488285077606074L;

        /**
         * A fresh browser dialog is assigned here on every button press.
         */
        PagesBrowserDialog selector;

        JTextField jtf = new JTextField();

        public PageSelector(JDialog owner, Object value) {
            this(owner);
            setValue(value);
        }

        public PageSelector(final JDialog dialogOwner) {
            JButton button = new JButton("...");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selector = new PagesBrowserDialog(dialogOwner, false);
                    // Modal, so setVisible blocks until the dialog closes and the selection is
                    // read only afterwards.
                    selector.setModal(true);
                    selector.setLocationRelativeTo(PageSelector.this);
                    selector.pack();
                    // Centres the dialog on screen after pack, overriding the placement relative
                    // to this panel made two lines earlier.
                    selector.setLocationRelativeTo(null);
                    selector.setVisible(true);
                    // A null selection leaves the field's text untouched.
                    if (selector.getSelectedValue() != null) {
                        jtf.setText(selector.getSelectedValue());
                        // Moves the caret back to position 0 so that a long value shows from its
                        // start.
                        jtf.setCaretPosition(0);
                    }
                }
            });
            setBorder(BorderFactory.createEtchedBorder());
            setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.insets.top = 5;
            gc.insets.left = 5;
            gc.insets.bottom = 5;
            gc.insets.right = 5;
            gc.gridx = 0;
            gc.gridy = 0;
            // The text field stretches horizontally, and the button sits at its preferred size to
            // its right.
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(jtf, gc);
            gc.gridx++;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            add(button, gc);
        }

        public String getValue() {
            return jtf.getText();
        }
        
        public void setValue(Object aValue) {
            jtf.setText((String) aValue);
        }

        public void setValue(String aValue) {
            setValue((Object) aValue);
        }

    }
}

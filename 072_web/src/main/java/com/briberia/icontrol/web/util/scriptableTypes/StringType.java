/*
 * Backs the plain string property type, which uses the default style and an empty default value.
 * Its editor panel holds a single text field, whose text is both what setValue writes and what
 * getValue returns.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.ui.PropertyPanels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents a backing type of Scriptable Property capable of
 * getting textual input.
 */
public class StringType
    extends AbstractType {

    private static final long serialVersionUID = 0x140;

    public int getStyle() {
        return PropertyPanels.DEFAULT_STYLE;
    }

    public String getType() {
        return "String";
    }

    public Object getDefaultValue() {
        return "";
    }

    public Component getEditor(JDialog owner, Object value) {
        return new DefaultField(value);
    }

    static class DefaultField
        extends JPanel
        implements
        PropertyPanels.RetrieveValueComponent {
        private static final long serialVersionUID = -4098279961164714492L;

        JTextField jtf = new JTextField();

        /**
         * Fills the field with the given value; a null value leaves it empty.
         */
        DefaultField(Object value) {
            this();
            setValue(value);
        }

        DefaultField() {
            setBorder(BorderFactory.createEtchedBorder());
            setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.insets.top = 5;
            gc.insets.left = 5;
            gc.insets.bottom = 5;
            gc.insets.right = 5;
            gc.gridx = 0;
            gc.gridy = 0;
            // The field takes all of the panel's spare width and keeps its preferred height.
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(jtf, gc);
        }

        public String getValue() {
            return jtf.getText();
        }

        public void setValue(String aValue) {
            setValue((Object) aValue);
        }

        public void setValue(Object aValue) {
            // The value must be a String; any other type throws ClassCastException before the
            // field is touched.
            jtf.setText((String) aValue);
        }
    }
}

/*
 * Backs the generic service property type and serves as the base for the specialised service
 * types. Each subclass passes in a selector kind, a style and a display name, and overrides two
 * hooks: getServices supplies the services on offer, and getValueFromSelector turns a confirmed
 * selection into the stored value. The editor is a text field plus a "..." button; each field
 * builds one selector dialog and shows it again on every press. Only a confirmed selection updates
 * the field, and the field's text is the value read back.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents a backing ScriptableProperty type capable of selecting
 * from a list of jini services.
 */
public class ServiceType extends AbstractType {

    private static final long serialVersionUID = 0x140;

    /**
     * Selector kind passed to GenericServiceSelector; the subclasses shown pass values from 0 to
     * 4.
     */
    private int type;

    /**
     * Returned by getStyle, so it decides ordering in AbstractType.compareTo, where style 0 sorts
     * before every other style.
     */
    private int style;

    private String name;

    /**
     * Transient, so the connection is not serialized; getServices reads it each time a field is
     * built.
     */
    protected transient JiniConnection creator;

    /**
     * Defaults to selector kind 0 with the generic service style and name.
     */
    public ServiceType(JiniConnection creator) {
        this(
                creator,
                0,
                PropertyPanels.SERVICE_STYLE,
                PropertyPanels.SERVICE);
    }

    public ServiceType(JiniConnection creator, int type, int style,
            String name) {
        this.creator = creator;
        this.type = type;
        this.style = style;
        this.name = name;
    }

    public int getStyle() {
        return this.style;
    }

    public String getType() {
        return name;
    }

    public Object getDefaultValue() {
        return "";
    }

    public Component getEditor(JDialog owner, Object value) {
        return new GenericServiceField(owner, value);
    }

    protected Map
    getServices() {
        return this.creator.getAllServices();
    }

    protected Object
    getValueFromSelector(GenericServiceSelector selector) {
        // The default value is the longId of the selected service's ID. Several subclasses return
        // a stream URL instead.
        return selector.getServiceID().longId;
    }

    class GenericServiceField
            extends JPanel
            implements
            PropertyPanels.RetrieveValueComponent {

        private static final long serialVersionUID = 4988578661159178519L;

        GenericServiceSelector selector;

        JTextField jtf;

        public GenericServiceField(JDialog dialogOwner, Object value) {
            this(dialogOwner);
            setValue(value);
        }

        public GenericServiceField(final JDialog dialogOwner) {
            jtf = new JTextField();
            // getServices is called once per field, here, and this same selector dialog is reused
            // for every press of the button.
            this.selector = new GenericServiceSelector(dialogOwner,
                    getServices(), "", type);
            JButton button = new JButton("...");
            button.setSize(button.getHeight(), button.getHeight());
            button.addActionListener(new ActionListener() {

                public void
                actionPerformed(ActionEvent e) {
                    selector.setLocationRelativeTo(GenericServiceField.this);
                    selector.pack();
                    // Centres the dialog on screen after pack, overriding the placement next to
                    // the field made two lines earlier.
                    selector.setLocationRelativeTo(null);
                    selector.setVisible(true);
                    // The value is replaced only when the selector's ok flag is set. A null hook
                    // result, as the VTR type returns, clears the field.
                    if (selector.ok) {
                        setValue(getValueFromSelector(selector));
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

        public void setValue(String aValue) {
            setValue((Object) aValue);
        }

        public void setValue(Object aValue) {
            // A non-String value throws ClassCastException.
            jtf.setText((String) aValue);
        }
    }
}

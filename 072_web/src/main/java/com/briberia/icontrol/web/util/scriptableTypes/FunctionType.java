/*
 * Backs the function property type, whose value is JavaScript function source that is edited as
 * text and compiled into a Rhino Function when added to a script scope. The editor shows the
 * source in a read-only text area. Its Edit button opens a script dialog anchored on the creator
 * window, and only an OK result writes the dialog text back. addToScope compiles the property's
 * value, falling back to the default when the value is blank, and binds the result under the
 * property's name.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.ui.PropertyPanels;
import com.briberia.icontrol.web.ui.SimpleScriptDialog;
import com.briberia.icontrol.web.util.ScriptableProperty;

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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * This class represents a ScriptableProperty with a function value.
 */
public class FunctionType extends AbstractType {

    private static final long serialVersionUID = 0x140;

    private static final Logger log =
        Logger.getLogger(FunctionType.class);

    /**
     * Transient, so the creator window is not written when the type is serialized. The editor's
     * Edit button uses it as the script dialog's owner and anchor.
     */
    private transient WebSiteCreator creator;

    public FunctionType(JiniConnection connection)
    {
        super();
        // The cast requires the connection to be a WebSiteCreator; any other JiniConnection throws
        // ClassCastException here.
        this.creator = (WebSiteCreator)connection;
    }
    
    public int getStyle() {
        return PropertyPanels.ACTION_SCRIPT_STYLE;
    }

    public String getType() {
        return "Function";
    }
    
    public Collection getAlternateTypes() {
        Set set = new HashSet();
        set.add("Action Script");
        return set;
    }
    
    public Object getDefaultValue() {
        // An empty anonymous function, which addToScope compiles whenever the stored value is
        // blank.
        return "function() {\n}\n";
    }

    public Component getEditor(JDialog owner, Object value) {
        return new ActionField(value);
    }

    public void addToScope(ScriptableProperty property, Scriptable scope) {
        try {
            Context cx = Context.enter();
            String src = property.getValue();
            // Null, empty or whitespace-only source falls back to the default. For example, a
            // value of "  " compiles "function() {\n}\n" instead.
            if (src == null || src.trim().length() == 0) {
                src = property.getDefaultValue();
            }

            if ( log.isDebugEnabled() ) {
                log.debug( "addToScope - src: " + src +
                           "; property: " + property.getName() +
                           "; scope: " + scope );
            }
    
            Function function = cx.compileFunction(scope, src,
                property.getName(), 1, null);
            // Replaces any existing binding of the same name in the scope.
            scope.put(property.getName(), scope, function);
        }
        finally {
            Context.exit();
        }
    }

    class ActionField extends JPanel implements PropertyPanels.RetrieveValueComponent {
        private static final long serialVersionUID = -2311401025466736280L;

        JTextArea jta = new JTextArea();

        ActionField(Object value) {
            this();
            setValue(value);
        }

        ActionField() {
            jta.setRows(3);
            jta.setColumns(50);
            // Read-only, so the text changes only through the Edit dialog or setValue.
            jta.setEditable(false);

            JButton button = new JButton("Edit");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    SimpleScriptDialog sd = new SimpleScriptDialog(
                        creator,
                        "Script",
                        jta.getText());
                    sd.pack();
                    sd.setLocationRelativeTo(creator);
                    sd.setVisible(true);
                    // A cancelled dialog leaves the current text as it was.
                    if (sd.isOkSelected())
                        setValue(sd.getText());
                }
            });
            JScrollPane jsp =
                new JScrollPane(jta,
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            setBorder(BorderFactory.createEtchedBorder());
            setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.insets.top = 5;
            gc.insets.left = 5;
            gc.insets.bottom = 5;
            gc.insets.right = 5;
            gc.gridx = 0;
            gc.gridy = 0;
            // The scroll pane takes all spare width and height. The button keeps its preferred
            // size in the next column.
            gc.weightx = 1;
            gc.weighty = 1;
            gc.fill = GridBagConstraints.BOTH;
            add(jsp, gc);
            gc.weighty = 0;
            gc.gridx++;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            add(button, gc);
        }

        public String getValue() {
            return jta.getText();
        }

        public void setValue(String aValue) {
            setValue((Object) aValue);
        }

        public void setValue(Object aValue) {
            // A non-String value throws ClassCastException; null clears the area.
            jta.setText((String) aValue);
        }
    }
}

/*
 * ZoneType is a scriptable property type named "Zone" whose editor picks a zone figure from the
 * current drawing. getEditor builds a ComponentSelector: a text field plus a "..." button. The
 * button opens a modal tree of the drawing's ZoneView figures, and each node loads its child
 * figures only when first expanded. Accepting a leaf writes a bracketed dotted path into the
 * field, and getValue later returns it. getEditor casts the stored creator to WebSiteCreator, so
 * the object given to the constructor must be one, or a ClassCastException follows.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.ui.PropertyNode;
import com.briberia.icontrol.web.ui.PropertyPanels;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.ZoneView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ZoneType extends AbstractType {
    private static final long serialVersionUID = 320L;
    /**
     * Transient, so it is not written when the type is serialized, and a deserialized instance
     * holds null here.
     */
    private transient Object creator;

    /**
     * @param wsc
     */
    public ZoneType(JiniConnection wsc) {
        super();
        this.creator = wsc;
    }

    public int getStyle() {
        return PropertyPanels.ZONE_SELECTOR_STYLE;
    }

    public String getType() {
        return "Zone";
    }

    /**
     * A new set is built on each call, holding the single ZONE_SELECTOR name.
     */
    public Collection getAlternateTypes() {
        Set set = new HashSet();
        set.add(PropertyPanels.ZONE_SELECTOR);
        return set;
    }

    public Object getDefaultValue() {
        return "";
    }

    /* (non-Javadoc)
    * @see com.briberia.icontrol.web.util.scriptableTypes.ScriptableType#getEditor()
    */
    public Component getEditor(JDialog owner, Object value) {
        // Passing true for isDocument hides the drawing root in the tree and leaves its name out
        // of the written path.
        ComponentSelector selector = new ComponentSelector(
                (MyStandardDrawing) ((WebSiteCreator) creator).view().drawing(),
                owner,
                true,
                ZoneView.class);
        // A null value leaves the field empty; any other value is shown through its toString.
        if (value != null) {
            selector.setValue(value.toString());
        }
        return selector;
    }

    static class ComponentSelector extends JPanel implements PropertyPanels.RetrieveValueComponent {
        private static final long serialVersionUID = 1593913601484876362L;
        JTextField jtf = new JTextField();
        int alias;

        ComponentSelector(
                final MyStandardDrawing draw,
                final JDialog dialogOwner,
                final boolean isDocument,
                final Class viewClass) {
            setBorder(BorderFactory.createEtchedBorder());
            setLayout(new GridBagLayout());
            JButton button = new JButton("...");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A one-element array lets the anonymous listeners set the accepted flag. It
                    // is read after setVisible returns, because the modal dialog blocks until it
                    // is disposed.
                    final boolean ans[] = {false};
                    final JDialog diag = new JDialog(dialogOwner, "Select a component", true);
                    PropertyNode root = new PropertyNode(draw);
                    // With asksAllowsChildren set to true, the model judges leaves by each node's
                    // allowsChildren flag rather than by its child count.
                    DefaultTreeModel model = new DefaultTreeModel(root, true);
                    // Figures come in id order, and each match is appended last, so zones keep
                    // that order. Every figure must be a GenericView or the cast fails; only
                    // ZoneView instances are added.
                    for (Iterator anIt = draw.figuresSortedOnId(); anIt.hasNext();) {
                        GenericView fig = (GenericView) anIt.next();
                        if (fig instanceof ZoneView) {
                            model.insertNodeInto(new PropertyNode(fig.getScriptID()), root, root.getChildCount());
                        }
                    }
                    final JTree tree = new JTree(model);
                    if (isDocument) {
                        tree.setRootVisible(false);
                    }
                    tree.addTreeWillExpandListener(new TreeWillExpandListener() {
                        public void treeWillCollapse(TreeExpansionEvent event) {
                            //nothing
                        }

                        public void treeWillExpand(TreeExpansionEvent event) {
                            PropertyNode node = (PropertyNode) event.getPath().getLastPathComponent();
                            // Children are loaded only on the first expansion. Once a node has
                            // children, later expansions reuse them.
                            if (node.getChildCount() == 0) {
                                //expand
                                Object[] elems = node.getFigure().scriptProperties();
                                for (int i = 0; i < elems.length; i++) {
                                    // Only GenericView elements whose scriptProperties array is
                                    // non-null and non-empty become child nodes.
                                    if (elems[i] instanceof GenericView) {
                                        if (((GenericView) elems[i]).scriptProperties() != null) {
                                            if (((GenericView) elems[i]).scriptProperties().length > 0) {
                                                node.add(new PropertyNode((GenericView) elems[i]));
                                            }
                                        }
                                    }
                                }
                                // Scrolls to the first new child so the freshly loaded entries are
                                // in view.
                                if (node.getChildCount() > 0) {
                                    tree.scrollPathToVisible(new TreePath(((PropertyNode) node.getChildAt(0)).getPath()));
                                }
                            }
                        }
                    });
                    tree.addMouseListener(new MouseAdapter() {
                        public void mousePressed(MouseEvent e) {
                            // getRowForLocation returns -1 when the press misses every row, so
                            // clicks on empty space are ignored.
                            int selRow = tree.getRowForLocation(e.getX(), e.getY());
                            if ((selRow != -1)) {
                                // A double-click on a leaf accepts it just as Select does. A
                                // double-click on an inner node only leaves JTree's default expand
                                // or collapse.
                                if (e.getClickCount() >= 2) {
                                    TreePath selPath = tree.getPathForRow(selRow);
                                    if (((TreeNode) selPath.getLastPathComponent()).isLeaf()) {
                                        ans[0] = true;
                                        diag.dispose();
                                    }
                                }
                            }
                        }
                    });
                    diag.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    JButton okButton = new JButton("Select");
                    okButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Select sets the flag even with nothing selected; the selection check
                            // after the dialog closes then skips the update.
                            ans[0] = true;
                            diag.dispose();
                        }
                    });
                    JButton cancelButton = new JButton("Cancel");
                    cancelButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Cancel leaves the flag false, so the field keeps its text. Closing
                            // the window does the same because of DISPOSE_ON_CLOSE.
                            diag.dispose();
                        }
                    });
                    JPanel okCancelPanel = new JPanel();
                    okCancelPanel.add(okButton);
                    okCancelPanel.add(cancelButton);
                    JPanel main = new JPanel();
                    main.setLayout(new BorderLayout());
                    main.add(new JScrollPane(tree), BorderLayout.CENTER);
                    main.add(okCancelPanel, BorderLayout.SOUTH);
                    diag.getContentPane().add(main);
                    diag.pack();
                    // Overrides the packed size with a fixed 300 by 400 pixels.
                    diag.setSize(300, 400);
                    // A null argument centers the dialog on the screen.
                    diag.setLocationRelativeTo(null);
                    diag.setVisible(true);
                    if (ans[0] && tree.getSelectionPath() != null) {
                        //get selected path
                        Object[] path = tree.getSelectionPath().getPath();
                        //set text in text field
                        StringBuffer text = new StringBuffer();
                        int i;
                        // Example: for the path [root, Z1, A, B], a non-document selector writes
                        // "root.[Z1].[A].B" and a document selector writes "[Z1].[A].B". Each
                        // element is appended through its toString.
                        if (!isDocument) {
                            text.append(path[0]).append('.');
                        }
                        for (i = 1; i < path.length - 1; i++) {
                            text.append('[').append(path[i]).append("].");
                        }
                        // After the loop, i equals path.length - 1, so the last element is added
                        // without brackets. For a two-element path the loop never runs and i stays
                        // at 1.
                        text.append(path[i]);
                        jtf.setText(text.toString());
                    }
                }
            });

            //add to the panel the text field and the button
            GridBagConstraints gc = new GridBagConstraints();
            // Puts a 5-pixel margin on every side of both components.
            gc.insets.top = 5;
            gc.insets.left = 5;
            gc.insets.bottom = 5;
            gc.insets.right = 5;

            gc.gridx = 0;
            gc.gridy = 0;
            // The text field takes all extra width, while the button in column 1 keeps its natural
            // size.
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(jtf, gc);

            gc.gridx = 1;
            gc.gridy = 0;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            add(button, gc);
        }

        /* (non-Javadoc)
        * @see com.briberia.icontrol.web.ui.PropertyPanels.RetrieveValueComponent#getValue()
        */
        public String getValue() {
            // Returns whatever text the field holds, whether typed by hand or written by the
            // dialog.
            return jtf.getText();
        }

        public void setValue(String aValue) {
            // The cast sends the call to the Object overload instead of back into this method.
            setValue((Object) aValue);
        }

        /* (non-Javadoc)
        * @see com.briberia.icontrol.web.ui.PropertyPanels.RetrieveValueComponent#setValue(java.lang.Object)
        */
        public void setValue(Object aValue) {
            // Any value that is not a String throws ClassCastException here.
            jtf.setText((String) aValue);
        }

        /* (non-Javadoc)
        * @see com.briberia.icontrol.web.ui.PropertyPanels.RetrieveValueComponent#aliasable()
        */
        public int aliasable() {
            // Returns the alias field as it stands; nothing in this class assigns it, so it keeps
            // the int default of 0.
            return alias;
        }
    } //end of panel

} // end of scriptable type

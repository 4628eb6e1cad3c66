package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with two lists side by side: items move from the choice list on the left to the selection
 * list on the right and back again. The choice list always keeps the order of the array last given
 * to setChoices.
 */
public class ListToListSelector extends JPanel {

    private static final long serialVersionUID = 400L;

    private DefaultListModel choiceModel = new DefaultListModel();
    private DefaultListModel selectedModel = new DefaultListModel();
    /**
     * Holds the array from setChoices, which sets the order the choice list is rebuilt in. It
     * stays null until setChoices is called, and removing a selected item before then throws
     * NullPointerException.
     */
    private Object[] originalChoices = null;
    private JList choiceList = new JList(choiceModel);
    private JList selectedList = new JList(selectedModel);
    
    private AbstractAction addAction;
    private AbstractAction addAllAction;
    private AbstractAction removeAction;
    private AbstractAction removeAllAction;

    private JTextField userSelectionField = new JTextField("");
    private AbstractAction addUserSelectionAction;
    private JLabel userSelectionLabel = new JLabel("Additional criteria:");
    private JButton addUserSelectionButton;
    private JPanel userSelectionPanel;

    private JPanel messagePanel = new JPanel(new BorderLayout());


    /**
     * Constructor for ListToListSelector class.
     */
    public ListToListSelector() {
        super();
        
        // Set up all actions, buttons, lists etc.
        initActions();
        initUI();
        
        // Add double click handler to choices list.
        choiceList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Double click adds the selected value to the chosen list.
                if(e.getClickCount() == 2) {
                    int index = choiceList.locationToIndex(e.getPoint());
                    if(index >= 0) {
                        addChoiceToSelection(choiceList.getModel().getElementAt(index));
                    }
                }
            }
        });
        
        // Add double click handler to selections list.
        selectedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Double click removes the selected value from the chosen list.
                if(e.getClickCount() == 2) {
                    int index = selectedList.locationToIndex(e.getPoint());
                    if(index >= 0) {
                        Object o = selectedList.getModel().getElementAt(index);
                        removeSelectedElement(o);
                    }
                }
            }
        });
    }

    private void initActions() {
        addAction = new AbstractAction(">") {
            public void actionPerformed(ActionEvent e) {
                // The selected values are copied to an array first, so removing each one from the
                // choice model inside the loop does not shift the items still to be visited.
                Object[] selected = choiceList.getSelectedValues();
                for(int i = 0; i < selected.length; i++) {
                    addChoiceToSelection(selected[i]);
                }
            }
        };
        // Stays disabled until something is selected in the choice list; the selection listener
        // below turns it on.
        addAction.setEnabled(false);
        addAction.putValue(Action.SHORT_DESCRIPTION, "Add to selection list");
        
        addAllAction = new AbstractAction(">>") {
            public void actionPerformed(ActionEvent e) {
                // The model is copied to an array first, because each add removes the item from
                // choiceModel and looping over the live model would skip entries.
                Object[] selected = choiceModel.toArray();
                for(int i = 0; i < selected.length; i++) {
                    addChoiceToSelection(selected[i]);
                }
            }
        };
        // Starts enabled even though the choice model is still empty; the choice-model listener
        // corrects it on the first change.
        addAllAction.setEnabled(true);
        addAllAction.putValue(Action.SHORT_DESCRIPTION, "Add all to selection list");
        
        removeAction = new AbstractAction("<") {
            public void actionPerformed(ActionEvent e) {
                Object[] selected = selectedList.getSelectedValues();
                for(int i = 0; i < selected.length; i++) {
                    removeSelectedElement(selected[i]);
                }
            }
        };
        removeAction.setEnabled(false);
        removeAction.putValue(Action.SHORT_DESCRIPTION, "Remove from selection list");
        
        removeAllAction = new AbstractAction("<<") {
            public void actionPerformed(ActionEvent e) {
                // Each removal rebuilds the whole choice list, so removing n items rebuilds it n
                // times.
                Object[] selected = selectedModel.toArray();
                for(int i = 0; i < selected.length; i++) {
                    removeSelectedElement(selected[i]);
                }
            }
        };
        removeAllAction.setEnabled(false);
        removeAllAction.putValue(Action.SHORT_DESCRIPTION, "Remove all from selection list");

        addUserSelectionAction = new AbstractAction("Add") {
            public void actionPerformed(ActionEvent e) {
                String valueToAdd = userSelectionField.getText();
                // Empty text is ignored. The typed string goes only into the selection, with no
                // duplicate check. Removing it later does not put it in the choice list unless it
                // is equal to one of the original choices.
                if(valueToAdd.length() > 0) {
                    selectedModel.addElement(valueToAdd);
                    userSelectionField.setText("");
                }
            }
        };
        addUserSelectionAction.setEnabled(false);
        addUserSelectionAction.putValue(Action.SHORT_DESCRIPTION, "Add to selection list");
        

        // Add is enabled only while at least one choice is highlighted.
        choiceList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int[] indices = choiceList.getSelectedIndices();
                addAction.setEnabled(indices.length > 0);
            }
        });

        selectedList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int[] indices = selectedList.getSelectedIndices();
                removeAction.setEnabled(indices.length > 0);
            }
        });
        
        choiceModel.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                updateButtons();
            }
            public void intervalRemoved(ListDataEvent e) {
                updateButtons();
            }
            public void contentsChanged(ListDataEvent e) {
                updateButtons();
            }
            // An empty model turns off both add buttons. A non-empty one turns on only add-all,
            // because the single add button follows the list selection.
            private void updateButtons() {
                if(choiceModel.isEmpty()) {
                    addAllAction.setEnabled(false);
                    addAction.setEnabled(false);
                } else {
                    addAllAction.setEnabled(true);
                }
            }
        });
        
        selectedModel.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                updateButtons();
            }
            public void intervalRemoved(ListDataEvent e) {
                updateButtons();
            }
            public void contentsChanged(ListDataEvent e) {
                updateButtons();
            }
            // Same rule for the remove buttons: remove-all follows the model and remove follows
            // the highlighted selection.
            private void updateButtons() {
                if(selectedModel.isEmpty()) {
                    removeAllAction.setEnabled(false);
                    removeAction.setEnabled(false);
                } else {
                    removeAllAction.setEnabled(true);
                }
            }
        });
        
        userSelectionField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateAddButton();
            }
            public void removeUpdate(DocumentEvent e) {
                updateAddButton();
            }
            public void changedUpdate(DocumentEvent e) {
                updateAddButton();
            }
            private void updateAddButton() {
                addUserSelectionAction.setEnabled(userSelectionField.getText().length() > 0);
            }
        });
        
        
        choiceList.setToolTipText("Choice list");
        selectedList.setToolTipText("Selection list");
    }

    private void initUI() {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(6, 6, 6, 6);


        // First add a slot for the dialog message.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;
        add(messagePanel, c);

        
        // Create the two lists without add/remove buttons.
        Dimension preferredListSize = new Dimension(250, 300);

        JScrollPane choiceScroll = new JScrollPane(choiceList);
        JScrollPane selectedScroll = new JScrollPane(selectedList);

        choiceScroll.setBorder(BorderFactory.createTitledBorder("Choices"));
        selectedScroll.setBorder(BorderFactory.createTitledBorder("Selection"));
        
        choiceScroll.setPreferredSize(preferredListSize);
        choiceScroll.setMinimumSize(preferredListSize);
        
        selectedScroll.setPreferredSize(preferredListSize);
        selectedScroll.setMinimumSize(preferredListSize);

        // Column 0 is the choice list, column 1 the buttons and column 2 the selection. Both lists
        // take half of the extra width.
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.50;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(6, 6, 6, 6);
        add(choiceScroll, c);

        // Now add the button column.
        JPanel buttonPanel = new JPanel(new GridLayout(5, 1, 0, 5));

        JButton addButton = new JButton(addAction);
        JButton addAllButton = new JButton(addAllAction);
        JButton removeButton = new JButton(removeAction);
        JButton removeAllButton = new JButton(removeAllAction);

        buttonPanel.add(addButton);
        buttonPanel.add(addAllButton);
        // GridLayout(5, 1) gives all five cells the same height. The strut fills the third cell,
        // so the gap is one button high.
        buttonPanel.add(Box.createVerticalStrut(addButton.getPreferredSize().height)); // Visual gap between the add and remove buttons.
        buttonPanel.add(removeButton);
        buttonPanel.add(removeAllButton);
        
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(20, 6, 6, 6);
        add(buttonPanel, c);

        // Now add the second list.
        c.gridx = 2;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.50;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(6, 6, 6, 6);
        add(selectedScroll, c);

        // Now add the slot for user to enter unlisted values.
        userSelectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        c.gridx = 0;
        c.gridy = 3;
        // The label spans columns 0 and 1, and its right-aligned text ends next to the text field
        // in column 2.
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 0.50;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(12, 6, 6, 6);
        add(userSelectionLabel, c);
        
        // Add a composite panel housing the text field and add button.
        addUserSelectionButton = new JButton(addUserSelectionAction);
        userSelectionPanel = new JPanel(new BorderLayout(2, 0));
        userSelectionPanel.add(userSelectionField, BorderLayout.CENTER);
        userSelectionPanel.add(addUserSelectionButton, BorderLayout.EAST);
        
        c.gridx = 2;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.50;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(18, 6, 6, 6);
        add(userSelectionPanel, c);

        // Hide the user input fields by default.
        userSelectionLabel.setVisible(false);
        userSelectionPanel.setVisible(false);
    }
    
    /**
     * Set the values that can be added to the selection.
     * @param choices The available values.
     */
    public void setChoices(Object[] choices) {
        // choices must not be null. The array is kept by reference as the ordering for later
        // restores, not copied. Items already in the selection are not taken out of the choice
        // list here.
        originalChoices  = choices;
        choiceModel.clear();
        for(int i = 0; i < choices.length; i++) {
            Object choice = choices[i];
            choiceModel.addElement(choice);
        }
    }

    /**
     * @return the list of items in the selection.
     */
    public Object[] getSelectedValues() {
        return selectedModel.toArray();
    }

    /**
     * Set the values initilly in the selection list.
     * @param selectedValues
     */
    public void setSelectedValues(Object[] selectedValues) {
        // A null array just empties the selection. Each value is removed from the choice list by
        // equals(); a value that is not among the choices is still added to the selection.
        selectedModel.clear();
        if(selectedValues == null) {
            return;
        }
        for(int i = 0; i < selectedValues.length; i++) {
            Object selectedValue = selectedValues[i];
            selectedModel.addElement(selectedValue);
            choiceModel.removeElement(selectedValue);
        }
    }
    
    /**
     * Add a listener that will recieve change events on the list of values that are selected.
     * @param listener the listener to receive selection events.
     */
    public void addSelectionListener(ListDataListener listener) {
        selectedModel.addListDataListener(listener);
    }
    
    /**
     * Ovverride the default display for items in the list with the specified renderer.
     * @param listRenderer the renderer to use.
     */
    public void setListRenderer(ListCellRenderer listRenderer) {
        choiceList.setCellRenderer(listRenderer);
        selectedList.setCellRenderer(listRenderer);
    }
    
    /**
     * Decide whether  to allow and display a text box for the user to enter values other than those that are available in
     * the list.
     * 
     * @param allow <code>true</code> to allow entry of arbitrary values, <code>false</code> otherwise.
     * @param fieldLabel a label to display next to the field.
     * @param tip A component, typically a tip about how to use the field.
     */
    public void allowUserSelection(boolean allow, String fieldLabel, Component tip) {
        // A null label keeps the current text.
        if(fieldLabel != null) {
            userSelectionLabel.setText(fieldLabel);
        }
        userSelectionLabel.setVisible(allow);
        userSelectionPanel.setVisible(allow);
        if(tip != null) {
            // A non-null tip goes in row 4, column 2, under the text field.
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(0, 6, 6, 6);
            c.gridx = 2;
            c.gridy = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 0.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            this.add(tip, c);
        }
    }
    
    /**
     * Set a message to display in the dialog.
     * @param message An object or a component.
     */
    public void setMessage(Object message) {
        // Replaces any earlier message. Components are shown as they are; other objects are shown
        // as String.valueOf text, and null gives an empty label.
        messagePanel.removeAll();
        if(message instanceof Component) {
            Component component  = (Component) message;
            messagePanel.add(component, BorderLayout.NORTH);
        } else {
            JLabel messageLabel;
            messageLabel = new JLabel();
            if(message != null) {
                messageLabel.setText(String.valueOf(message));
            }
            messagePanel.add(messageLabel, BorderLayout.NORTH);
        }
    }

    /**
     * Removes the item from the selection and rebuilds the choice list in original order. Example:
     * originals a,b,c,d, remaining choices b,d, removing c gives b,c,d. Remaining items and the
     * removed item match by equals().
     */
    private void removeSelectedElement(Object o) {
        selectedModel.removeElement(o);
        
        // Rebuild the choices in their original order.
        Object[] tempArray = new Object[choiceModel.size()];
        choiceModel.copyInto(tempArray);
        List<Object> choiceModelTemp = Arrays.asList(tempArray);
        choiceModel.clear();
        for(int j  = 0; j < originalChoices.length; j++) {
            Object originalChoice = originalChoices[j];
            if(choiceModelTemp.contains(originalChoice) || originalChoice == o
                    || (o != null && o.equals(originalChoice))) {
                choiceModel.addElement(originalChoice);
            }
        }
    }
    
    /**
     * The item moves from the choice list to the selection. removeElement drops only the first
     * equal entry from the choices.
     */
    private void addChoiceToSelection(Object o) {
        selectedModel.addElement(o);
        choiceModel.removeElement(o);
    }
    
    /**
     *  Show a dialog where the user can select values from the provided choices list.
     * 
     * @param parentComponent the parent.
     * @param title the title to be displayed.
     * @param message a message that will displayed in the dialog.
     * @param choices the values from which the user can pick.
     * @param preSelectedChoices any values that are pre-selected.
     * @return the values selected by the user.
     */
    public static Object[] showInputDialog(Component parentComponent, String title,
            Object message, Object[] choices, Object[] preSelectedChoices, ListCellRenderer listRenderer) {
        // Same dialog without the free-text entry: empty label and no tip.
        return showInputDialog(parentComponent, title, message, choices, preSelectedChoices, listRenderer,
                false, "", null);
    }
    
    /**
     *  Show a dialog where the user can select values from the provided choices list.
     * 
     * @param parentComponent the parent.
     * @param title the title to be displayed.
     * @param message a message that will displayed in the dialog.
     * @param choices the values from which the user can pick.
     * @param preSelectedChoices any values that are pre-selected.
     * @param allowUserSelection <code>true</code> to allow entry of arbitrary values, <code>false</code> otherwise.
     * @param userSelectionLabel a label to display next to the field.
     * @param userSelectionTip A component, typically a tip about how to use the field.
      * @return the values selected by the user.
     */
    public static Object[] showInputDialog(Component parentComponent, String title, Object message, Object[] choices,
            Object[] preSelectedChoices, ListCellRenderer listRenderer, boolean allowUserSelection,
            String userSelectionLabel, Component userSelectionTip) {
        
        // Create a new list selector.
        final ListToListSelector listSelector = new ListToListSelector();
        // setChoices must come first, because setSelectedValues removes the pre-selected values
        // from the choices it sets.
        listSelector.setChoices(choices);
        listSelector.setSelectedValues(preSelectedChoices);
        listSelector.allowUserSelection(allowUserSelection, userSelectionLabel, userSelectionTip);
        if(message == null) {
            listSelector.setMessage("");
        } else {
            listSelector.setMessage(message);
        }
        // JOptionPane dialogs are not resizable. Once the panel sits inside a Dialog, this makes
        // that dialog resizable. It runs on every hierarchy change, so the check avoids setting it
        // again.
        listSelector.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                Window window = SwingUtilities.getWindowAncestor(listSelector);
                if(window instanceof Dialog) {
                    Dialog dialog = (Dialog) window;
                    if(!dialog.isResizable()) {
                        dialog.setResizable(true);
                    }
                }
            }

        });
        listSelector.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0)); // A little vertical space between the controls and the button row.
        if(listRenderer != null) {
            listSelector.setListRenderer(listRenderer);
        }

        // Show the dialog.
        int response = JOptionPane.showConfirmDialog(parentComponent, listSelector, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

        // Return either nothing or the selected values depending on whether the user clicked ok.
        if(response != JOptionPane.OK_OPTION) {
            return null;
        }
        return listSelector.getSelectedValues();
    }

    /**
     * Test main for ListToListSelector class.
     * 
     * @param args Commad line args.
     */
    public static void main(String[] args) {
        final JFrame frame = new JFrame("List-to-list selector test");
        ListToListSelector listSelector = new ListToListSelector();
        final String[] choices = new String[] {
                "a", "b", "c", "d", "e", "f", "g", "hdd"
        };
        listSelector.setChoices(choices);
        final Object[] selected = new Object[] {
                choices[0], choices[2]
        };
        listSelector.setSelectedValues(selected);
        
        listSelector.allowUserSelection(true, "Additional criteria:", new JLabel("Space for adding additional hints"));
        
        JButton showSelectedButton = new JButton("show list selector");
        
        showSelectedButton.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Icon icon = new ImageIcon(LogViewerUtil.class.getResource("/com/briberia/icontrol/gsm/server/ui/images/about.gif"));
                JLabel tip = new JLabel(
                        "<HTML>Tip: use '%' as a wildcard character in text boxes.</HTML>",
                        icon, SwingConstants.LEADING);
                tip.setPreferredSize(new Dimension(200, 50));

                showInputDialog(frame, "test", "", choices, selected, null);
            }
        });

        frame.setSize(800, 600);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(showSelectedButton, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}

/*
 * Modal dialog that asks for an IP address or host name, offering the supplied values in an
 * editable combo box, plus a "disconnect from current location(s)" checkbox. The checkbox starts
 * from a boolean stored in the module's preferences file (false if none is stored). Search saves
 * the checkbox back to that file and sets the answer to 0; Cancel or closing the window sets it to
 * 2 and saves nothing. Callers read getAnswer, getSelectedIP and disconnect after the dialog
 * closes.
 */
package com.briberia.icontrol.browser.dialog;

import com.briberia.common.util.PreferencesFacade;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class UnicastDialog extends JDialog {

    /**
     * Items for the combo box; the same Vector is passed to the JComboBox constructor.
     */
    private Vector allElt;



    /**
     * 0 after Search, 2 after Cancel or window close; as an int field it also starts at 0, which
     * is the same value Search gives.
     */
    private int answer;


    public static final String MODULE_NAME = "iControl";
    public static final String PATH = "miranda/icontrol/browser";
    public static final String PATH_OPTION=PATH+"/Options";
    public static final String KEY_DISCONNECTED="disconnected";


    public UnicastDialog(java.awt.Frame parent, Vector allElt) {
        super(parent);
        // Must be assigned before initComponents, which builds the combo box from it.
        this.allElt=allElt;
        setModal(true);

        initComponents();

        // The file is loaded before the boolean is read so a stored value replaces the false
        // default.
        PreferencesFacade.getInstance().loadFile(PreferencesFacade.makePathName(MODULE_NAME));

        disconnectCheckBox.setSelected(PreferencesFacade.getInstance().getBoolean(PATH_OPTION, KEY_DISCONNECTED, false));
    }

    public String getSelectedIP() {
        // Because the combo is editable, this can be text the user typed rather than one of the
        // supplied items.
        return (String) jComboBox1.getSelectedItem();
    }

    public boolean disconnect() {
        return disconnectCheckBox.isSelected();
    }

    public int getAnswer() {
        return answer;
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox(allElt);
        disconnectCheckBox=new JCheckBox("Disconnect from current location(s)");
        disconnectPanel= new JPanel();

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

        // Enter in the editor is rebound to commit the typed text as the selected item and then
        // click Search, so the typed text becomes the selection before Search runs; the cast
        // relies on the editor component being a JTextField.
        JTextField editor = (JTextField) jComboBox1.getEditor().getEditorComponent();
        editor.getInputMap().put(enter, "pressed");
        editor.getActionMap().put("pressed", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                jComboBox1.setSelectedItem(jComboBox1.getEditor().getItem());
                jButton1.doClick();
            }
        });
                
        setTitle("Connect to a specific location");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        jButton1.setText("Search");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton2);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        // Style 0 is Font.PLAIN.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("IP address or host name: ");
        jPanel2.add(jLabel1);

        jComboBox1.setEditable(true);

        jPanel2.add(jComboBox1);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        disconnectCheckBox.setFont(new java.awt.Font("Dialog", 0, 12));
        disconnectPanel.add(disconnectCheckBox);

        getContentPane().add(disconnectPanel, java.awt.BorderLayout.CENTER);

        pack();
    }


    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        answer=2;
    }


    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        answer=0;

        // Only Search persists the checkbox, so toggling it and then cancelling leaves the stored
        // value unchanged.
        PreferencesFacade.getInstance().putBoolean(PATH_OPTION, KEY_DISCONNECTED, disconnectCheckBox.isSelected());
        PreferencesFacade.getInstance().saveFile(PreferencesFacade.makePathName(MODULE_NAME));
    }

    /** Closes the dialog */
    private void exitForm(java.awt.event.WindowEvent evt) {
        dispose();
        answer=2;
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JComboBox jComboBox1;
    private JCheckBox disconnectCheckBox;
    private JPanel disconnectPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;

}

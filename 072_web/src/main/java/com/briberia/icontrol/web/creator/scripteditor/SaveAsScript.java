/*
 * Modal dialog that asks where to save a script: it shows the site's script tree above a file name
 * field and, on OK, joins the selected folder path and the typed name into one slash-separated
 * relative name. Picking a node whose label contains ".js" copies that label into the field, so an
 * existing script can be chosen for overwriting. The caller reads the result through
 * getValidatedObject after the dialog closes. It is null when the dialog was cancelled, because
 * only OK runs doOk.
 */
package com.briberia.icontrol.web.creator.scripteditor;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

public class SaveAsScript extends SiteScriptsGUI {
    String name;
    JTextField fileName;
    
    public SaveAsScript(MirandaPageMaker mpm) {
        super(mpm, "Save script");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Single selection means doOk only ever has to turn one path into a folder prefix.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        tree.addTreeSelectionListener(new TreeSelectionListener() {            
            public void valueChanged(TreeSelectionEvent e) {
                String name = e.getPath().getLastPathComponent().toString();
                // Only script labels fill the field; picking a folder leaves the typed name as it
                // is and just sets the target folder.
                if (name.indexOf(".js")>-1) 
                    fileName.setText(name);
            }
        });
    }

    public JPanel buildMainPanel() {
        JPanel main = new JPanel();
        main.setBorder(BorderFactory.createEtchedBorder());
        
        main.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();


        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = 2;

        // The tree spans both columns and takes all spare space, then the weights are reset so the
        // label and field row keeps its natural height.
        main.add(new JScrollPane(tree), gc);
        gc.gridy = 1;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridwidth = 1;
        gc.insets.top = 5;
        gc.insets.bottom = 5;
        JLabel label = new JLabel("Enter file name");
        main.add(label, gc);
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.NORTH;
        fileName = new JTextField();
        fileName.setColumns(25);
        main.add(fileName, gc);
        // buildMainPanel runs inside the base constructor before the dialog is shown, so the focus
        // request is queued to run later rather than made at once.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fileName.requestFocus();
            }
        });    
             
        return main;
    }

    /**
     * Element 0 is the "Scripts" root and is skipped; each folder label is followed by "/", and
     * ".js" labels are dropped so the typed name replaces the selected file, e.g. selecting
     * Scripts > lib > util.js with "main.js" typed gives "lib/main.js".
     */
    public void doOk() {
        if (tree.getSelectionPath()!=null) {
            Object[] path = tree.getSelectionPath().getPath();
            if (path.length>0) {
                StringBuffer buff = new StringBuffer();
                for(int j=1;j<path.length;j++) {
                    String peice = path[j].toString();
                    if (peice.indexOf(".js")<=-1)
                        buff.append(peice).append("/"); 
                }
                buff.append(fileName.getText());
                name = buff.toString();
            }
        } else {
            // With nothing selected the typed text is the whole relative name, so the script goes
            // at the top level.
            name = fileName.getText();
        }
    }

    public Object getValidatedObject() {
        return name;
    }
}

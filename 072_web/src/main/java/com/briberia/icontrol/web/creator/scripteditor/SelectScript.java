/*
 * Modal picker over the site's script tree that returns, as a Vector of strings, the relative name
 * of each selected node whose label contains ".js". A JTree allows selecting several nodes by
 * default, so several scripts can be opened at once. The Vector stays null when the dialog is
 * cancelled or nothing is selected.
 */
package com.briberia.icontrol.web.creator.scripteditor;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class SelectScript extends SiteScriptsGUI {

    private Vector v;

    public SelectScript(MirandaPageMaker mpm) {
        super(mpm, "Select scripts");
    }

    public JPanel buildMainPanel() {
        JPanel main = new JPanel();
        main.setBorder(BorderFactory.createEtchedBorder());
        main.setLayout(new BorderLayout());
        main.add(new JScrollPane(tree), BorderLayout.CENTER);
        return main;
    }

    /**
     * Each selected file path drops the root and joins the remaining labels with "/", e.g. Scripts
     * > lib > util.js gives "lib/util.js". Selected folders are skipped, so selecting only folders
     * gives an empty Vector rather than null.
     */
    public void doOk() {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths!=null) {
            v = new Vector();
            for(int i=0;i<paths.length;i++) {
                Object[] path = paths[i].getPath();
                if (path.length>0 ) {
                    String last = path[path.length-1].toString();
                    if (last.indexOf(".js")>-1) {                
                        StringBuffer buff = new StringBuffer();
                        for(int j=1;j<path.length-1;j++) buff.append(path[j].toString()).append("/");
                        buff.append(path[path.length-1].toString());
                        v.add(buff.toString());
                    }
                }
            }
         }
    }

    public Object getValidatedObject() {
        return v;
    }

}

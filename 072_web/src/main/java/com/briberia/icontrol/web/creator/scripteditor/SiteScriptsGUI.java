/*
 * Abstract base for modal dialogs that show the site's scripts as a tree built by splitting each
 * script name at "/". The constructor fills the tree, then calls the subclass's buildMainPanel to
 * lay it out and adds OK and Cancel. OK runs doOk before disposing and Cancel only disposes, so
 * callers read getValidatedObject after setVisible returns. buildMainPanel runs during this
 * constructor, before subclass field initializers and constructor bodies.
 */
package com.briberia.icontrol.web.creator.scripteditor;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class SiteScriptsGUI extends JDialog {
    JTree tree;

    public SiteScriptsGUI(MirandaPageMaker mpm, String title) {
        super(mpm, title, true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Scripts");
        // The tree is filled before the JTree is created on the finished root.
        populate(root);
        tree = new JTree(root);
        getContentPane().setLayout(new BorderLayout());
        JPanel bottom = new JPanel();
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOk();
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        bottom.add(ok);
        bottom.add(cancel);
        getContentPane().add(buildMainPanel(), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
    }

    public abstract JPanel buildMainPanel();

    public abstract void doOk();

    /**
     * If the site's script list cannot be read, the stack trace is printed and the tree shows only
     * the "Scripts" root.
     */
    private void populate(DefaultMutableTreeNode parentNode) {
        try {
            Vector allScripts = new Vector(MirandaPageMaker.getSite().getAllScripts());
            for (int i = 0; i < allScripts.size(); i++) {
                String[] array = allScripts.elementAt(i).toString().split("/");
                fill(parentNode, array, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses one name segment per level and reuses an existing child with the same label. A new
     * ".js" label is inserted first and a new folder label is appended last, so files are listed
     * before folders in reverse order of arrival: "lib/a.js" then "lib/b.js" shows b.js above a.js
     * under lib.
     */
    private void fill(DefaultMutableTreeNode parentNode, String[] array, int index) {
        if (index == array.length)
            return; // finished
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(array[index]);
        DefaultMutableTreeNode find = isChild(parentNode, child);
        if (find != null) {
            child = find;
        } else {
            if (child.toString().indexOf(".js")>-1)
              parentNode.insert(child,0);
             else
              parentNode.add(child);
        }
        if (index < array.length) {
            index++;
            fill(child, array, index);
        }
    }

    /**
     * Linear search comparing labels only; returns the first child whose label matches, or null.
     */
    private DefaultMutableTreeNode isChild(DefaultMutableTreeNode parent, DefaultMutableTreeNode node) {
        Enumeration en = parent.children();
        while (en.hasMoreElements()) {
            DefaultMutableTreeNode aChild = (DefaultMutableTreeNode) en.nextElement();
            if (aChild.toString().equals(node.toString()))
                return aChild;
        }
        return null;
    }

    public abstract Object getValidatedObject();
}

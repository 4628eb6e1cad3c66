/*
 * Non-modal editor window for site scripts: a tabbed set of syntax-highlighting JavaScript text
 * areas with New, Open, Save, Save As and Close buttons. ScriptPanel keeps a Vector of text areas
 * in step with the tab indices, so every add or remove changes both at the same index. Open uses
 * the SelectScript picker and loads each chosen name from the site's scripts path. Save writes the
 * current tab to a temporary file and passes it to the site, switching to the SaveAsScript dialog
 * when the tab title holds no ".js" name. Close removes one tab per click and disposes the window
 * only once no tab is left.
 */
package com.briberia.icontrol.web.creator.scripteditor;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.common.gui.syntax.TextAreaDefaults;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class ScriptEditor extends JDialog implements Properties {
    private static final Logger log = Logger.getLogger(ScriptEditor.class);

    private MirandaPageMaker mpm;

    /**
     * The window is built and shown inside the constructor. Any exception while building it is
     * logged and reported in an error dialog instead of being thrown to the caller.
     */
    public ScriptEditor(final MirandaPageMaker mpm) {
        super(mpm, "Site Script Editor", false);

        this.mpm = mpm;
        
        try {
            Container contentPane = getContentPane();
            
            contentPane.setLayout(new BorderLayout());

            final ScriptPanel scriptPanel = new ScriptPanel(this);
            contentPane.add(scriptPanel, BorderLayout.CENTER);
            
            JPanel buttonPanel = new JPanel();
            JButton aButton = new JButton("New");
            aButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    scriptPanel.newScript();
                }
            });
            buttonPanel.add(aButton);
            aButton = new JButton("Open");
            aButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    scriptPanel.open();
                }
            });
            buttonPanel.add(aButton);
            aButton = new JButton("Save");
            aButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    scriptPanel.save();
                }
            });
            buttonPanel.add(aButton);
            aButton = new JButton("Save As");
            aButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    scriptPanel.saveAs();
                }
            });
            buttonPanel.add(aButton);
            aButton = new JButton("Close");
            aButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // close() returns true only when there were no tabs, so each click closes the
                    // current tab, without saving it, and a click with no tabs left closes the
                    // window.
                    if (scriptPanel.close()) {
                        ScriptEditor.this.dispose();
                    }
                }
            });
            buttonPanel.add(aButton);
            contentPane.add(buttonPanel, BorderLayout.SOUTH);

            pack();
            
            setLocationRelativeTo(mpm);
            // The dialog is non-modal, so setVisible returns at once and checkMenu runs while the
            // editor is open.
            setVisible(true);

            mpm.checkMenu();
        } catch (Exception e) {
            log.error("execute - Could not get background", e);
            ErrorDialog.showErrorDialog(mpm, "iControlWeb", "Could not set background ", e);
        }
    }

    /**
     * All tab operations act on the selected tab, or on tab 0 when none is selected, and they
     * index scripts and centerPanel alike.
     */
    private class ScriptPanel extends JPanel {

        /**
         * Holds the JEditTextArea shown in each tab: element i belongs to tab i.
         */
        private Vector scripts;
        private JTabbedPane centerPanel;

        public ScriptPanel(JDialog dialog) {
            scripts = new Vector();
            centerPanel = new JTabbedPane();

            setLayout(new BorderLayout());
            centerPanel.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    final int tab = centerPanel.getSelectedIndex();
                    // A JTabbedPane reports -1 when it has no tabs, which happens after the last
                    // tab is closed.
                    if (tab >= 0) {
                        ((JEditTextArea) scripts.get(tab)).requestFocus();
                    }
                }
            });
            add(centerPanel, BorderLayout.CENTER);
            JPanel buttonNamePanel = new JPanel();
            HelpLink helpLink = new HelpLink("<html><p>" + "<font color=\"#0000FF\"><u>" + "JavaScript help"
                    + "</u></font></html>", dialog, (ImageIcon) null,
                    getClass().getResource("/com/briberia/icontrol/web/resources/iControlWebScriptingManual.html"),
                    "Script Editor");
            buttonNamePanel.add(helpLink);
            buttonNamePanel.add(CheckJavaScriptSyntax.buildCheckJS());
            // Points the syntax-check button added above at the text area of the newly selected
            // tab; the area is taken as the first child of its JEditTextAreaPanel.
            centerPanel.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent evt) {
                    if (centerPanel.getSelectedComponent() instanceof JEditTextAreaPanel) {
                        JEditTextAreaPanel selectedTab = (JEditTextAreaPanel) centerPanel.getSelectedComponent();
                        JEditTextArea jEditTextArea = (JEditTextArea) selectedTab.getComponent(0);
                        CheckJavaScriptSyntax.setTextArea(jEditTextArea);
                    }
                }
            });
            add(buttonNamePanel, BorderLayout.NORTH);

            setPreferredSize(new Dimension(1024, 768));
        }

        /**
         * The title "new" has no ".js", so nothing is loaded from the site and a later Save goes
         * through Save As.
         */
        public void newScript() {
            addNewScript("new");
        }

        /**
         * SelectScript is modal, so setVisible blocks until OK or Cancel. A null Vector means
         * cancel or no selection, and each returned relative name opens as its own tab. Exceptions
         * are only logged.
         */
        public void open() {
            try {
                SiteScriptsGUI dialog = new SelectScript(mpm);
                dialog.pack();
                // The size is raised when either side is under 400: a packed 300x500 dialog
                // becomes 400x400.
                if (dialog.getSize().width < 400 || dialog.getSize().height<400) 
                    dialog.setSize(400, 400);   
                dialog.setVisible(true);
                             
                final Vector allValues = (Vector) dialog.getValidatedObject();
                if (allValues!=null) {
                    for(int i=0;i<allValues.size();i++) {
                        String file = (String)allValues.get(i);
                        addNewScript(file);
                    }
                }
            } catch (Exception e) {
                log.error("open", e);
            }
        }

        /**
         * A title containing ".js" means the tab was opened or saved under a site name, so it is
         * saved again straight away with forceSave true; any other title needs a name from Save As
         * first.
         */
        public void save() {
            if (scripts.size() <= 0)
                return;

            int tab = centerPanel.getSelectedIndex();
            if (tab < 0)
                tab = 0;
            
            final String fileName = centerPanel.getTitleAt(tab);
            if (fileName.indexOf(".js")>-1) {
                saveAction(fileName, tab, true);
            } else {
               saveAs(); 
            }
        }

        /**
         * Example: " lib/util " is trimmed and becomes "lib/util.js", passes the name check and is
         * saved with forceSave false, so an existing file triggers the overwrite prompt. "lib/my
         * script" becomes "lib/my script.js" and is rejected for the space.
         */
        public void saveAs() {

            if (scripts.size() <= 0)
                return;

            int tab = centerPanel.getSelectedIndex();
            if (tab < 0)
                tab = 0;

            final SaveAsScript getNameDialog = new SaveAsScript(mpm);
            getNameDialog.pack();
            getNameDialog.setVisible(true);

            final String prefix =(String) getNameDialog.getValidatedObject();

            // The prefix is null when the dialog was cancelled or closed, and empty after OK with
            // no selection and an empty field.
            if (prefix == null || prefix.equals("")) {
                // canceled dialog
                return;
            }
            String fileName = prefix.trim();
            if (!fileName.endsWith(".js")) {
                fileName = fileName + ".js";
            }

            // Check that the file name has only legal characters
            int index = fileName.lastIndexOf('/');
            String justName;
            if (index > 0) {
                justName = fileName.substring(index + 1);
            } else {
                justName = fileName;
            }
            // Letters, digits, underscore and dot are the only characters allowed in the final
            // name.
            if (!justName.matches("[a-zA-Z_0-9.]+")) {
                JOptionPane.showMessageDialog(mpm, "The name contains some illegal characters (spaces, ...)!", mpm.getApplicationName(),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            saveAction(fileName, tab, false);

        }

        /*
         * @param fileName
         * 
         * @param tab
         * 
         * @param forceSave - true start without Asking User File Overwrite
         */
        private void saveAction(String fileName, final int tab, boolean forceSave) {
            // The text is first written to the same relative path under the temporary directory
            // and then passed to the site. Any IOException from the first addScript is treated as
            // "file exists": the user is asked, and Yes repeats the call with force set. The tab
            // title changes only after the site accepts the file, and any other failure, including
            // one from the repeated call, is logged and shown.
            final JEditTextArea aScript = (JEditTextArea) scripts.get(tab);
            final String text = aScript.getText();
            // First save the file in a temporary directory
            final File tempFile = new File(MirandaPageMaker.tmpDir + File.separator + fileName);
            // mkdirs creates the folders named in a relative name such as "lib/util.js" under the
            // temporary directory.
            tempFile.getParentFile().mkdirs();
            try {
                final FileOutputStream fos = new FileOutputStream(tempFile);
                log.debug("save - Text=" + text);
                // String.getBytes without a charset encodes with the platform default.
                fos.write(text.getBytes());
                fos.flush();
                fos.close();

                // Add the file to the site's scripts
                try {
                    MirandaPageMaker.getSite().addScript(tempFile, forceSave);
                } catch (IOException ioex) {
                    int optionSelected = JOptionPane.showOptionDialog(mpm, "Overwrite existing file?", mpm
                            .getApplicationName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null,
                            null);
                    // Closing the prompt window is handled like No, so the site copy is left as it
                    // was.
                    if (optionSelected == JOptionPane.NO_OPTION
                            || optionSelected == JOptionPane.CLOSED_OPTION)
                        return;
                    MirandaPageMaker.getSite().addScript(tempFile, true);
                }
                // The new title is the name that later Save calls check for ".js" and write back
                // to.
                centerPanel.setTitleAt(tab, fileName);
            } catch (Exception e) {
                log.error("save", e);
                ErrorDialog.showErrorDialog(mpm, mpm.getApplicationName(), "Could not save script " + fileName, e);
            }
        }

        /**
         * Returns false after removing a tab and true only when there was nothing to remove; the
         * Close handler disposes the window on true.
         */
        public boolean close() {
            if (scripts.size() > 0) {
                int tab = centerPanel.getSelectedIndex();
                if (tab < 0)
                    tab = 0;
                // Both removals use the same index so the scripts Vector stays in step with the
                // tabs.
                centerPanel.remove(tab);
                scripts.remove(tab);
                return false;
            } else {
                return true;
            }
        }

        /**
         * A new SyntaxDocument is put into the shared TextAreaDefaults just before the text area
         * is built.
         */
        private void addNewScript(String name) {
            TextAreaDefaults.getDefaults().document = new SyntaxDocument();
            final JEditTextArea aScript = new JEditTextArea();
            // The area is added to scripts before its tab, because adding the first tab fires the
            // change listener, which calls scripts.get on the selected index.
            scripts.add(aScript);
            aScript.setTokenMarker(new JavaScriptTokenMarker());
            centerPanel.add(new JEditTextAreaPanel(aScript), name);
            // Selecting the new tab fires the change listeners, which focus it and point the
            // syntax checker at it.
            centerPanel.setSelectedIndex(centerPanel.getTabCount() - 1);
            // Only names containing ".js" are loaded, from the scripts path joined directly with
            // the relative name. On failure the error is logged and reported, and the tab is removed.
            if (name.indexOf(".js")>-1) {
            try {
                // The relative name is appended to the scripts path as it stands, with no
                // separator added, e.g. "lib/util.js" goes straight after the path string.
                final URL url = new URL(MirandaPageMaker.getSite().getScriptsPath()+(name));
                final java.net.URLConnection connection = url.openConnection();
                final InputStream is = connection.getInputStream();
                final InputStreamReader aReader = new InputStreamReader(is);
                final StringWriter aWriter = new StringWriter();
                char cbuf[] = new char[1024];
                int len = -1;
                // read returns -1 at end of stream, which ends the loop; each chunk holds at most
                // 1024 chars.
                while ((len = aReader.read(cbuf, 0, cbuf.length)) > 0) {
                    aWriter.write(cbuf, 0, len);
                }
                aReader.close();
                String text = aWriter.toString();
                aScript.setText(text);
            } catch (Exception e) {
                log.error("addNewScript", e);
                // The failed area is found by identity and removed from scripts and tabs at the
                // same index, so a bad name leaves no empty tab.
                final int index = scripts.indexOf(aScript);
                centerPanel.remove(index);
                scripts.remove(index);
                ErrorDialog.showErrorDialog(mpm, mpm.getApplicationName(), "Could not load script " + name, e);
            }
          }
        }
    }
}

/*
 * Lets the user choose a remote site repository and a site on it, then installs that site in the
 * frame and opens one of its pages. execute asks for a host in a modal IPInputDialog prefilled
 * with the last used address, and stores the answer back in the frame. It then fetches the site
 * names through a foxtrot worker, shows them in a list dialog, loads the chosen site and hands
 * over to OpenPageAction for the page choice. The nested dialog wraps a JOptionPane around an
 * editable combo box of recent addresses; its buttons and the Enter key all set the pane's value,
 * and a property-change listener reads that value, records the text and closes the dialog.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * This class is responsible with 'changing' the currently loaded application site.<br>
 */
public class OpenSiteAction extends AbstractAction implements SiteVariables {

    private static final Logger log = Logger.getLogger(OpenSiteAction.class);
    
    private ICWFrame app = null;
    
    /**
     * The application server's IP address.
     */
    private String ip = null;

    /**
     * the default 'value' for the application server's IP address.
     */
    private String defaultIP = null;

    /**
     * Constructor.
     * 
     * @param app
     *            the 'owner' app
     */
    public OpenSiteAction(ICWFrame app) {
        this.app = app;
        this.defaultIP = app.getDefaultServletIP();
    }

    /**
     * Implements action method.
     * 
     * @param e
     *            the action argument.
     */
    public void actionPerformed(ActionEvent e) {
        execute();
    }

    /**
     * Executes the action.
     */
    public void execute() {
        IPInputDialog dialog = new IPInputDialog("Open site ...", "Remote site repository\n" +
                "(IP address or host name)", "Open", "Cancel", app, defaultIP);
        dialog.setLocationRelativeTo(app);
        dialog.setVisible(true);

        // typedText is only set in the confirm branch of the dialog's listener, so a cancel leaves
        // this null.
        ip = dialog.getValidatedText();

        if (ip == null) {
            return;
        }

        // The address is remembered locally and in the frame before any server is contacted, so
        // even an unreachable host becomes the new default.
        defaultIP = ip;

        app.setDefaultServletIP(defaultIP);

        try {
            Vector allSites = (Vector) Worker.post(new Task() {
                public Object run() throws Exception {
                    // InetAddress.getByName resolves a host name or a literal IP inside the
                    // worker, so the name lookup also stays off the event thread; an unknown host
                    // ends in the outer catch.
                    return SiteManager.getSiteFactory().getAllSites(InetAddress.getByName(ip));
                }
            });
            
            GetObjectFromListDialog siteDialog = new GetObjectFromListDialog(new Vector(allSites),
                    ListSelectionModel.SINGLE_SELECTION, "Select site...", null, "Open", "Cancel",
                    app);
            siteDialog.setVisible(true);
            Vector sitesTab = siteDialog.getValidatedObject();
            // A choice is accepted only if it is non-null and non-empty, and its first element is
            // used as the site name.
            if ((sitesTab != null) && (sitesTab.size() > 0)) {
                try {
                    // The host is resolved again here, and the site is fetched by the chosen name.
                    Site site = SiteManager.getSiteFactory().getSite(InetAddress.getByName(ip),
                            (String) sitesTab.get(0));
                    // The site is installed before the page choice, because OpenPageAction reads
                    // the site back through app.getSite().
                    app.setSite(site);
                   
                    OpenPageAction action = new OpenPageAction(app);
                    // execute is called directly, which works even though the new action's
                    // constructor disabled it. OpenPageAction reports its own errors, so a failed
                    // page load does not reach the catches below.
                    action.execute(); // open site's page
                } catch(PrivilegeDeniedException pde) {
                    // Placed before the generic catch so a refused permission gets its own dialog.
                    // Failures after a site was chosen stay in this inner block; the outer catch
                    // handles only the lookup and the list.
                    PrivilegeDeniedErrorDialog.showErrorDialog(app, "Error", "Cannot open site for viewing. Permission denied.", pde);
                    log.error("execute - Cannot open site for viewing", pde);
                } catch (Exception ex) {
                    log.error("execute - Could not set site because", ex);
                    ErrorDialog.showErrorDialog(app, "iControlWeb", "Could not set site", ex);
                }
            }
        } catch (Exception x) {
            log.error("execute - Could not retrieve sites", x);
            ErrorDialog.showErrorDialog(app, "iControlWeb", "Could not retrieve sites", x);
        }
    }

    /**
     * Modal prompt for a host address. The caller reads the confirmed text through
     * getValidatedText after setVisible returns.
     */
    public class IPInputDialog extends javax.swing.JDialog
    {
        private String typedText = null;
        private String question = null;
        private String title = null;
        private String btnString1 = null;
        private String btnString2 = null;
        
        private javax.swing.JOptionPane optionPane;
       
        private javax.swing.JComboBox locationName;

        /** Creates a new instance of IPInputDialog */
        public IPInputDialog(String title, String question,
                String validation, String cancellation, javax.swing.JFrame owner, String defaultValue)
        {
            super(owner);
            this.title = title;
            this.btnString1 = validation;
            this.btnString2 = cancellation;
            
            this.question = question;
            
            initComponents();
            // The default is only preselected in the combo box; it becomes the result only if the
            // user confirms.
            if (defaultValue != null)
            {
                locationName.setSelectedItem(defaultValue);
            }
        }

        public String getValidatedText()
        {
            return typedText;
        }

        private void initComponents()
        {
           // The cast to JTextField below relies on this combo box having an editable text-field
           // editor.
           locationName = Utils.getRecentIpComboBox();

            optionPane = new javax.swing.JOptionPane();

            //map the ENTER key to something interesting
            KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            final JTextField editor = (JTextField) locationName.getEditor().getEditorComponent();
            // Enter is bound in the editor's own input map. It first commits the typed text as the
            // selected item, then sets the pane's value to the confirm label, which the property
            // listener handles like a click on that button.
            editor.getInputMap().put(enter, "pressed");
            editor.getActionMap().put("pressed", new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    locationName.setSelectedItem(locationName.getEditor().getItem());
                    // click the default button
                    optionPane.setValue(btnString1);
                }
            });

            locationName.addKeyListener(new java.awt.event.KeyListener()
            {
                public void keyTyped(java.awt.event.KeyEvent evt)
                {
                }
                
                public void keyPressed(java.awt.event.KeyEvent evt)
                {
                }
                
                public void keyReleased(java.awt.event.KeyEvent evt)
                {
                    textFieldActionPerformed(evt);
                }
            });

            getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

            setTitle(title);
            setLocationRelativeTo(this);
            // Modal, so setVisible(true) in execute blocks until dispose is called; only then is
            // getValidatedText read.
            setModal(true);
            setResizable(false);

            optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
            // The custom options set below replace the YES/NO buttons, and a click makes the
            // pane's value the clicked label string.
            optionPane.setOptionType(JOptionPane.YES_NO_OPTION);

            final Object[] array =
            {
                question,
                locationName
            };
            
            // The message array shows the question text above the combo box.
            optionPane.setMessage(array);

            final Object[] options =
            {
                btnString1,
                btnString2
            };
            optionPane.setOptions(options);
            
            optionPane.addPropertyChangeListener(new java.beans.PropertyChangeListener()
            {
                public void propertyChange(java.beans.PropertyChangeEvent evt)
                {
                    optionPanePropertyChange(evt);
                }
            });

            getContentPane().add(optionPane);

            pack();
        }

        /**
         * Listener to the optionPane property change.
         */
        private void optionPanePropertyChange(java.beans.PropertyChangeEvent evt)
        {
            String prop = evt.getPropertyName();

            // Reacts only while the dialog is shown, only to this pane, and only to a change of
            // value or input value.
            if (isVisible()
                    && (evt.getSource() == optionPane)
                    && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
            {
                Object value = optionPane.getValue();

                // Setting the value back to UNINITIALIZED_VALUE below fires this listener again;
                // this check ends that second call.
                if (value == JOptionPane.UNINITIALIZED_VALUE)
                {
                    //ignore reset
                    return;
                }
                //Reset the JOptionPane's value.
                //If you don't do this, then if the user
                //presses the same button next time, no
                //property change event will be fired.
                optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                // Only the confirm label stores the editor text and saves the recent-address list.
                // Any other value, such as the cancel label, closes the dialog with typedText
                // still null.
                if (value.equals(btnString1))
                {
                    typedText = locationName.getEditor().getItem().toString();
                    Utils.saveRecentIpComboBox(locationName);
                    dispose();
                }
                else
                {
                    dispose();
                }
            }
        }

        private void textFieldActionPerformed(java.awt.event.KeyEvent evt)
        {
            optionPane.setValue(btnString1);
        }
    }
}

/*
 * Builds and shows a non-modal dialog that describes the page held by a PageRuntimeUI. execute
 * reads the PageModel and turns its description into a virtualAlarm URI, which drives the
 * current-status view and the alarm decomposition. It then adds the page URL, background image,
 * last-modified date and a button that shows the page source. Read-only, syntax-highlighted tabs
 * show the init, load and unload handler scripts. The UI can be given to the constructor; if it is
 * null, it is taken from the frame when execute runs. Every call builds a new dialog.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.common.gui.syntax.TextAreaDefaults;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This action is responsible for displaying the properties for the currently loaded page.<br>
 */
public class PagePropertiesAction extends AbstractAction {

    private static final Logger log = Logger.getLogger(PagePropertiesAction.class);

    /**
     * Loaded on the first execute and then shared by all instances.
     */
    private static ImageIcon viewSourceWindowIcon;

    private JFrame owner = null;
    
    private PageRuntimeUI ui;
    
    private ICWFrame app;

    /**
     * Status handed to the alarm renderer: built once per instance by AlarmImpl.buildStatus from
     * three fixed byte codes and never changed in this class. Being transient, it is left out when
     * the action is serialized.
     */
    protected transient int status = AlarmImpl.buildStatus((byte) -4, (byte) -4, (byte) -4);

    private AlarmDescriptor statusAlarmDescriptor;

    private VirtualAlarmDecomposition virtualAlarmDecomposition;

    /**
     * Static; a fresh panel is assigned on each execution.
     */
    private static JPanel dataPanel = new JPanel();

    /**
     * Two-column grid with descriptions on the left and data on the right; each addRow call fills
     * the next row.
     */
    public class DescriptionPanel extends JPanel {
        int row;

        GridBagConstraints gc;

        public DescriptionPanel() {
            setLayout(new GridBagLayout());
        }

        public void addRow(String desc, Component data) {
            addRow(new JLabel(desc), data);
        }

        /**
         * With a null data, the description spans both columns. With a null description, the data
         * sits alone in column 1. With both null, only the row number moves on. Example: on row 0,
         * addRow("Page URL", field) puts the label at (0,0) and the field at (1,0), and row
         * becomes 1.
         */
        public void addRow(Component desc, Component data) {
            if (desc != null) {
                gc = new GridBagConstraints();
                gc.gridx = 0;
                gc.gridy = row;
                gc.ipadx = 5;
                gc.ipady = 5;
                gc.anchor = GridBagConstraints.NORTHWEST;
                gc.gridwidth = (data == null) ? 2 : 1;

                add(desc, gc);
            }

            if (data != null) {
                gc = new GridBagConstraints();
                gc.gridx = 1;
                gc.gridy = row;
                gc.anchor = GridBagConstraints.WEST;
                gc.fill = GridBagConstraints.BOTH;
                // The non-zero weights let the data column take up extra space when the panel
                // grows.
                gc.weightx = 0.1;
                gc.weighty = 0.1;

                add(data, gc);
            }

            row++;
        }
    }

    /**
     * Constructor.
     * 
     * @param ui
     * 		The runtime user interface
     * 
     * @param app
     * 		The frame into which the action is executed.
     */
    public PagePropertiesAction(PageRuntimeUI ui, ICWFrame app) {
        super("Page properties...");
        this.app = app;
        this.ui = ui;
    }

    /**
     * ActionListener implementation method.
     * 
     * @param e
     *            the action event argument
     */
    public void actionPerformed(ActionEvent e) {
		execute();
	}

    /**
     * Executes the action.
     */
    public void execute() {
		// The resolved view is stored in ui, so later calls and the source button reuse it.
		if (ui == null) {
			ui = app.getView();
		}
		PageModel model = (PageModel) ui.getModel();

        if (viewSourceWindowIcon == null) {
            viewSourceWindowIcon = new ImageIcon(getClass().getResource(
                    "/com/briberia/icontrol/web/images/logos/iControlWebsite16.jpg"));
        }

        JTabbedPane tabbedPanel = new JTabbedPane();
        tabbedPanel.setFont(tabbedPanel.getFont().deriveFont(Font.PLAIN));

        JPanel generalPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 0.5;
        gc.weighty = 0.5;
        gc.anchor = GridBagConstraints.FIRST_LINE_START;

        DescriptionPanel descPanel = new DescriptionPanel();

		java.net.URI uri;

		try {
			uri = new java.net.URI("virtualAlarm://" + model.getDescription());
		} catch (URISyntaxException xcpt) {
			log.error("execute - incorrect URI syntax for alarm [" + model.getDescription()
					+ "] - shouldn't happen!", xcpt);
			return;
		}
		statusAlarmDescriptor = new AlarmDescriptorImpl(uri);

		JTextField jTFURL = new JTextField(model.getDescription());
		jTFURL.setEditable(false);
		descPanel.addRow("Page URL", jTFURL);

		if ("virtualAlarm".equals(statusAlarmDescriptor.getURI().getScheme())) {
			virtualAlarmDecomposition = new VirtualAlarmDecomposition(GSMAggregator.getInstance(),
					statusAlarmDescriptor);
		}

		// dataPanel is static, so each execute replaces the panel shared by all instances; dialogs
		// already open keep the panel they were given.
		dataPanel = new JPanel();
		try {
			// A RemoteException is only logged, so the dialog still opens with an empty status
			// panel.
			dataPanel.add(AlarmRenderer.getInstance().getVisualDescriptionOfStatus(status,
					statusAlarmDescriptor));
		} catch (RemoteException xcpt) {
			log.error("execute", xcpt);
		}
		descPanel.addRow("Current status", dataPanel);
		if ("virtualAlarm".equals(statusAlarmDescriptor.getURI().getScheme())) {
			descPanel.addRow("Decomposition", virtualAlarmDecomposition);
		}

        if (model.getBackground() != null)
        {
            JTextField jTFBkgImg = new JTextField (model.getBackground().getFile ());
            jTFBkgImg.setEditable (false);
            descPanel.addRow ("Background image URL", jTFBkgImg);
        }
        long dateModif = model.getLastModified ();
        // A value of zero or less means the date is unknown, and the row is left out.
        if (dateModif > 0)
        {
            java.util.Date lastModifiedDate = new java.util.Date (dateModif);
            // Formats a long date with a short time, in the default locale.
            String strDate = 
                DateFormat.getDateTimeInstance
                    (DateFormat.LONG, DateFormat.SHORT).format (lastModifiedDate);
            JTextField jDateModif = new JTextField (strDate);
            jDateModif.setEditable (false);
            descPanel.addRow ("Last modified", jDateModif);
        }

        JButton jBtnPageSource = new JButton("Page source");
        jBtnPageSource.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Checked at click time: if the view is missing or has no script scope yet, the
				// frame's current view is used. Its scope is then cast to the runtime Document to
				// call viewSource.
				if (ui == null || ui.getJsScope() == null) {
					ui = app.getView();
					log.debug("execute.<ActionListener>.addActionListener - got UI " + ui);
				}
				((com.briberia.icontrol.web.runtime.js.Document) ui.getJsScope())
						.jsFunction_viewSource();
            }
        });
        jBtnPageSource.setPreferredSize(new Dimension(50, 27));
        descPanel.addRow("Source", jBtnPageSource);

        generalPanel.add(descPanel, gc);

        JScrollPane js = new JScrollPane(generalPanel);

        tabbedPanel.add(js, "General");

		JEditTextArea initScript = new JEditTextArea();
		initScript.setTokenMarker(new JavaScriptTokenMarker());
		initScript.setText(model.getOnInitEventHandler());
		initScript.setEditable(false);
		initScript.setPreferredSize(new Dimension(320, 240));
		// Replaces the shared default document so the next JEditTextArea, which takes its defaults
		// from TextAreaDefaults, gets its own document instead of sharing this one's text.
		TextAreaDefaults.getDefaults().document = new SyntaxDocument();

		JEditTextArea loadScript = new JEditTextArea();
		loadScript.setTokenMarker(new JavaScriptTokenMarker());
		loadScript.setText(model.getOnLoadEventHandler());
		loadScript.setEditable(false);
		loadScript.setPreferredSize(new Dimension(320, 240));
		TextAreaDefaults.getDefaults().document = new SyntaxDocument();

		JEditTextArea unloadScript = new JEditTextArea();
		unloadScript.setTokenMarker(new JavaScriptTokenMarker());
		unloadScript.setText(model.getOnUnloadEventHandler());
		unloadScript.setEditable(false);
		unloadScript.setPreferredSize(new Dimension(320, 240));
		TextAreaDefaults.getDefaults().document = new SyntaxDocument();

		tabbedPanel.add(initScript, "Page init event handler");
		tabbedPanel.add(loadScript, "Page load event handler");
		tabbedPanel.add(unloadScript, "Page unload event handler");

        // Non-modal, so execute returns as soon as the dialog is shown, and several properties
        // dialogs can be open at once.
        final JDialog frame = new JDialog(owner, "Page properties", false);

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                frame.dispose();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(closeButton);

        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(tabbedPanel, BorderLayout.CENTER);
        frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        frame.pack();
        // The position is computed from the dialog's packed size and the page view, so pack must
        // come first.
        frame.setLocation(WindowLocationUtilities.getLocation(frame.getSize(), ui));
        frame.setVisible(true);
    }
}

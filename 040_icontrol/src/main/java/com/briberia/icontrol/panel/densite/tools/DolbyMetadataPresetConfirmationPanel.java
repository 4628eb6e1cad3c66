/*
 * Alert dialog offered when a user preset save is requested while metadata generator settings are
 * unsaved. It gives three choices: save nothing, save only the card configuration, or save each
 * generator's metadata preset and then the configuration. It reads up to two XVP3901MetadataPanel
 * entries to decide which target-preset labels to show and to run the generator saves. The
 * configuration save and the close notice go back to its
 * DolbyMetadataPresetConfirmationPanelOwner. OK, Cancel, the window close control and cleanUp all
 * go through exit, so the owner hears of each of these closings. A nested modal dialog shows HTML
 * help loaded from the classpath.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.densite.msb.client.SingleMSBPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class DolbyMetadataPresetConfirmationPanel extends JDialog implements ActionListener {

    private static final long serialVersionUID = -5122553115047353837L;
    private static Logger log = Logger.getLogger(DolbyMetadataPresetConfirmationPanel.class);

    private JButton btnCancel, btnOK, btnFAQ;
    private JRadioButton rdOpt1, rdOpt2, rdOpt3;

    private ButtonGroup btnGrp;
    private JLabel lblGen1, lblGen2, lblGen1Label, lblGen2Label;
    /**
     * Set while the help dialog is open and cleared by faqPanelClosed when that dialog closes
     * itself.
     */
    private HelpFAQDialog faqDialog;

    /**
     * Only indexes 0 and 1 are ever read; the array itself must not be null, because
     * initDialogComp reads its length without a check.
     */
    private XVP3901MetadataPanel[] mdPanels;
    /**
     * Receives doSaveConfig for options 2 and 3 and userPresetDialogClosed on every exit; exit
     * calls it without a null check, so it must be supplied.
     */
    private DolbyMetadataPresetConfirmationPanelOwner owner;

    // ------------> LABELS DISPLAYED IN THE DIALOG <-----------
    static final String PRESET_WARNING_MSG = "<HTML>The current card configuration cannot be saved right away due to the unsaved metadata parameters in Generator(s).</HTML>";
    static final String PRESET_DISPLAY_FAQ_MSG = "<HTML>If you are getting this message for the first time, click the \"Metadata FAQ\" button to learn more about this issue</HTML>";
    static final String PRESET_OPT2_MSG = "<HTML>Option 2: Save the card configuration to the requested User Preset. The current Metadata Generator parameters could be lost when this User Preset will be restored later.</HTML>";
    static final String PRESET_OPT3_MSG = "<HTML>Option 3: Save the card configuration and automatically save the Metadata Generators to the following Metadata Presets:</HTML>";
	static final String PRESET_OPT1_MSG = "<HTML>Option 1:  Do not save anything. I will review the Generator configurations manually.</HTML>";

    // -----------------------------------------------

	
    public DolbyMetadataPresetConfirmationPanel(Component c, boolean modal, XVP3901MetadataPanel[] mdPanels, DolbyMetadataPresetConfirmationPanelOwner owner) {
        // getFrameForComponent finds the frame that holds c, and that frame becomes the owner
        // window of this dialog.
        super(JOptionPane.getFrameForComponent(c), "User Preset Save Alert", modal);
        this.setLocationRelativeTo(c);
        this.mdPanels = mdPanels;
        this.owner = owner;

        // The components are built before the window listener is added, and initDialogComp also
        // fills in the generator labels.
        initDialogComp();

        // Closing the window from its title bar takes the same path as Cancel, so the owner is
        // still notified.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                exit();
            }
        });
    }

    private void initDialogComp() {
        Container c = getContentPane();

        JPanel pnl = new JPanel();
        c.add(pnl);

        // Every constraint below keeps its first plus third value within 48 and its second plus
        // fourth within 40; for example the OK and Cancel buttons start at 44 with a span of 4 and
        // so reach exactly 48.
        pnl.setLayout(new MTGridLayout(48, 40));
        JLabel lbl = new JLabel(PRESET_WARNING_MSG);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        pnl.add(lbl, new MTGridLayoutConstraint(0, 1, 6, 38));

        lbl = new JLabel(PRESET_DISPLAY_FAQ_MSG);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setFont(MTBeanConstants.fnt11);
        pnl.add(lbl, new MTGridLayoutConstraint(6, 0, 6, 40));

        btnFAQ = new JButton("Metadata FAQ...");
        btnFAQ.addActionListener(this);
        btnFAQ.setFont(MTBeanConstants.fnt11);
        pnl.add(btnFAQ, new MTGridLayoutConstraint(12, 16, 4, 8));

        btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(this);
        btnCancel.setFont(MTBeanConstants.fnt11);

        btnOK = new JButton("OK");
        btnOK.addActionListener(this);
        btnOK.setFont(MTBeanConstants.fnt11);

        rdOpt1 = new JRadioButton(PRESET_OPT1_MSG);
        rdOpt2 = new JRadioButton(PRESET_OPT2_MSG);
        rdOpt3 = new JRadioButton(PRESET_OPT3_MSG);

        rdOpt1.setFont(MTBeanConstants.fnt11);
        rdOpt2.setFont(MTBeanConstants.fnt11);
        rdOpt3.setFont(MTBeanConstants.fnt11);

        // With exactly one generator the caption leaves out the number; with two or more it names
        // Generator1.
        lblGen1Label = new JLabel((mdPanels.length == 1 ? "Save Generator To:" : "Save Generator1 To:"));
        lblGen1Label.setFont(MTBeanConstants.fnt11);
        lblGen1Label.setHorizontalAlignment(JLabel.RIGHT);

        lblGen1 = new JLabel();
        lblGen1.setFont(MTBeanConstants.fnt12);
        lblGen1.setHorizontalAlignment(JLabel.LEFT);

        // The second-generator labels exist only when there are at least two panels, and the
        // layout code and showGeneratorTexts check the same condition before touching them.
        if (mdPanels.length > 1) {
            lblGen2Label = new JLabel("Save Generator2 To:");
            lblGen2Label.setHorizontalAlignment(JLabel.RIGHT);
            lblGen2Label.setFont(MTBeanConstants.fnt11);

            lblGen2 = new JLabel();
            lblGen2.setHorizontalAlignment(JLabel.LEFT);
            lblGen2.setFont(MTBeanConstants.fnt12);
        }

        // Option 1 is preselected, so pressing OK without changing the choice saves nothing.
        rdOpt1.setSelected(true);
        btnGrp = new ButtonGroup();

        btnGrp.add(rdOpt1);
        btnGrp.add(rdOpt2);
        btnGrp.add(rdOpt3);

        pnl.add(rdOpt1, new MTGridLayoutConstraint(18, 2, 6, 38));
        pnl.add(rdOpt2, new MTGridLayoutConstraint(24, 2, 6, 38));
        pnl.add(rdOpt3, new MTGridLayoutConstraint(30, 2, 6, 38));
        pnl.add(lblGen1Label, new MTGridLayoutConstraint(36, 6, 3, 10));

        if (mdPanels.length > 1) {
            pnl.add(lblGen2Label, new MTGridLayoutConstraint(39, 6, 3, 10));
        }

        pnl.add(lblGen1, new MTGridLayoutConstraint(36, 16, 3, 20));

        if (mdPanels.length > 1) {
            pnl.add(lblGen2, new MTGridLayoutConstraint(39, 16, 3, 20));
        }

        pnl.add(btnCancel, new MTGridLayoutConstraint(44, 16, 4, 6));
        pnl.add(btnOK, new MTGridLayoutConstraint(44, 24, 4, 6));

        showGeneratorTexts();
    }

    /**
     * For each of the first two generators, shows or hides its caption and target label from its
     * current preset and fills the target text from getSelectedSavePreset. A null entry leaves
     * that pair visible with empty text.
     */
    void showGeneratorTexts() {
        int preset;

        // only presets 0, 11 and 12 show the target preset the generator is saved to
        if (mdPanels != null && mdPanels.length >= 1 && mdPanels[0] != null) {
            preset = mdPanels[0].getCurrentPreset();

            if (preset == 0 || preset == 11 || preset == 12) {
                lblGen1Label.setVisible(true);
                lblGen1.setVisible(true);
                lblGen1.setText(mdPanels[0].getSelectedSavePreset());
            } else {
                lblGen1Label.setVisible(false);
                lblGen1.setVisible(false);
            }
        }

        if (mdPanels != null && mdPanels.length >= 2 && mdPanels[1] != null) {
            preset = mdPanels[1].getCurrentPreset();

            if (preset == 0 || preset == 11 || preset == 12) {
                lblGen2Label.setVisible(true);
                lblGen2.setVisible(true);
                lblGen2.setText(mdPanels[1].getSelectedSavePreset());
            } else {
                lblGen2Label.setVisible(false);
                lblGen2.setVisible(false);
            }
        }
    }

    /**
     * Lets the owner close the dialog from outside; it still ends in userPresetDialogClosed like
     * the other closings.
     */
    public void cleanUp() {
        exit();
    }

    /**
     * Detaches OK and Cancel so later clicks do nothing, hides the dialog, and only then tells the
     * owner it has closed.
     */
    private void exit() {
        btnCancel.removeActionListener(this);
        btnOK.removeActionListener(this);
        setVisible(false);
        owner.userPresetDialogClosed(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnCancel) {
            exit();
        } else if (e.getSource() == btnOK) {
            // Option 1 skips both saves and goes straight to exit.
            if (!rdOpt1.isSelected()) {
                if (rdOpt2.isSelected()) {
                    owner.doSaveConfig(this);
                } else if (rdOpt3.isSelected()) {
                    // Option 3 saves the metadata preset of each present generator first, and only
                    // afterwards asks the owner to save the card configuration.
                    if (mdPanels != null && mdPanels.length >= 1 && mdPanels[0] != null) {
                        mdPanels[0].saveMetadataPreset();
                    }

                    if (mdPanels != null && mdPanels.length >= 2 && mdPanels[1] != null) {
                        mdPanels[1].saveMetadataPreset();
                    }

                    owner.doSaveConfig(this);
                }
            }

            // Every OK outcome, including option 1, closes the dialog.
            exit();
        } else if (e.getSource() == btnFAQ) {
            showFaq();
        }
    }

    private void showFaq() {
        // A new help dialog is built on each click; because it is created modal, setVisible below
        // blocks until it is closed.
        faqDialog = new HelpFAQDialog(this, true);
        faqDialog.setSize(new Dimension(800, 500));
        faqDialog.setVisible(true);
    }

    private void faqPanelClosed() {
        faqDialog = null;
    }

    /**
     * Help window with an HTML page in a scrolling editor and a Close button along the bottom.
     */
    class HelpFAQDialog extends JDialog implements ActionListener {

        private static final long serialVersionUID = 1L;

        JButton btnOK;

        HelpFAQDialog(Component c, boolean modal) {
            super(JOptionPane.getFrameForComponent(c), "Metadata FAQ", modal);

            JEditorPane editorPane = new JEditorPane();
            editorPane.setContentType("text/html");
            // The page is looked up on the classpath by absolute path; a missing resource or a
            // read error is only logged, and the pane is left empty.
            URL helpURL = SingleMSBPanel.class.getResource("/com/briberia/icontrol/panel/densite/help/xvp/metadata2.html");

            if (helpURL != null) {
                try {
                    editorPane.setPage(helpURL);
                } catch (IOException e) {
                    log.error("createEditorPane - Attempted to read a bad URL: " + helpURL);
                }
            } else {
                log.error("createEditorPane - Couldn't find file: metadata.html");
            }

            JScrollPane pane = new JScrollPane(editorPane);

            getContentPane().add(pane);

            //Listen for when the dialog is closing.
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    exit();
                }
            });

            btnOK = new JButton("Close");
            btnOK.addActionListener(this);
            btnOK.setFont(MTBeanConstants.fnt11);

            JPanel pnl = new JPanel();
            // The scroll pane was added without a constraint, so it takes the centre of the
            // content pane, while the button panel goes to the south.
            getContentPane().add(pnl, BorderLayout.SOUTH);
            pnl.add(btnOK);
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btnOK) {
                exit();
            }
        }

        /**
         * Clears the outer faqDialog reference before hiding this window.
         */
        private void exit() {
            btnOK.removeActionListener(this);
            faqPanelClosed();
            setVisible(false);
        }
    }

    /**
     * Callback contract for whatever opens this dialog.
     */
    public interface DolbyMetadataPresetConfirmationPanelOwner {

        public void userPresetDialogClosed(DolbyMetadataPresetConfirmationPanel panel);

        public void doSaveConfig(DolbyMetadataPresetConfirmationPanel panel);
    }
}

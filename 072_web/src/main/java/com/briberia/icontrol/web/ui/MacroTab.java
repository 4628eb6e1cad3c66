/*
 * Builds the Macro tab of a button's properties frame. A top row holds the frame's button name
 * field, a JavaScript help link and the syntax checker. A center tabbed pane holds four script
 * editors taken from the frame (click, state change, mouse over, mouse out) and a scriptable
 * properties tab, with a script wizard panel below. A change listener keeps the syntax checker and
 * the wizard pointed at the text area of the selected editor, and hides the wizard on the
 * properties tab.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.scriptWizards.WizardsForButtons;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabs for the Macro side of the properties frame for a button.
 */
public class MacroTab extends JPanel implements CreatorVariables, 
                                                Properties, 
                                                SiteVariables {

    private JTabbedPane centerPanel;
    private ScriptablePropertiesTab spt;
    private WizardsForButtons wb;

    public MacroTab(MacroButtonPropertiesFrame frame) {

        setLayout(new BorderLayout());

        JPanel northPanel = new JPanel();
        northPanel.add(new JLabel("Button name: "));
        northPanel.add(frame.buttonNameField);
        HelpLink scr = new HelpLink("<html><p><font color=\"#0000FF\"><u>JavaScript help</u></font></html>",
            frame,
            (ImageIcon)null,
            getClass().getResource("/com/briberia/icontrol/web/resources/iControlWebScriptingManual.html"),
            "Page Properties");
        northPanel.add(scr);

        northPanel.add(CheckJavaScriptSyntax.buildCheckJS());

        add(northPanel, BorderLayout.NORTH);

        centerPanel = new JTabbedPane();
        // The listener is registered before any tab is added, so it also fires when the first tab
        // is added and becomes selected. At that point wb is still null, which the null checks
        // below allow for.
        centerPanel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if(centerPanel.getSelectedComponent() instanceof JEditTextAreaPanel) {
                    JEditTextAreaPanel selectedTab = (JEditTextAreaPanel)centerPanel.getSelectedComponent();
                    // Relies on each JEditTextAreaPanel holding its text area as child 0.
                    JEditTextArea jEditTextArea = (JEditTextArea)selectedTab.getComponent(0);
                    CheckJavaScriptSyntax.setTextArea(jEditTextArea);
                    if(wb != null){
                        wb.setTextArea(jEditTextArea);
                        wb.setVisible(true);
                    }
                } else{
                    if(wb != null){
                        wb.setTextArea(null);
                        wb.setVisible(false);
                    }
                }
                
            }
            
        });
        // The four editors share a 320 by 240 preferred size before being wrapped in their panels.
        frame.onClickMacro.setPreferredSize(new Dimension(320, 240));
        JEditTextAreaPanel area =  new JEditTextAreaPanel(frame.onClickMacro);
        centerPanel.add(area, "Click handler");

        frame.onStatusChangeMacro.setPreferredSize(new Dimension(320, 240));
        centerPanel.add(new JEditTextAreaPanel(frame.onStatusChangeMacro), "State change handler");

        frame.mouseOverMacro.setPreferredSize(new Dimension(320, 240));
        centerPanel.add(new JEditTextAreaPanel(frame.mouseOverMacro), "Mouse over handler");

        frame.mouseOutMacro.setPreferredSize(new Dimension(320, 240));
        centerPanel.add(new JEditTextAreaPanel(frame.mouseOutMacro), "Mouse out handler");

        spt = new ScriptablePropertiesTab(frame.owner, frame.view.getScriptableProperties(), frame, false);
        centerPanel.add(spt, "Script properties");

        add(centerPanel, BorderLayout.CENTER);
        
        wb = new WizardsForButtons(frame.owner);
        wb.setParentScope("document.");
        // Points the wizard at the click handler directly, since the listener's call on adding the
        // first tab ran before wb existed.
        wb.setTextArea((JEditTextArea)area.getComponent(0)); 
        add(wb, BorderLayout.SOUTH);

    }

    /**
     * Exposed so callers can read or change which script tab is selected.
     */
    public JTabbedPane getCenterPanel() {
        return centerPanel;
    }

    /**
     * Delegates to the exposed property list of the Script properties tab.
     */
    public Vector getScriptableProperties() {
        return spt.getExposedProperties();
    }
}

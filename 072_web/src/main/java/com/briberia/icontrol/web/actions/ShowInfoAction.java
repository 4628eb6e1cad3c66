/*
 * Builds and shows a non-modal "Properties" dialog for one figure. execute takes the figure's
 * model as an ActionableFigure and puts its description panel in a scrollable "General" tab. For
 * macro buttons it adds four read-only, syntax-highlighted tabs holding the click, state-change,
 * mouse-over and mouse-out scripts. The dialog gets a Close button, is sized with pack, and is
 * then placed relative to the zone UI before it is shown. Each call creates a new, independent
 * dialog.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.common.gui.syntax.TextAreaDefaults;
import com.briberia.icontrol.gsm.client.ActionableFigure;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.view.GenericUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Action to be wired up to a client side device figure UI.
 */
public class ShowInfoAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;
    
    private JFrame owner = null;
    private GenericUI ui;
    private ZoneUI zoneUI;
    
    public ShowInfoAction( GenericUI ui, ZoneUI zoneUI, JFrame owner )
    {
    	super( "Properties..." );
        this.ui = ui;
        this.zoneUI = zoneUI;
    	this.owner = owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        execute();
    }

    /**
     * Static, so the icon is loaded at most once and then shared by every instance.
     */
    private static ImageIcon viewSourceWindowIcon;
    
    public void execute()
    {
    	// The UI's model must implement ActionableFigure, or this cast throws ClassCastException.
    	final ActionableFigure model = (ActionableFigure)ui.getModel();
    	
        if( viewSourceWindowIcon == null )
        {
        	viewSourceWindowIcon = new ImageIcon( getClass().getResource( "/com/briberia/icontrol/web/images/logos/iControlWebsite16.jpg" ) );
        }
        
        JTabbedPane tabbedPanel = new JTabbedPane();
        // Drops any bold or italic style from the tab font while keeping its family and size.
        tabbedPanel.setFont( tabbedPanel.getFont().deriveFont( Font.PLAIN ) );
        
        final JPanel generalPanel = new JPanel( new GridBagLayout() );
        
        GridBagConstraints gc = new GridBagConstraints();
        // Non-zero weights combined with fill BOTH let the single description panel take up any
        // extra space as the dialog grows, anchored to the top-left corner.
        gc.weightx = 0.5;
        gc.weighty = 0.5;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.FIRST_LINE_START;
        generalPanel.add( model.getDescriptionAsPanel(), gc );
        
        // The scroll pane keeps a long description reachable when the dialog is smaller than the
        // panel.
        JScrollPane js = new JScrollPane( generalPanel );
        tabbedPanel.add( js, "General" );
        
        // Only macro buttons get script tabs; every other figure shows just the General tab.
        if( model instanceof MacroButtonModel )
        {
        	MacroButtonModel macroModel = (MacroButtonModel)model;
        	
            JEditTextArea onClickMacro = new JEditTextArea();
            onClickMacro.setTokenMarker( new JavaScriptTokenMarker() );
            onClickMacro.setText( macroModel.getOnClick() );
            onClickMacro.setEditable( false );
            
            // A new SyntaxDocument is placed in the shared text-area defaults before each of the
            // three later text areas is created.
            TextAreaDefaults.getDefaults().document = new SyntaxDocument();
            JEditTextArea onStatusChangeMacro = new JEditTextArea();
            onStatusChangeMacro.setTokenMarker( new JavaScriptTokenMarker() );
            onStatusChangeMacro.setText( macroModel.getOnStatusChange() );
            onStatusChangeMacro.setEditable( false );
            // Each script area is given a preferred size of 320 by 240, which pack then takes into
            // account when sizing the dialog.
            onClickMacro.setPreferredSize (new Dimension(320, 240));
            
            JEditTextAreaPanel aJEditTextAreaPanel = new JEditTextAreaPanel(onClickMacro);
            aJEditTextAreaPanel.setEditable (false);
            
            // Tabs appear in the order they are added: General, Click handler, State change
            // handler, Mouse over handler, Mouse out handler.
            tabbedPanel.add( aJEditTextAreaPanel, "Click handler" );
            
            onStatusChangeMacro.setPreferredSize (new Dimension(320, 240));
            aJEditTextAreaPanel = new JEditTextAreaPanel(onStatusChangeMacro);
            aJEditTextAreaPanel.setEditable (false);
            
            tabbedPanel.add( aJEditTextAreaPanel, "State change handler" );
            
            TextAreaDefaults.getDefaults().document = new SyntaxDocument();
            JEditTextArea mouseOver = new JEditTextArea();
            mouseOver.setTokenMarker( new JavaScriptTokenMarker() );
            mouseOver.setText( macroModel.getMouseOver() );
            mouseOver.setEditable( false );
            
            TextAreaDefaults.getDefaults().document = new SyntaxDocument();
            JEditTextArea mouseOut = new JEditTextArea();
            mouseOut.setTokenMarker( new JavaScriptTokenMarker() );
            mouseOut.setText( macroModel.getMouseOut() );
            mouseOut.setEditable( false );
            mouseOver.setPreferredSize (new Dimension(320, 240));
            
            aJEditTextAreaPanel = new JEditTextAreaPanel(mouseOver);
            aJEditTextAreaPanel.setEditable (false);
            
            tabbedPanel.add( aJEditTextAreaPanel, "Mouse over handler" );
            
            mouseOut.setPreferredSize (new Dimension(320, 240));
            aJEditTextAreaPanel = new JEditTextAreaPanel(mouseOut);
            aJEditTextAreaPanel.setEditable( false );
            
            tabbedPanel.add( aJEditTextAreaPanel, "Mouse out handler" );
        }
        
        // false makes the dialog non-modal, so setVisible returns at once and the user can keep
        // working in the owner window.
        final JDialog frame = new JDialog( owner, "Properties", false );
        
        JButton closeButton = new JButton( "Close" );
        closeButton.addActionListener( new ActionListener()
        {
			public void actionPerformed( ActionEvent e )
			{
				// Disposing the dialog, rather than only hiding it, frees it, since every execute
				// builds a fresh one.
				frame.dispose();
			}
        });
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new FlowLayout() );
        buttonPanel.add( closeButton );
        
        frame.getContentPane().setLayout( new BorderLayout() );
        frame.getContentPane().add( tabbedPanel, BorderLayout.CENTER );
        frame.getContentPane().add( buttonPanel, BorderLayout.SOUTH );
        
        // pack must run first so that getSize returns the real dialog size used to place it near
        // the zone UI.
        frame.pack();
        frame.setLocation( WindowLocationUtilities.getLocation( frame.getSize(), zoneUI ) );
        
        frame.setVisible( true );
    }
}

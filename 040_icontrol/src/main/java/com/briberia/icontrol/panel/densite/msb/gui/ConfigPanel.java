/*
 * Builds the MSB configuration panel and keeps it in step with a ConfigModel. The panel holds two
 * AES combo boxes, each with an "apply to all" check box, plus an audio-kill check box, a tool-tip
 * check box and a card listing table. Model property events arriving in propertyChange set the
 * controls or feed card models into the table model, with localUpdate raised so the item events
 * this causes are not sent back out. User changes reach itemStateChanged and go to the single
 * PanelConfigListener. cellUpdated, the callback given to the table model, clears an "apply to
 * all" tick once one card no longer matches its combo. setModel and cleanup register and remove
 * the same property names.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.panel.densite.msb.PanelConfigListener;
import com.briberia.icontrol.panel.densite.msb.model.AudioSelectionControl;
import com.briberia.icontrol.panel.densite.msb.model.ConfigModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBSDIButtonModel;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class ConfigPanel extends JPanel implements PropertyChangeListener, ItemListener,
												   TableModelContentsListener
{
	ConfigModel model;
	JComboBox cmbAesSourceSelection, cmbAesDestinationSelection;
	JCheckBox chkAesSourceSelection, chkAesDestinationSelection;
	JCheckBox chkKillAudio, chkTT;

	PanelConfigListener listener;

	/**
	 * Set only while propertyChange writes model values into the controls; itemStateChanged
	 * returns early while it is true, so a model-driven change is not echoed back to the listener.
	 */
	boolean	localUpdate;

	JTable table;

	/**
	 * Created in the constructor and nulled by cleanup; it is given this panel's listener and
	 * reports cell changes back through cellUpdated.
	 */
	MSBCardListingTableModel tableModel;

	public ConfigPanel()
	{
		setBackground( UIConstants.defaultBgColor );
		setOpaque( true );

		this.setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );

		InsetPanel insetPanel = new InsetPanel( 2, 2, 2, 2 );
		LineBorder border = new LineBorder( Color.white, 1 );
		insetPanel.setBorder( border );
		insetPanel.setLayout( new BoxLayout( insetPanel, BoxLayout.X_AXIS ) );
		add( insetPanel );
		insetPanel.setOpaque( false );

		JPanel controlPanel = new JPanel();
		controlPanel.setOpaque( true );
		controlPanel.setOpaque( false );
		controlPanel.setLayout( new MTGridLayout( 10, 10 ) );
		insetPanel.add( controlPanel );

		JPanel pnlAESConfig_Insets = new InsetPanel( 3, 3, 3, 2 );
		pnlAESConfig_Insets.setOpaque( false );
		pnlAESConfig_Insets.setBorder( new LineBorder( Color.white, 1 ) );
		pnlAESConfig_Insets.setLayout( new BoxLayout( pnlAESConfig_Insets, BoxLayout.X_AXIS ) );

		JPanel pnlAESConfig = new JPanel();
		pnlAESConfig_Insets.add( pnlAESConfig );
		pnlAESConfig.setOpaque( false );
		pnlAESConfig.setLayout( new MTGridLayout( 2, 20 ) );

		JLabel lbl = new JLabel( "Extract AES From SDI Cards ( Source )" );
		lbl.setForeground( Color.white );
		lbl.setFont( MTBeanConstants.fnt10 );
		cmbAesSourceSelection = new JComboBox( MSBLabels.AES_STR );

		pnlAESConfig.add( lbl, new MTGridLayoutConstraint( 0, 0, 1, 9 ) );
		pnlAESConfig.add( cmbAesSourceSelection, new MTGridLayoutConstraint( 0, 9, 1, 4 ) );

		controlPanel.add( pnlAESConfig_Insets, new MTGridLayoutConstraint( 0, 0, 2, 5 ) );

		lbl = new JLabel( "Add/Replace AES on MSB-Out ( Destination )" );
		lbl.setForeground( Color.white );
		lbl.setFont( MTBeanConstants.fnt10 );
		cmbAesDestinationSelection = new JComboBox( MSBLabels.AES_STR );

		cmbAesSourceSelection.setFont( MTBeanConstants.fnt10 );
		cmbAesDestinationSelection.setFont( MTBeanConstants.fnt10 );

		// The initial selection is made before the item listeners are attached further down, so
		// building the panel sends nothing to the listener.
		cmbAesSourceSelection.setSelectedIndex( 0 );
		cmbAesDestinationSelection.setSelectedIndex( 0 );

		pnlAESConfig.add( lbl, new MTGridLayoutConstraint( 1, 0, 1, 9 ) );
		pnlAESConfig.add( cmbAesDestinationSelection, new MTGridLayoutConstraint( 1, 9, 1, 4 ) );

		chkAesSourceSelection = new JCheckBox( "Apply to all SDI Sources" );
		chkAesDestinationSelection = new JCheckBox( "Apply to all Destinations" );

		chkAesSourceSelection.setFont( MTBeanConstants.fnt10 );
		chkAesDestinationSelection.setFont( MTBeanConstants.fnt10 );

		chkAesSourceSelection.setOpaque( false );
		chkAesDestinationSelection.setOpaque( false );

		chkAesSourceSelection.setForeground( Color.white );
		chkAesDestinationSelection.setForeground( Color.white );
		chkAesSourceSelection.setBackground( UIConstants.defaultBgColor );
		chkAesDestinationSelection.setBackground( UIConstants.defaultBgColor );

		// Each check box gets the inner UI class, which adds a filled white square when the box is
		// selected.
		chkAesDestinationSelection.setUI( new _MetalCheckBoxUI() );
		chkAesSourceSelection.setUI( new _MetalCheckBoxUI() );

		pnlAESConfig.add( chkAesSourceSelection, new MTGridLayoutConstraint( 0, 13, 1, 7 ) );
		pnlAESConfig.add( chkAesDestinationSelection, new MTGridLayoutConstraint( 1, 13, 1, 7 ) );

		chkAesSourceSelection.addItemListener( this );
		chkAesDestinationSelection.addItemListener( this );

		chkKillAudio = new JCheckBox( "MSB-Out: Kill all Audio Groups except the re-embeded one ( N/A in SDI BYPASS mode )" );
		chkKillAudio.setForeground( Color.white );

		chkKillAudio.setOpaque( false );
		chkKillAudio.setBackground( UIConstants.defaultBgColor );

		chkKillAudio.setUI( new _MetalCheckBoxUI() );

		chkKillAudio.setFont( MTBeanConstants.fnt10 );

		controlPanel.add( chkKillAudio, new MTGridLayoutConstraint( 0, 5, 1, 5 ) );
		chkKillAudio.addItemListener( this );

		chkTT = new JCheckBox( "Show Tool Tips on Audio/Video Bus" );
		chkTT.setForeground( Color.white );

		chkTT.setOpaque( false );
		chkTT.setUI( new _MetalCheckBoxUI() );
		chkTT.setBackground( UIConstants.defaultBgColor );

		chkTT.setFont( MTBeanConstants.fnt10 );

		controlPanel.add( chkTT, new MTGridLayoutConstraint( 1, 5, 1, 5 ) );
		chkTT.addItemListener( this );

		cmbAesSourceSelection.addItemListener( this );
		cmbAesDestinationSelection.addItemListener( this );

		table = new JTable();
		table.setOpaque( false );
		table.setFont( MTBeanConstants.fnt10 );
		// The table model is handed the table and reports content changes to this panel through
		// cellUpdated.
		tableModel = new MSBCardListingTableModel( table );
		tableModel.setTableModelContentsListener( this );

		JScrollPane scrollPane = new JScrollPane( table );

		controlPanel.add( scrollPane, new MTGridLayoutConstraint( 2, 0, 8, 10 ) );
	}

	/**
	 * Stores one listener, replacing any earlier one, and hands the same reference to the table
	 * model; tableModel exists only from construction until cleanup, so this must be called before
	 * cleanup.
	 */
	public void addConfigPanelListener( PanelConfigListener l )
	{
		this.listener = l;

		tableModel.listener = listener;
	}

	/**
	 * Registers this panel for eight named properties on the model's handler; cleanup removes the
	 * same names, so both lists must change together when a property is added.
	 */
	public void setModel( ConfigModel m )
	{
		this.model = m;
		PropertyChangeSupport pHandler = model.getPropertyHandler();
		pHandler.addPropertyChangeListener( "AES_SOURCE_EVENT", this );
		pHandler.addPropertyChangeListener( "AES_DESTINATION_EVENT", this );
		pHandler.addPropertyChangeListener( "SDI_AUDIO_KILL", this );

		pHandler.addPropertyChangeListener( "NEW_MODEL", this );
		pHandler.addPropertyChangeListener( "REMOVE_MODEL", this );

		pHandler.addPropertyChangeListener( "ALL_MODELS", this );

		pHandler.addPropertyChangeListener( "SDI_DVB_ALL", this );
		pHandler.addPropertyChangeListener( "CARD_REVISION", this );
	}

	/**
	 * Detaches from the model's handler by each name and then by the unnamed registration,
	 * releases the table model and listener, and removes every child component; model is nulled,
	 * so a second call skips the detaching.
	 */
	public void cleanup()
	{
		if( model != null )
		{
			PropertyChangeSupport pHandler = model.getPropertyHandler();

			pHandler.removePropertyChangeListener( "AES_SOURCE_EVENT", this );
			pHandler.removePropertyChangeListener( "AES_DESTINATION_EVENT", this );
			pHandler.removePropertyChangeListener( "SDI_AUDIO_KILL", this );

			pHandler.removePropertyChangeListener( "NEW_MODEL", this );
			pHandler.removePropertyChangeListener( "REMOVE_MODEL", this );

			pHandler.removePropertyChangeListener( "ALL_MODELS", this );

			pHandler.removePropertyChangeListener( "SDI_DVB_ALL", this );
			pHandler.removePropertyChangeListener( "CARD_REVISION", this );

			pHandler.removePropertyChangeListener( this );
			model = null;
		}

		if( tableModel != null )
		{
			tableModel.cleanup();
			tableModel = null;
		}

		if( listener != null )
		{
			listener = null;
		}

		removeAll();
	}

	public void propertyChange( PropertyChangeEvent pce )
	{
		String pName = pce.getPropertyName();

		if( pName.equals( "AES_SOURCE_EVENT" ) )
		{
			int x = ( ( Integer )( pce.getNewValue() ) ).intValue();
			// localUpdate brackets the change so the item event fired by setSelectedIndex is
			// ignored in itemStateChanged.
			this.localUpdate = true;

			// A negative index is clamped to 0, so for example -1 selects the first AES entry
			// rather than leaving the combo empty.
			if( x < 0 )
				x = 0;

			this.cmbAesSourceSelection.setSelectedIndex( x );
			this.localUpdate = false;
		}
		else if( pName.equals( "AES_DESTINATION_EVENT" ) )
		{
			int x = ( ( Integer )( pce.getNewValue() ) ).intValue();

			this.localUpdate = true;

			if( x < 0 )
				x = 0;

			this.cmbAesDestinationSelection.setSelectedIndex( x );
			this.localUpdate = false;
		}
		else if( pName.equals( "SDI_AUDIO_KILL" ) )
		{
			int x = ( ( Integer )( pce.getNewValue() ) ).intValue();
			this.localUpdate = true;
			// Only the value 1 ticks the box; 0 or any other number clears it.
			this.chkKillAudio.setSelected( x == 1 );

			this.localUpdate = false;
		}
		else if( pName.equals( "ALL_MODELS" ) )
		{
			// The new value is a map of card models; each value is added to the table model in the
			// map's iteration order, and the keys are not used.
			Map models = ( Map )( pce.getNewValue() );
			Iterator<MSBGenericButtonModel> allModels = models.values().iterator();

			while( allModels.hasNext() )
			{
				MSBGenericButtonModel m1 = allModels.next();
				tableModel.addModel( m1 );
			}
		}
		else if( pName.equals( "NEW_MODEL" ) )
		{
			// NEW_MODEL and REMOVE_MODEL each carry a single card model that is added to or
			// removed from the table.
			MSBGenericButtonModel m = ( MSBGenericButtonModel )( pce.getNewValue() );
			tableModel.addModel( m );
		}
		else if( pName.equals( "REMOVE_MODEL" ) )
		{
			MSBGenericButtonModel m = ( MSBGenericButtonModel )( pce.getNewValue() );
			tableModel.removeModel( m );
		}
		else if( pName.equals( "SDI_DVB_ALL" ) )
		{
			// The DVB flag and the card revision are forwarded to the table model unchanged.
			boolean val = ( ( Boolean )( pce.getNewValue() ) ).booleanValue();
			tableModel.notifyDVBEnabled( val );
		}
		else if( pName.equals( "CARD_REVISION" ) )
		{
			int rev = ( ( Integer )( pce.getNewValue() ) ).intValue();
			tableModel.notifyCardRevision( rev );
		}
	}

	/**
	 * The first chain handles the combos and the two plain check boxes. The second, separate chain
	 * handles the "apply to all" boxes: ticking one at once sends the current combo index for all
	 * cards, while unticking sends nothing because the process methods check the tick.
	 */
	public void itemStateChanged( ItemEvent ie )
	{
		if( localUpdate ) return;

		if( ie.getSource() == cmbAesSourceSelection )
		{
			processSourceSelection();
		}
		else if( ie.getSource() == cmbAesDestinationSelection )
		{
			processDestinationSelection();
		}
		else if( ie.getSource() == chkKillAudio )
		{
			// all sources, except the re-embeded one!
			if( listener != null )
				listener.setKillAudio( chkKillAudio.isSelected() );
		}
		else if( ie.getSource() == chkTT )
		{
			// Tool-tip visibility goes only to the listener; the panel keeps no state of its own
			// for it.
			if( listener != null )
				listener.setShowToolTip( chkTT.isSelected() );
		}

		if( ie.getSource() == chkAesSourceSelection )
		{
			processSourceSelection();
		}
		else if( ie.getSource() == chkAesDestinationSelection )
		{
			processDestinationSelection();
		}
	}

	/**
	 * Sends the source combo index with code 0, but only while "Apply to all SDI Sources" is
	 * ticked; for example, with the box ticked and index 3 chosen, aesSelected(0, 3) is called.
	 */
	private void processSourceSelection()
	{
		if( listener != null && chkAesSourceSelection.isSelected() )
		{
			// all sources
			listener.aesSelected( 0, cmbAesSourceSelection.getSelectedIndex() );
		}
	}

	/**
	 * Same as processSourceSelection for destinations, using code 1.
	 */
	private void processDestinationSelection()
	{
		if( listener != null && chkAesDestinationSelection.isSelected() )
		{
			// all destinations
			listener.aesSelected( 1, cmbAesDestinationSelection.getSelectedIndex() );
		}
	}

	/**
	 * Check box UI that paints a white 8 by 8 square over the standard painting when the box is
	 * selected.
	 */
	private class _MetalCheckBoxUI extends BasicCheckBoxUI
	{
		int Gap = 3;
		int Gap2 = 5;

		/**
		 * Paint the check box, filling the box when selected
		 */
		public void paint( Graphics g, JComponent c )
		{
			super.paint( g, c );

			JCheckBox chk = ( JCheckBox )c;

			int h = chk.getHeight();

			if( chk.isSelected() )
			{
				// The square starts at x = 1 + 3 * 2 = 7 and sits roughly centred; for a box 20
				// pixels high, y = (20 - 10) / 2 + 2 = 7.
				drawInside( g, 1 + Gap * 2, ( h - 10 ) / 2 + 2, 8, 8 );
			}
		}

		private void drawInside( Graphics g, int x, int y, int w, int h )
		{
			g.setColor( Color.white );
			g.fillRect( x, y, w, h );
		}
	}

	/**
	 * Only SDI card models are checked. The card's current channel is looked up by its selected
	 * index in its channel list, using index 0 for sources and 1 for destinations as the process
	 * methods do, and is compared with the combo's item.
	 */
	public void cellUpdated( PropertyChangeEvent pce )
	{
		MSBGenericButtonModel model = ( MSBGenericButtonModel )( pce.getSource() );

		if( model instanceof MSBSDIButtonModel )
		{
			AudioSelectionControl mdl = ( AudioSelectionControl )model;

			if( pce.getPropertyName().equals( "SOURCE_EVENT" ) )
			{
				if( chkAesSourceSelection.isSelected() )
				{
					Object selectedItem = cmbAesSourceSelection.getSelectedItem();
					Object newObject = mdl.getChannels( 0 )[ mdl.getSelectedChannel( 0 ) ];

					// A card that now differs from the combo means the "apply to all" tick no
					// longer holds, so it is cleared. The item event this fires reaches
					// processSourceSelection, which sends nothing because the box is now unticked.
					if( !selectedItem.equals( newObject ) )
					{
						// selected item does not equal the source that was
						// channged, remove the flag
						chkAesSourceSelection.setSelected( false );
					}
				}
			}
			else if( pce.getPropertyName().equals( "DESTINATION_EVENT" ) )
			{
				if( chkAesDestinationSelection.isSelected() )
				{
					Object selectedItem = cmbAesDestinationSelection.getSelectedItem();
					Object newObject = mdl.getChannels( 1 )[ mdl.getSelectedChannel( 1 ) ];

					if( !selectedItem.equals( newObject ) )
					{
						// selected item does not equal the destination that was
						// channged, remove the flag
						chkAesDestinationSelection.setSelected( false );
					}
				}
			}
		}
	}
}

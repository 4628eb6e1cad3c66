/*
 * Base panel for MSB buttons. It holds the button's model, slot number, click and config listeners
 * and flags for subclasses. It also tracks the model's excluded state by listening for
 * EXCLUDED_EVENT on the model's client property handler, and cleanup undoes that registration and
 * drops the listeners.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.panel.densite.msb.MSBButtonClickListener;
import com.briberia.icontrol.panel.densite.msb.PanelConfigListener;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

public class GenericButton extends JPanel implements PropertyChangeListener
{
	protected MSBGenericButtonModel model;

	// deterimes if we can send a command
	protected boolean accept;
	protected int slot;

	// invoked when the button has been pressed
	protected MSBButtonClickListener clickListener;
	protected PanelConfigListener configListener;

	protected boolean presetState_A, presetState_V;
	protected boolean showToolTip = false;
	protected boolean locked = false, excluded = false;

	/**
	 * The model must not be null, since its client handler is used at once to register for
	 * EXCLUDED_EVENT.
	 */
	public GenericButton( MSBGenericButtonModel mdl )
	{
		model = mdl;
		PropertyChangeSupport pHandler = model.getClientPropertyHandler();
		pHandler.addPropertyChangeListener( "EXCLUDED_EVENT", this );
	}

	public void propertyChange( PropertyChangeEvent pce )
	{
		String pName = pce.getPropertyName();

		if( pName.equals( "EXCLUDED_EVENT" ) )
		{
			// The event's new value must be a Boolean; it replaces the excluded flag and nothing
			// here repaints.
			excluded = ( ( Boolean )( pce.getNewValue() ) ).booleanValue();
		}
	}

	public void setAcceptClickListener( MSBButtonClickListener l )
	{
		clickListener = l;
	}

	public void setAcceptConfigListener( PanelConfigListener l )
	{
		this.configListener = l;
	}

	public MSBGenericButtonModel getButtonModel()
	{
		return model;
	}

	public void acceptCommand( boolean b )
	{
		accept = b;
	}

	public void setSlot( int s )
	{
		this.slot = s;
	}

	public int getSlot()
	{
		return slot;
	}

	public void setShowToolTip( boolean value )
	{
		this.showToolTip = value;
	}

	public boolean isShowToolTip()
	{
		return this.showToolTip;
	}

	/**
	 * Destroy everything so it can be GC'ed
	 */
	public void cleanup()
	{
		// Detaching and clearing the listeners happen under this object's lock; child components
		// are removed after the lock is released.
		synchronized( this )
		{
			if( model != null )
			{
				PropertyChangeSupport pHandler = model.getClientPropertyHandler();
				pHandler.removePropertyChangeListener( "EXCLUDED_EVENT", this );
			}

			if( clickListener != null )
			{
				clickListener = null;
			}

			if( configListener != null )
			{
				configListener = null;
			}
		}

		removeAll();
	}

}

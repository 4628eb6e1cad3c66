/*
 * Drives a card button in a matrix panel, which shows SDI/AES (or ASI) routing state from a
 * model's named property-change events and sends the user's choices back through configListener.
 * The constructor builds a composite MSBButton in initUI, places it as the only cell of a 1x1 grid
 * and subscribes to the model's events, which cleanup later unsubscribes. propertyChange updates
 * labels, the status color and the selection and preset border colors, and it stores channels,
 * source, destination and signals, which the tooltips and popup menus read. Right-clicking the
 * audio or video sub-button opens the matching popup, whose selection callbacks forward an index
 * with code 0, 1 or 16.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.common.gui.swings.J2dBus;
import com.briberia.icontrol.common.gui.swings.J2dButton;
import com.briberia.icontrol.common.gui.swings.J2dLabel;
import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class SDIButton extends GenericButton implements
	PropertyChangeListener, ActionListener, MouseListener,
	MenuSelectionListener, ListMenuSelectionListener
{
	/**
	 * Composite widget holding every sub-button and label built in initUI; setBounds keeps its
	 * size in step with this component.
	 */
	MSBButton btn;

	J2dButton btnV;
	J2dButton btnA;

	J2dButton btnMaster;
	J2dLabel siD;
	J2dBus status;
	
	J2dLabel lblSlot;
	J2dLabel bottomLabel;
	
    /** The Master Button color before the preset was applied*/
	java.awt.Color btnMaster_Color;
	
	/** The Audio Button color before the preset was applied*/
	java.awt.Color btnA_Color;
	
	/** The Video Button color before the preset was applied*/
	java.awt.Color btnV_Color;

	/**
	 * -1 means not yet received; the audio tooltip is built only once both are set.
	 */
	int source = -1, destination = -1;
	/**
	 * Source names, indexed by source when the audio tooltip is built.
	 */
	String[] channels;
	
	/**
	 * Starts at 0, not -1, so once signals arrive a video tooltip can use signals[0] before any
	 * SIGNAL_EVENT.
	 */
	int signal;
	String[] signals;

	/**
	 * Audio popup offering sources and destinations; its callbacks are sourceSelected and
	 * destinationSelected.
	 */
	GenericPopupMenu popup;
	/**
	 * Video popup listing signals; its callback is listItemSelected.
	 */
	ListPopupMenu popupV;
	
	/**
	 * Only when both flags are true does updateSDITitle switch the labels to ASI.
	 */
	boolean dvbSupported;
	boolean dvbEnabled;

	/**
	 * Registers as listener for its own popups before the UI exists, so menu selections always
	 * reach this object.
	 */
	public SDIButton(MSBGenericButtonModel _model)
	{
		super(_model);
		popup = new GenericPopupMenu();
		popup.setMenuSelectionListener(this);

		popupV = new ListPopupMenu("Video Selection");
		popupV.setListMenuSelectionListener(this);

		// The layout must be set before btn is added so the 1x1 constraint takes effect.
		setLayout(new MTGridLayout(1, 1));
		
		initUI();
		add(btn,
                new MTGridLayoutConstraint(0, 0, 1, 1));

		// Each event name handled in propertyChange is registered here; a name added there must
		// also be added here and removed in cleanup.
		PropertyChangeSupport support = _model
				.getClientPropertyHandler();
		support.addPropertyChangeListener(
				"LABEL_EVENT", this);
		support.addPropertyChangeListener("NAME_EVENT",
				this);
		support.addPropertyChangeListener("TITLE_EVENT",
				this);

		support.addPropertyChangeListener("STATUS_EVENT",
				this);
		support.addPropertyChangeListener("SLOT_EVENT",
				this);

		support.addPropertyChangeListener(
				"CP_VIDEO_EVENT", this);
		support.addPropertyChangeListener(
				"CP_PRESET_VIDEO_EVENT", this);

		support.addPropertyChangeListener(
				"CHANNELS_EVENT", this);
		support.addPropertyChangeListener("SOURCE_EVENT",
				this);
		support.addPropertyChangeListener(
				"DESTINATION_EVENT", this);
		
		support.addPropertyChangeListener(
				"CP_AUDIO_EVENT", this);
		
		support.addPropertyChangeListener(
				"CP_PRESET_AUDIO_EVENT", this);

		support.addPropertyChangeListener(
				"SIGNALS_EVENT", this);
		support.addPropertyChangeListener(
				"SIGNAL_EVENT", this);

		
		support.addPropertyChangeListener("DVB_SUPPORT_EVENT", this);		
		support.addPropertyChangeListener("DVB_ENABLE_EVENT", this);	
	}

    /**
     * Unsubscribes each named event and any general registration, then drops the model reference
     * so a second call skips that block; afterwards btn and popup are null and must not be used.
     */
    public void cleanup()
	{
		if(model!=null) {
			PropertyChangeSupport support = model.getClientPropertyHandler();
			support.removePropertyChangeListener("LABEL_EVENT", this);
			support.removePropertyChangeListener("NAME_EVENT", this);
			support.removePropertyChangeListener("TITLE_EVENT", this);
			support.removePropertyChangeListener("STATUS_EVENT", this);
			support.removePropertyChangeListener("SLOT_EVENT", this);
			support.removePropertyChangeListener("CP_VIDEO_EVENT", this);
			support.removePropertyChangeListener("CP_PRESET_VIDEO_EVENT", this);
			support.removePropertyChangeListener("CHANNELS_EVENT", this);
			support.removePropertyChangeListener("SOURCE_EVENT", this);
			support.removePropertyChangeListener("DESTINATION_EVENT", this);
			support.removePropertyChangeListener("CP_AUDIO_EVENT", this);
			support.removePropertyChangeListener("CP_PRESET_AUDIO_EVENT", this);
			support.removePropertyChangeListener("SIGNALS_EVENT", this);
			support.removePropertyChangeListener("SIGNAL_EVENT", this);
			support.removePropertyChangeListener("DVB_SUPPORT_EVENT", this);
			support.removePropertyChangeListener("DVB_ENABLE_EVENT", this);
			support.removePropertyChangeListener(this);
			model = null;
		}
		super.cleanup();
		popup.cleanup();
		popup = null;		

		btn.cleanup();
		btn = null;
    }

    /**
     * Fired by btnMaster; ignored while the button is excluded, otherwise it reports an accepted
     * click with code 3.
     */
    public void actionPerformed(ActionEvent aEvent)
	{
		if (excluded)
		{
			return;
		}

		if (clickListener != null)
		{
			clickListener.clickAccepted(this, 3, true);
		}
	}

	/**
	 * Forwards the new size so the inner composite lays out its parts to fill this component.
	 */
	public void setBounds(int _x, int _y, int _w, int _h)
	{
		super.setBounds(_x, _y, _w, _h);
		btn.setDimensions(_w, _h);
	}

	/**
	 * Refreshes the audio tooltip only while one is showing, so a tooltip turned off by
	 * setShowToolTip(false) stays off.
	 */
	private void updateToolTip()
	{
		if (btnA != null && btnA.getToolTipText() != null)
		{
			btnA.setToolTipText(getMyToolTipText());
		}
	}

	/**
	 * Turning tooltips on builds text from the current state, which may be null if source,
	 * destination or signals are still unknown.
	 */
	public void setShowToolTip(boolean b)
	{
		super.setShowToolTip(b);
		if (btnA != null)
		{
			if (b)
			{
				btnA.setToolTipText(getMyToolTipText());
			}
			else
			{
				btnA.setToolTipText(null);
			}
		}

		if (btnV != null)
		{
			if (b)
			{
				btnV.setToolTipText(getMyToolTipText_V());
			}
			else
			{
				btnV.setToolTipText(null);
			}
		}	
	}

	private void updateToolTip_V()
	{
		if (btnV != null && btnV.getToolTipText() != null)
		{
			btnV.setToolTipText(getMyToolTipText_V());
		}
	}

	/**
	 * Each widget is created and then registered with btn in a fixed role; the "----" and "-"
	 * texts stay until the NAME, TITLE and SLOT events arrive.
	 */
	private void initUI()
	{
		btn = new MSBButton();

        btnV = new J2dButton(
                10,
                2,
                9.0F,
                0, 0, false);
        btnV.setText("SDI");
		btnV.addTextAttribute(
				java.awt.font.TextAttribute.WEIGHT,
				java.awt.font.TextAttribute.WEIGHT_REGULAR);
		btnV.setHorizontalAlignment(0);
		btn.addStatus_V(btnV);

		btnA = new J2dButton(
                10,
                2,
                9.0F,
                0, 0, false);
        btnA.setText("AES");
        btnA.addTextAttribute(java.awt.font.TextAttribute.WEIGHT,
				java.awt.font.TextAttribute.WEIGHT_REGULAR);
		btnA.setHorizontalAlignment(0);
		btn.addStatus_A(btnA);

		btnMaster = new J2dButton(
                10,
                3,
                11.0F,
                0, 0, true);
        btnMaster.setText("----");
		btnMaster.setHorizontalAlignment(0);
		btn.addMasterButton(btnMaster);
		btnMaster.addActionListener(this);

		siD = new J2dLabel(4, 9.0F, 2, 2);
		siD.setText("----");
		siD.addTextAttribute(java.awt.font.TextAttribute.WEIGHT,
				java.awt.font.TextAttribute.WEIGHT_REGULAR);
		siD.setHorizontalAlignment(0);
		btn.addSID(siD);

		status = new J2dBus(14, 15,
				UIConstants.COLOR_STATUS_DISABLED);
		btn.addMasterStatus(status);

		lblSlot = new J2dLabel(4, 9.0F, 2, 1);
		lblSlot.setFillBackground(false);
		lblSlot.setText("-");
		lblSlot.addTextAttribute(
				java.awt.font.TextAttribute.FOREGROUND,
				java.awt.Color.black);
		lblSlot.setHorizontalAlignment(0);
		btn.addSlot(lblSlot);

		bottomLabel = new J2dLabel(4, 9.0F, 2, 2);
		bottomLabel.setText("SDI Card");
		bottomLabel.setFillBackground(false);
		bottomLabel.addTextAttribute(
				java.awt.font.TextAttribute.FOREGROUND,
				java.awt.Color.black);
		bottomLabel.setHorizontalAlignment(0);
		btn.addBottomLabel(bottomLabel);
	}

    /**
     * Dispatches on the event name; names not handled here go to the superclass.
     */
    public void propertyChange(PropertyChangeEvent pce)
	{
		String name = pce.getPropertyName();
		if (name.equals("LABEL_EVENT"))
		{
			bottomLabel.setText(pce.getNewValue().toString());
		}
		else if (name.equals("NAME_EVENT"))
		{
			btnMaster.setText(pce.getNewValue().toString());
		}
		else if (name.equals("TITLE_EVENT"))
		{
			siD.setText(pce.getNewValue().toString());
		}
		else if (name.equals("SLOT_EVENT"))
		{
			lblSlot.setText(pce.getNewValue().toString());
		}
		else if (name.equals("STATUS_EVENT"))
		{
			// The default is the slot label's background, so a status outside -1..3 (say 5) paints
			// the status bus in that color.
			java.awt.Color c = lblSlot.getBackground();

			int x = ((java.lang.Integer) pce.getNewValue()).intValue();
			switch (x)
			{
			// -1 and 0 both show as disabled.
			case -1:
			case 0:
			{
				c = UIConstants.COLOR_STATUS_DISABLED;
				break;
			}

			case 1:
			{
				c = UIConstants.COLOR_STATUS_OK;
				break;
			}

			case 2:
			{
				c = UIConstants.COLOR_STATUS_WARNING;
				break;
			}

			case 3:
			{
				c = UIConstants.COLOR_STATUS_ERROR;
				break;
			}
			default:
                break;
			}
			status.updateBtnUI(c);
		}

		else if (name.equals("CP_AUDIO_EVENT"))
		{
			// A plain selection clears the audio preset flag, so the next CP_PRESET_AUDIO_EVENT is
			// never dropped as a duplicate.
			presetState_A = false;
			boolean b = ((java.lang.Boolean) pce.getNewValue())
					.booleanValue();
			
			btnA.updateBtnUI(b ? UIConstants.COLOR_AUDIO_SELECTED
                    : UIConstants.COLOR_AUDIO_UNSELECTED);
			
			btnMaster.updateBtnUI(b ? UIConstants.COLOR_MASTER_SELECTED
                    : UIConstants.COLOR_MASTER_UNSELECTED);

            btnA.updateBorderBtnUI(b ? UIConstants.COLOR_AUDIO_PRESET_SELECTED
                    : UIConstants.COLOR_AUDIO_PRESET_UNSELECTED);

			btnMaster.updateBorderBtnUI(b ? UIConstants.COLOR_MASTER_PRESET_SELECTED
                    : UIConstants.COLOR_MASTER_PRESET_UNSELECTED);
		}
		else if (name.equals("CP_VIDEO_EVENT"))
		{
			// Same as the audio case: resets the video preset flag before repainting the selection
			// colors.
			presetState_V = false;
			boolean b = ((java.lang.Boolean) pce.getNewValue())
					.booleanValue();
			btnV.updateBtnUI(b ? UIConstants.COLOR_VIDEO_SELECTED
                    : UIConstants.COLOR_VIDEO_UNSELECTED);

			btnMaster.updateBtnUI(b ? UIConstants.COLOR_MASTER_SELECTED
                    : UIConstants.COLOR_MASTER_UNSELECTED);

            btnV.updateBorderBtnUI(b ? UIConstants.COLOR_VIDEO_PRESET_SELECTED
                    : UIConstants.COLOR_VIDEO_PRESET_UNSELECTED);

			btnMaster.updateBorderBtnUI(b ? UIConstants.COLOR_MASTER_PRESET_SELECTED
                    : UIConstants.COLOR_MASTER_PRESET_UNSELECTED);
		}

		
		else if (name.equals("CP_PRESET_AUDIO_EVENT"))
		{
			boolean b = ((java.lang.Boolean) pce.getNewValue())
					.booleanValue();
			
			// A repeated value returns early, so the saved border color is not overwritten by the
			// preset color.
			if (presetState_A == b)
			{
				return;
			}
			if (b)
			{
				btnA_Color = btnA.getBorderColor();
				// The master's border is saved only if no video preset holds one. Example: audio
				// on saves M, video on skips saving, audio off leaves the master in preset color
				// because btnV_Color is set, and video off restores M.
				if( btnV_Color == null )
				{
					btnMaster_Color = btnMaster.getBorderColor();
				}
			}
			btnA.updateBorderBtnUI(b ?
				UIConstants.COLOR_AUDIO_PRESET_SELECTED : btnA_Color);
			
			if (b)
			{
				btnMaster.updateBorderBtnUI(
					UIConstants.COLOR_MASTER_PRESET_SELECTED);
			}
			
			else if( btnV_Color == null )
			{
				btnMaster.updateBorderBtnUI(btnMaster_Color);
			}
			
			// Clearing the saved color tells the video branch that no audio preset is active.
			if (!b)
			{
				btnA_Color = null;
			}
			presetState_A = b;
		}

		else if (name.equals("CP_PRESET_VIDEO_EVENT"))
		{
			boolean b = ((java.lang.Boolean) pce.getNewValue())
					.booleanValue();
			if (presetState_V == b)
			{
				return;
			}
			if (b)
			{
				btnV_Color = btnV.getBorderColor();
				// Mirror of the audio case: the master's color is saved only when no audio preset
				// is active.
				if( btnA_Color == null )
				{
					btnMaster_Color = btnMaster.getBorderColor();
				}
			}
			btnV.updateBorderBtnUI(b ?
				UIConstants.COLOR_VIDEO_PRESET_SELECTED : btnV_Color);
			
			if (b)
			{
				btnMaster.updateBorderBtnUI(
					UIConstants.COLOR_MASTER_PRESET_SELECTED);
			}
			
			else if( btnA_Color == null )
			{
				btnMaster.updateBorderBtnUI(btnMaster_Color);
			}
			
			if (!b)
			{
				btnV_Color = null;
			}
			presetState_V = b;		
		}

		else if (name.equals("CHANNELS_EVENT"))
		{
			// Right-click handling on btnA is attached only once a channel list has arrived.
			channels = (java.lang.String[]) pce
					.getNewValue();
			
			popup.setSources(channels);
			
			btnA.addMouseListener(this);
		}

		else if (name.equals("SOURCE_EVENT"))
		{
			// A new source or destination rebuilds the audio tooltip and moves the popup's marker.
			source = ((java.lang.Integer) pce.getNewValue()).intValue();
			
			updateToolTip();
			
			popup.setSource(source);
		}

		else if (name.equals("DESTINATION_EVENT"))
		{
			destination = ((java.lang.Integer) pce.getNewValue())
					.intValue();
			
			updateToolTip();
			
			popup.setDestination(destination);
		}


		else if (name.equals("SIGNALS_EVENT"))
		{
			signals = (java.lang.String[]) pce
                    .getNewValue();
			
			// A null list is stored, which disables the video tooltip, but the popup keeps its old
			// names and btnV gets no listener.
			if(signals != null)
			{
				popupV.setMenuNames(signals);
				btnV.addMouseListener(this);
			}
		}
		
		else if (name.equals("SIGNAL_EVENT"))
		{
			
			signal = ((java.lang.Integer) pce.getNewValue()).intValue();
			
			updateToolTip_V();
			
			// Marks the current signal in the video popup with a brighter shade of the video bus
			// color.
			popupV.setSelection(signal, UIConstants.COLOR_VIDEO_BUS
                    .brighter());
		}
		
		else if (name.equals("DVB_SUPPORT_EVENT"))
		{
			// Either DVB flag can change the labels, so both call updateSDITitle.
			dvbSupported = ((java.lang.Boolean) pce.getNewValue()).booleanValue();			
			updateSDITitle();			
		}
			
		else if (name.equals("DVB_ENABLE_EVENT"))
		{
			dvbEnabled = ((java.lang.Boolean) pce.getNewValue()).booleanValue();			
			updateSDITitle();			
		}
			
		else
		{
			super.propertyChange(pce);
		}		
	}
	
	/**
	 * A single-entry signal list is renamed in place, which changes the array received from
	 * SIGNALS_EVENT, before it is pushed to the popup again.
	 */
	private void updateSDITitle()
	{
		if(dvbEnabled && dvbSupported )
		{
			btnV.setText("ASI");
			btnA.setText("ASI");
			
			if( signals !=null && signals.length ==1)
			{
				signals[0] = "ASI";
				popupV.setMenuNames(signals);
			}
		} else
		{
			
		if( signals !=null && signals.length ==1)
			{
				signals[0] = "SDI";
				popupV.setMenuNames(signals);
			}
			
			btnV.setText("SDI");
			btnA.setText("AES");	
		}
		
		// Labels change the tooltip text in ASI mode, so both tooltips are rebuilt.
		updateToolTip();
		updateToolTip_V();
	}
		
    public void mouseExited(MouseEvent mouseEvent)
	{}

	public void mouseReleased(MouseEvent mouseEvent)
	{}

    public void mousePressed(MouseEvent mouseEvent)
	{
		// Exact equality means a right-click with another modifier held, such as Shift, opens no
		// menu.
		if (mouseEvent.getModifiers() == MouseEvent.BUTTON3_MASK)
		{
			if (mouseEvent.getSource() == btnA)
			{
				popup.showPopupMenu(this, mouseEvent.getPoint().x,
						mouseEvent.getPoint().y);
			}
			
			else if (mouseEvent.getSource() == btnV)
			{				
				popupV.showPopupMenu(this, mouseEvent.getPoint().x,
						mouseEvent.getPoint().y);
			}
		}
	}
	
    public void mouseClicked(MouseEvent mouseEvent)
	{}

	public void mouseEntered(MouseEvent mouseEvent)
	{}

	/**
	 * Code 0 marks a source choice and 1 a destination choice when sent to configListener.
	 */
	public void sourceSelected(int srcIndex)
	{
		if (configListener != null)
		{
			configListener.setSelection(model,
					0, srcIndex);
		}
	}

	public void destinationSelected(int destIdx)
	{
		if (configListener != null)
		{
			configListener.setSelection(model,
					1, destIdx);
		}
	}

	private String getMyToolTipText()
	{
				
		// Example outside ASI: source 2 and destination 0 give channels[2] and
		// MSBLabels.AES_STR[0]; if either is -1 or channels is missing the result is null.
		if(dvbSupported && dvbEnabled)
		{
			// in ASI mode the audio button shows the video signal
			return getMyToolTipText_V();
		}
		
		else if (channels != null && source != -1 && destination != -1)
		{
			return HTMLToolTipFormatter.getAudioFormattedText(
				channels[source], MSBLabels.AES_STR[destination]);
		}
		return null;
	}
	
	private String getMyToolTipText_V()
	{
		// Null when no signal list exists; signal is used as an index into signals unchecked.
		if(signals != null && signal != -1)
		{
			return HTMLToolTipFormatter.getVideoFormattedText(signals[signal]);
		}
		return null;
	}	
	
	/**
	 * Video signal choices go to configListener with code 16.
	 */
	public void listItemSelected(int itemIndex)
	{
		if(configListener != null)
		{
			configListener.setSelection(model, 16, itemIndex);
		}
	}
}

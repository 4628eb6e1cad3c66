/*
 * A combo box bound to two parameters. An info parameter of type 22 carries a named list of
 * choices with labels, active flags and an optional text color. A value parameter holds the
 * selected index or label. update rebuilds the list only when the name, a label or an active flag
 * changes, then updateValue selects the current value. A user's selection is set back to the last
 * confirmed index and shown in red, optionally confirmed in a dialog, then sent as an index, a
 * mapped service index or a label. startTimer starts a MillisCountTimer count that updateValue
 * stops, and its timeout re-reads the value. manualChange keeps changes made by the code itself
 * from being sent.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * MTComboBox bean.
 * <p>
 * MTComboBox bean creates a ComboBox for the user.
 * </p>
 * The box can be told to send the value not as an integer (the index), but as a String representing the element
 *  of the combo.
 */
public class MTComboBox extends LockableProxyProcessorImplPanel implements
  ItemListener, ValueGetSupported, MillisCountTimerClient 
{

    private static final Logger log = Logger.getLogger(MTComboBox.class);

	private JComboBox combo;
	private JLabel swingLabel;
	private boolean disableTextWithCombo;

	private InsetPanel outInsetPanel;

	public MTComboBox()
	{
		setInitialParamID("COMBOVAL");
		combo = new JComboBox();
		combo.setFont(MTBeanConstants.fnt10);
		combo.addItemListener(this);
		combo.setRenderer(new ComboCellRenderer());
		// Instance field initializers, including description and textColor declared further down,
		// run before this body, so the label starts with "Name:".
		swingLabel = new JLabel(description);
		swingLabel.setFont(MTBeanConstants.fnt10);
		swingLabel.setHorizontalAlignment(JLabel.LEFT);
		MillisCountTimer.register(this, 1);
		setOpaque(false);
		// Builds the layout from the current framing and inset flags; their setters call it again
		// to rebuild from scratch.
		initComponents();
	}

	private String description = "Name:";;
/**
 * Property Description: Description
 */
	public String getDescription() 
	{
		return description;
	}//getDescription

	public void setDescription(String description) throws
	  PropertyVetoException 
	{
		String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);

		// The label text changes only after the veto check has passed.
		swingLabel.setText(description);
	}//setDescription

	    
	/**
	 * Property Title: Title
	 */
	private String title = null;
	public String getTitle() 
	{
		return title;
	}//getTitle
	    
	public void setTitle(String title) throws PropertyVetoException
	{
		String oldTitle = this.title;
		fireVetoableChange("title", oldTitle, title);
		this.title = title;
		updateTitle();
		firePropertyChange("title", oldTitle, title);
	}//setTitle
	
	
	/**
	 * Property Parameter: paramIDInfo
	 */
	private String paramIDInfo = "COMBOINFO";

	public String getParamIDInfo() 
	{
		return paramIDInfo;
	}//getParamIDInfo

	public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException 
	{
		String oldParamIDInfo = this.paramIDInfo;
		fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
		this.paramIDInfo = paramIDInfo;
		firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
	}//setParamIDInfo
 
  private MTChoiceInfo theInfo;

  private void update() 
  {
    // Without a proxy nothing is read, not even the value.
    if (getProxy() == null) return;
    try 
    {

      MTParameter param =
        (MTParameter) getProxy().getParameter(paramIDInfo);

      if (param != null && param.getType() == 22) 
      {
		// The combo is enabled only if the parameter, the bean and the lock all allow it; the
		// label follows only when disableTextWithCombo is set.
		boolean en = param.isEnabled() && beanEnabled && !isLocked();
        combo.setEnabled(en);
        if (disableTextWithCombo) swingLabel.setEnabled(en);
        
        MTChoiceInfo chInf = (MTChoiceInfo) param.getValue();
        
        // optional text color sent with the choice info
        if (chInf.color != null)
        {
			// The three entries are used as red, green and blue components for java.awt.Color.
			textColor = new Color(chInf.color[0], chInf.color[1], chInf.color[2]);
        }
        else
        {
			textColor = MetalLookAndFeel.getControlTextColor();
        }
        
		if( (theInfo != null) && (theInfo.name.equals(chInf.name)))
		{
			// same choice info as before: check whether the labels
			// and their active flags are unchanged
			
			boolean equals = true;
			// Different lengths count as a change, so going from 3 choices to 4 always rebuilds
			// the list.
			if(theInfo.choices.length == chInf.choices.length)
			{
				for(int i=0; i<theInfo.choices.length; i++)
				{
					if( ( ! theInfo.choices[i].label.equals(chInf.choices[i].label)) || 
					  ( theInfo.choices[i].active != chInf.choices[i].active))
					{
						equals = false;
						break;
					}
				}
			}
			else equals = false;
		
			if(equals == false)
			{
				theInfo = chInf;
				updateGuiStringList();
			}
		}
		else
		{
			// A new info name also replaces description, which updateGuiStringList puts into the
			// label.
			description = chInf.name;
			theInfo = chInf;
			updateGuiStringList();
		}
      }
      // Runs even when the info parameter is missing or of another type.
      updateValue();
    } 
    catch (RemoteException ex) 
    {
	  log.warn("update - Unable to update GUI from parameter " + paramIDInfo, ex);
    }

  }

	private void updateGuiStringList()
	{
		if(theInfo != null)
		{
			// Kept false while the items are removed and re-added, so the item events this fires
			// are not sent as user choices.
			manualChange = false;
			swingLabel.setText(description);
      
			combo.removeAllItems();
      
  			comboToServiceMap.clear();
			serviceToComboMap.clear();
			
			int displayedIndex = 0;
      
			for (int serviceIndex = 0; serviceIndex < theInfo.choices.length;serviceIndex++) 
			{
				// In enable/disable mode every choice is listed, and the renderer paints inactive
				// ones red; otherwise inactive choices are left out and the maps bridge the gap.
				// For example, with choices A (active), B (inactive) and C (active), the combo
				// shows A and C. comboToServiceMap then holds 0→0 and 1→2, and serviceToComboMap
				// holds 0→0 and 2→1.
				if (enable_disable_mode) 
				{
					combo.addItem(theInfo.choices[serviceIndex].label);
					createMapping(displayedIndex, serviceIndex);
					displayedIndex++;
				}
				else if (theInfo.choices[serviceIndex].active) 
				{
					combo.addItem(theInfo.choices[serviceIndex].label);
					createMapping(displayedIndex, serviceIndex);
					displayedIndex++;
				}
			}
      
			manualChange = true;
		}
	}

  	private void createMapping(int displayedIndex, int serviceIndex) 
  	{
	  	// Both maps are filled in step, with Integer keys and values, so each can invert the
	  	// other.
	  	final Integer di = new Integer(displayedIndex);
	  	final Integer si = new Integer(serviceIndex);
	  	comboToServiceMap.put(di, si);
	 	serviceToComboMap.put(si, di);
  	}
  
  private boolean manualChange;
  private int lastIndex;
  private void updateValue() 
  {
	synchronized(this)
	{
		// Stops count 0, the one startTimer starts after a user selection, because the value is
		// being read now.
		MillisCountTimer.stopCount(this, 0);
	}
	
    if (getProxy() == null) return;
	manualChange = false;
    try 
    {
      MTParameter param =  (MTParameter) getProxy().getParameter(getParamID());

      if(param != null && theInfo != null && theInfo.choices != null) 
      {
		  
		// A String value selects the item with that label and leaves lastIndex as it was.
		if(param.getValue().getClass() == String.class)
		{
			final String title = (String) param.getValue(); 
			setComboIndex(title);
		}
		else
		{
	        int index = ((Integer) param.getValue()).intValue();
		
	        // translate the service index to the index in the combo
	        if (sendMappedValueToService)
	        {
	        	// Turns a service index into a combo position, so with the maps above a value of 2
	        	// selects position 1. An index with no mapping is used unchanged.
	        	Integer mapped = (Integer) serviceToComboMap.get(new Integer(index));
	        	if(mapped != null)
	        	{
	        		index = mapped.intValue();
	        	}
	        }
	        
	        // Only the upper bound is checked here; setComboIndex also ignores negative positions
	        // and positions past the item count.
	        if (index < theInfo.choices.length) 
	        {
	          lastIndex = index;
	          setComboIndex(lastIndex);
	        }
		}
        
        // Restores the info color, clearing the red shown while waiting for feedback, or in
        // enable/disable mode paints the text red when the last index names an inactive choice.
        if(enable_disable_mode)
        {
			if(theInfo.choices[lastIndex].active)
			{
				combo.setForeground(textColor);
			}
			else
			{
				combo.setForeground(Color.RED);
			}
        }
        else
        {
			combo.setForeground(textColor);
        }
      }
    } 
    catch (RemoteException ex) 
    {
		log.warn("updateValue - Unable to update GUI from parameter " + getParamID());
    }
    // Reached after a caught RemoteException as well; only the early return without a proxy leaves
    // manualChange untouched.
    manualChange = true;
  }

  /**
    * Tells the Bean to process all data.
    */
  public void processAllData() {
    // update the list from parameter info
    // update the current value
    update();
  }//processAllData

  /**
   * Every value update from the proxy re-reads the value and then tells the change listener,
   * passing 1.
   */
  public void processUpdate(String id) {
    updateValue();
    if (changeListener != null) 
    {
      changeListener.valueChanged(this, 1);
    }
  }

	/**
	 * Label and combo share a one-row grid of forLabel + forCombo cells; forLabel 0 leaves the
	 * label out.
	 */
	public void setCellsForComponents(int forLabel, int forCombo) 
	{
		cellsForLabel = forLabel;
		cellsForCombo = forCombo;
		initComponents();
	}//setCellsForComponents
	
  	public void setMaximumRowCount(int max) 
  	{
    	combo.setMaximumRowCount(max);
 	}//setMaximumRowCount
	int cellsForLabel = 1;
	int cellsForCombo = 1;

/**
 * Field activated: indicates if the bean has been created and is
 * active (in use).
 */
	boolean activated = true, framed = true, useInset = true, useInsetVert = false, useInsetHoriz = false;

	public void setFramed(boolean _framed) {
		framed = _framed;
		initComponents();
	}//setFramed

private boolean beanEnabled = true;
    /**
     * After this, the bean no longer receives timer callbacks or item events, and isActive returns
     * false.
     */
    public void killIt() 
    {
		MillisCountTimer.unregister(this);
		combo.removeItemListener(this);
		activated = false;
		changeListener = null;
		confirmListener = null;
    }

	public void getInitialVal() {
		updateValue();
	}

	/**
	 * Re-reads the value, so the combo leaves the red waiting state and shows the server's value.
	 */
	public void timeout(int timerNumber) 
	{
		synchronized(this)
		{
			getInitialVal();
		}
	} //timeout

	public boolean isActive() {
		return activated;
	}

    public void setBeanEnabled(boolean t) 
    {
		beanEnabled = t;
      
		if (beanEnabled) 
		{
			processAllData();
		} 
		else 
		{
			combo.setEnabled(false);
		}
	}//setBeanEnabled
	
	/**
	 * While the bean is disabled, calls are ignored and the combo stays disabled.
	 */
	public void setEnabled(boolean enabled)
	{
    	if (beanEnabled) 
		{
			combo.setEnabled(enabled);	
		}
	}

	private void updateAllData() 
	{
		if(proxy == null) return;
	}
	
	public void setUseInset(boolean use)
	{
		useInset = use;
		initComponents();
	}
	
	public void setUseInset(boolean vert, boolean horiz)
	{
		useInsetVert = vert;
		useInsetHoriz = horiz;
		initComponents();
	}
	
	public void setDisableTextWithCombo(boolean b) {
		disableTextWithCombo = b;
	}

	private void initComponents() 
	{
		// removeAll lets this run again on each setter call. framed takes precedence over the
		// inset flags, then vertical, horizontal and finally uniform insets.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		if (framed) {
			outInsetPanel = new InsetPanel(15, 10, 5, 10);//top, left, bottom, right
		} 
		else
		{
			if(useInsetVert)
			{
				outInsetPanel = new InsetPanel(3, 0, 3, 0);//top, left, bottom, right
			}
			else if(useInsetHoriz)
			{
				outInsetPanel = new InsetPanel(0, 3, 0, 3);//top, left, bottom, right
			}
			else if(useInset)
			{
				outInsetPanel = new InsetPanel(3, 3, 3, 3);//top, left, bottom, right
			}
			else
			{
				outInsetPanel = new InsetPanel(0, 0, 0, 0);//top, left, bottom, right
			}
		}
		
		outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
		outInsetPanel.setOpaque(false);
		add(outInsetPanel);

		JPanel contents = new JPanel();
		contents.setOpaque(false);
		outInsetPanel.add(contents);
	    
	    	// Needs outInsetPanel, which is created just above.
	    	updateTitle();
	    	contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));

		InsetPanel insetPanel = new InsetPanel(0, 1, 0, 1);//top, left, bottom, right
		insetPanel.setOpaque(false);
		insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForCombo));

			contents.add(insetPanel);

			// Only the label is guarded by this if; the combo is always added, starting at column
			// cellsForLabel.
			if (cellsForLabel != 0)
				insetPanel.add(swingLabel, new MTGridLayoutConstraint(0,
					0, 1, cellsForLabel));
				insetPanel.add(combo, new MTGridLayoutConstraint(0,
					cellsForLabel, 1, cellsForCombo));
	}

	private void updateTitle() 
	{
		if (!framed)
		{
			return;
		}

		// A null or blank title gives an empty caption; any other title is trimmed and padded with
		// one space on each side.
		String t = "";
		if (title != null && title.trim().length() != 0) {
			t = " " + title.trim() + " ";
		}

		outInsetPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			t, TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, null));
	}

	public void itemStateChanged(ItemEvent e) 
	{
		if (e.getStateChange() == ItemEvent.SELECTED) 
		{
			try 
			{
				// Selections made by the code itself arrive here with manualChange false and are
				// dropped.
				if (!manualChange) return;

				int index = combo.getSelectedIndex();
				String item = (String)combo.getSelectedItem();
				manualChange = false;
				
				// The chosen index and item were read above. The combo now goes back to the last
				// confirmed index and stays red until updateValue applies the server's value.
				combo.setForeground(Color.RED);
				//because we are waiting for a feedback from server :
				setComboIndex(lastIndex);

				if (confirmListener != null) 
				{
					String[] msg = confirmListener.getConfirmationMessage(this,new Integer(index));
					if (msg != null) 
					{
						// Only a two-element message, used as dialog title then text, shows a
						// dialog; null or any other length sends without asking. Cancel re-reads
						// the value instead of sending.
						if (msg.length == 2) 
						{
							int res =
							  JOptionPane.showConfirmDialog(MTComboBox.this, msg[1], msg[0],
							  	JOptionPane.OK_CANCEL_OPTION);
							if (res != JOptionPane.OK_OPTION) 
							{
								updateValue();
								return;
							}
						}
					}
				}
					
				// Sending the label takes precedence, then the mapped index, then the raw
				// position; with the maps above, picking position 1 sends 2.
				if (mSendString) 
				{
					setParameter(getParamID(), "SET", item);
				} 
				else 
				{
					if (sendMappedValueToService) 
					{
						final Integer serviceValue =
						  (Integer)comboToServiceMap.get(new Integer(index));
						setParameter(getParamID(), "SET", serviceValue);
					} 
					else 
					{
						setParameter(getParamID(), "SET", new Integer(index));
					}
				}
				startTimer();
			} 
			catch (Exception ex) 
			{
				// On any failure the value is re-read to undo the red waiting state, and the
				// exception is passed to processProxySetException.
				log.error("itemStateChanged", ex);
				updateValue();
				processProxySetException(ex);
			}
		}//SELECTED
	}

	private void startTimer()
	{
		synchronized(this)
		{
			// A timeout of zero or less falls back to 2000 ms.
			MillisCountTimer.startCount(this, 0, timeoutMillis > 0 ? timeoutMillis : 2000);
		}
	}
	
	private int timeoutMillis = 2000;
	
	public void setTimeoutMillis(int timout)
	{
		timeoutMillis = timout;
	}
	
	private synchronized void setComboIndex(int x) 
	{
		// Positions outside 0 to item count - 1 are ignored.
		if (x < combo.getItemCount() && x >= 0) 
		{
			combo.setSelectedIndex(x);
			combo.repaint();
		}
	}//setComboIndex

	private synchronized void setComboIndex(String title) 
	{
		// Selects the first item equal to the label; with no match the selection stays.
		for (int i = 0; i < combo.getItemCount(); i++) 
		{
			final String s = (String)combo.getItemAt(i);
			if (s.equals(title)) 
			{
				combo.setSelectedIndex(i);
				combo.repaint();
				break;
			}
		}
	}//setComboIndex

	public void setElts(String[] x) 
	{
	    // Appends items without touching the index maps; the next updateGuiStringList replaces
	    // them.
	    for (int i = 0; i < x.length; i++) 
	    {
          combo.addItem(x[i]);
        }    
	}//setElts

	public int getIntValue() 
	{
		// Returns -1 when there is no combo; getSelectedIndex also gives -1 when nothing is
		// selected.
		int idx = -1;
		if (null != combo) 
		{
			idx = combo.getSelectedIndex();
		}
		return idx;
	}

	public String getStringValue() 
	{
		if (null != combo && null != combo.getSelectedItem()) 
		{
			return combo.getSelectedItem().toString();
		}
		return null;
	}

	private BeanValueChangeListener changeListener;
	public void setBeanValueChangeListener(BeanValueChangeListener listener) 
	{
		changeListener = listener;
	}

	private BeanConfirmationListener confirmListener;
	public void setBeanConfirmationListener(BeanConfirmationListener confirmListener) 
	{
		this.confirmListener = confirmListener;
	}

	private boolean enable_disable_mode = false;
	public void setEnableDisableMode() 
	{
		// Turns the mode on for good, then rebuilds the list with every choice and re-reads both
		// parameters.
		enable_disable_mode = true;
		combo.setRenderer(new ComboCellRenderer());
		updateGuiStringList();
	    update(); 
	}

	// when the string is sent, the index mapping is not used
	// @see comboToServiceMap & serviceToComboMap
	boolean mSendString = false;
	public void setSendString(boolean sendStr) 
	{
		mSendString = sendStr;
	}

	private boolean sendMappedValueToService = false;
    public void setSendMappedValueToService(boolean send)
    {
    	sendMappedValueToService = send;
    }
    
	private Map comboToServiceMap = new HashMap();
	private Map serviceToComboMap = new HashMap();

/**
 * Property color: text color
 */
	private Color textColor = MetalLookAndFeel.getControlTextColor();

	class ComboCellRenderer extends BasicComboBoxRenderer
	{
		public ComboCellRenderer() 
		{
			super();
			setOpaque(true);
		}

		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) 
		{
			Component c = super.getListCellRendererComponent(list, value, index,isSelected, cellHasFocus);
			if (enable_disable_mode) 
			{
				// The index is used as a position in theInfo.choices, which matches the combo only
				// in enable/disable mode, where every choice is listed. Index -1, used for the
				// closed box, is skipped.
				if( (index >= 0) && (theInfo != null) && (index < theInfo.choices.length) ) // for 1st time we have index=-1 ...
				{
					c.setForeground(theInfo.choices[index].active ? MetalLookAndFeel.getControlTextColor() : Color.RED);
				}
			}
			return c;
		}
	}
}

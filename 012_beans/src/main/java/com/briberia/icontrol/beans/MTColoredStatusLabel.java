/*
 * Shows a parameter's status as a read-only bevelled text field whose colors follow a status code.
 * processAllData reads a status-info parameter of type 23. From it, it takes the text, the active
 * flag and one status code per state into colors. It then reads an integer value parameter of type
 * 1 as an index into colors, and updateLabel paints the field. processUpdate only repeats the
 * index read, so colors keep whatever the last full load gave. A click on the field can notify one
 * listener, optionally only while the current code is 3.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * MTColoredStatusLabel - a text label whose colors reflect the
 * status value of a parameter.
 */
public class MTColoredStatusLabel extends ProxyProcessorImplPanel 
{
	/**
	 * These equal the SwingConstants LEFT, RIGHT and CENTER values, so setHPosition can pass them
	 * straight to JTextField.setHorizontalAlignment.
	 */
	public static final int LEFT 	= 2;
	public static final int RIGHT 	= 4;
    public static final int CENTER 	= 0; 
	
	private int position = LEFT;
	private Font fnt = MTBeanConstants.fnt10;
	private boolean onErrorOnly;
	private MTColoredStatusLabelListener listener;
	
	private JTextField lblStatus;
	
	public MTColoredStatusLabel() 
	{
		initComponents();
	}
	
	/**
	 * Each call registers a further mouse listener on the field, and each of them calls
	 * notifyListener, which uses only the latest listener and flag.
	 */
	public void addActionListener(MTColoredStatusLabelListener listener, boolean onErrorOnly)
	{
		this.listener = listener;
		this.onErrorOnly = onErrorOnly;
		
		lblStatus.addMouseListener(new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent me) 
			{
				notifyListener();
			}
		});
	}
	
	private void notifyListener()
	{
		if(listener != null)
		{
			if(onErrorOnly)
			{
				// Code 3 is the state updateLabel paints white on red; with onErrorOnly set,
				// clicks in any other state are ignored.
				if(colors[index] == 3)
				{
					listener.mouseClicked(this);
				}
			}
			else 
			{
				listener.mouseClicked(this);
			}
		}
	}
	
/**
 * Sets the horizontal alignment of the text.
 * Accepted values are LEFT, RIGHT and CENTER.
 */
	public void setHPosition(int x)
	{
		// Any other value is ignored and the previous alignment stays.
		if(x == LEFT || x == RIGHT || x == CENTER)
		{
			position = x;
			lblStatus.setHorizontalAlignment(position);
		}
	}

	public void setFont_V(Font f) {
		fnt = f;
		// The new font is applied to the existing field.
		lblStatus.setFont(fnt);
	}//setFont_V

private void initComponents()
{
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	lblStatus = new JTextField();
	
	lblStatus.setEditable(false);
	lblStatus.setFont(fnt);
	lblStatus.setBorder(new BevelBorder(BevelBorder.LOWERED));
	
	add(lblStatus);
}

/**
 * Property description: description
 */
	public String getDescription() {
		return description;
	}

/**
 * Property description: description
 */
public void setDescription(String description) throws PropertyVetoException
{
	String oldDescription = this.description;
	// The veto check comes first, so a vetoed value leaves description unchanged and fires no
	// property change.
	fireVetoableChange("description", oldDescription, description);
	this.description = description;
	firePropertyChange("description", oldDescription, description);
}

	
	/**
	 * Property paramID: paramID
	 */
	public String getParamID() {
		return paramID;
	}//getParamID

/**
 * Property paramID: paramID
 */
public void setParamID(String paramID) throws PropertyVetoException
{
	String oldParamID = this.paramID;
	fireVetoableChange("paramID", oldParamID, paramID);
	this.paramID = paramID;
	firePropertyChange("paramID", oldParamID, paramID);
}
	
	/**
	 * Property paramIDInfo: paramIDStatusInfo
	 */
	public String getParamIDInfo() 
	{
		return paramIDStatusInfo;
	}//getParamIDInfo

/**
 * Property paramIDInfo: paramIDStatusInfo
 */
public void setParamIDInfo(String paramIDStatusInfo) throws PropertyVetoException
{
	String oldParamIDStatusInfo = this.paramIDStatusInfo;
	fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
	this.paramIDStatusInfo = paramIDStatusInfo;
	firePropertyChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
}
	

/**
 * Only a type 1 parameter whose value lies in 0 to colors.length-1 moves index. With the default
 * colors {1, 3}, a value of 1 selects code 3 (red), while 2 or -1 is ignored and the label keeps
 * its colors. A RemoteException is swallowed, leaving the display as it was.
 */
private void updateValue()
{	
	MTParameter param = null;
	try
	{
		param = (MTParameter) proxy.getParameter(paramID);
		if(param!= null)
		{
			if(param.getType() == 1)
			{
				int x = ((Integer)param.getValue()).intValue();	
				if(x >= 0 && x < colors.length)
				{
					index = x;
					updateLabel();
				}
			}
		}
	}
	catch (RemoteException ex){}
}
	
private void updateAll()
{
	try
	{
		MTParameter param = (MTParameter) proxy.getParameter(paramIDStatusInfo);
		if(param!= null)
		{
			if(param.getType() == 23)
			{
				theInfo = (MTStatusInfo) param.getValue();
				lblStatus.setText(theInfo.name);
				isActive = theInfo.isActive;
				description = theInfo.name;
				// colors is rebuilt with one code per status entry, in the order the info lists
				// them.
				colors = new int[theInfo.status.length];
				for(int i=0; i<theInfo.status.length; i++)
				{
					colors[i] = theInfo.status[i].status;
				}
			}
		}
		// Runs even when the info parameter is missing or of another type, so the value is still
		// applied against the current colors.
		updateValue();
	}
	catch (RemoteException ex){}
}

private void updateLabel()
{
	if(isActive)
	{
		// Codes -1 to 1 give black on white, 2 gives black on yellow and 3 gives white on red; any
		// other code leaves the colors as they were.
		switch(colors[index])
		{
			case -1 :
			case 0 :
			case 1 :
				lblStatus.setBackground(Color.white);
				lblStatus.setForeground(Color.black);
				break;
			case 2 :
				lblStatus.setBackground(Color.yellow);
				lblStatus.setForeground(Color.black);
				break;
			case 3 : 
				lblStatus.setBackground(Color.red);
				lblStatus.setForeground(Color.white);
				break;
		} 
	}
	else
	{
		// When inactive, the status code is ignored and the field gets grey text on light grey.
		lblStatus.setForeground(inactive);
		lblStatus.setBackground(def);
	}
}

public boolean isProxyRequired() 
{
	return true;
}

public void processAllData() 
{
	updateAll();
}

public void processUpdate(String id) 
{
	updateValue();
}

	public void killIt() 
	{
	}
	
/**
 * Table used until a status info is loaded: index 0 gives code 1 (white) and index 1 gives code 3
 * (red).
 */
private int[] colors = new int[]{1, 3};
private int index = 0;	
private String paramID = "STATUSVAL";
private String paramIDStatusInfo = "STATUSINFO";
private Color def = new java.awt.Color(204, 204, 204);
private Color inactive = new java.awt.Color(110, 110, 110);

private MTStatusInfo theInfo;
private String description = "Status";
private boolean isActive = true;
	
	/**
	 * Enabling reloads all data before enabling the field; disabling only disables the field and
	 * keeps the last colors.
	 */
	public void setBeanEnabled(boolean beanEnabled) 
	{
		if (beanEnabled) 
		{
			processAllData();
		}
		lblStatus.setEnabled(beanEnabled);
	}//setBeanEnabled   
	
}

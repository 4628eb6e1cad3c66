/*
 * Shows one parameter's state on a dashboard as an icon and message taken from either a status
 * info (type 23) or a choice info (type 22) parameter. processAllData reads the info parameter
 * named by paramIDInfo, keeps whichever kind it finds and sets isStatus to match. It then calls
 * processUpdate to read the current choice index from the parameter named by paramID. With status
 * info the code and message come from that info itself; with choice info the code comes from the
 * array given by setChoicesStatus and the text from the choice label. The current index also picks
 * the icon slot, and processUpdate tells the listener only when that index changes.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.beans.PropertyVetoException;

import javax.swing.Icon;

/**
 * The DashItem impl-class for info parameter.
 * It is used to monitor a single info parameter status. 
 * <br><b>Warning<b></b> it is not suitable for a generic info parameter, it is just optimized
 * to manage one of the following info parameter: 
 * choice info (type 22) or status info (type 23)
 * 
 */
public class DashItemInfo implements DashItemInterface
{
	private String paramID;
	private String paramIDInfo;
	/**
	 * Returned as is by getIconsCategories; its length sizes the four icon arrays.
	 */
	private int[] categories;
	private MTGenericAccess proxy = null;
	/**
	 * Only one of stInfo and chInfo is read at a time, chosen by isStatus; the other may still
	 * hold a value from an earlier load.
	 */
	private MTStatusInfo stInfo;
	private MTChoiceInfo chInfo;
	/**
	 * Current choice index; it picks the status entry and also the icon slot, so each icon array
	 * needs a slot for every index the parameter takes.
	 */
	private int actualIndex;
	private boolean ready = false;
	private boolean isStatus = false;
	private int myIndex;
	DashListener dashBoard;
	/**
	 * CH_ code per choice from setChoicesStatus, read only when isStatus is false.
	 */
	private int[] status;
	/**
	 * One icon per slot, null until set; the no-argument constructor leaves the arrays themselves
	 * null, so the icon setters need the three-argument constructor.
	 */
	private Icon[] imgNone;
	private Icon[] imgOK;
	private Icon[] imgWarning;
	private Icon[] imgError;
	private boolean beanEnabled = true;
	public final static int CH_DISABLED = -1;
	public final static int CH_NONE = 0;
	public final static int CH_OK = 1;
	public final static int CH_WARNING = 2;
	public final static int CH_ERROR = 3;
    /**
     * When true, the text from setTitle replaces the info parameter's name in messages.
     */
    private boolean titleFromOutside = false;
    private String title;
	
	
    public DashItemInfo()
    {
    }
	

    public void setTitle(String t)
    {
        titleFromOutside = true;
        title = t;
    }
    
	public DashItemInfo(String paramID, String paramIDInfo, int[] categories)
	{
		this.paramID = paramID;
		this.paramIDInfo = paramIDInfo;
		this.categories = categories;
		// categories must not be null, since its length sizes every icon array.
		imgNone = new Icon[categories.length];
		imgOK = new Icon[categories.length];
		imgWarning = new Icon[categories.length];
		imgError = new Icon[categories.length];
	}

	public Icon getActiveIconCategory()
	{
		if (beanEnabled == false)
			return imgNone[actualIndex];
		
		Icon ret = null;
		// Status info carries its own code; choice info looks the code up in status. A code
		// outside CH_DISABLED to CH_ERROR leaves ret null. Example: isStatus false, status {0,1,2}
		// and index 2 give imgWarning[2].
		if (isStatus)
			switch(stInfo.status[actualIndex].status)
			{
				case CH_DISABLED:
					ret = imgNone[actualIndex];
					break;
				case CH_NONE:
					ret = imgNone[actualIndex];
					break;
				case CH_OK:
					ret = imgOK[actualIndex];
					break;
				case CH_WARNING:
					ret = imgWarning[actualIndex];
					break;
				case CH_ERROR:
					ret = imgError[actualIndex];
					break;
			}
		else
			switch(status[actualIndex])
			{
				case CH_DISABLED:
					ret = imgNone[actualIndex];
					break;
				case CH_NONE:
					ret = imgNone[actualIndex];
					break;
				case CH_OK:
					ret = imgOK[actualIndex];
					break;
				case CH_WARNING:
					ret = imgWarning[actualIndex];
					break;
				case CH_ERROR:
					ret = imgError[actualIndex];
					break;
			}
		return ret;
	}
	
	public boolean isInErrorOrWarning()
	{
		if (beanEnabled == false)
			return false;
		
		boolean ret = false;
		// Only WARNING and ERROR count; any other code, including an unknown one, gives false.
		if (isStatus)
			switch (stInfo.status[actualIndex].status)
			{
				case CH_DISABLED:
					ret = false;
					break;
				case CH_NONE:
					ret = false;
					break;
				case CH_OK:
					ret = false;
					break;
				case CH_WARNING:
					ret = true;
					break;
				case CH_ERROR:
					ret = true;
					break;
			}
		else
			switch (status[actualIndex])
			{
				case CH_DISABLED:
					ret = false;
					break;
				case CH_NONE:
					ret = false;
					break;
				case CH_OK:
					ret = false;
					break;
				case CH_WARNING:
					ret = true;
					break;
				case CH_ERROR:
					ret = true;
					break;
			}
		return ret;
	}


	public Icon getSelectionIconCategory()
	{
		// Always the none icon of the current slot, whatever the status.
		return imgNone[actualIndex];
	}

	public String[] getMessageString(boolean forceIt)
	{
		if (beanEnabled == false)
		{
			// A disabled bean reports just DISABLED, without the parameter name.
			return new String[] {"DISABLED"};
		}
		
		if (isStatus)
		{
			// Without forceIt an OK status gives no message; otherwise one line of name or title,
			// a colon, and the status message.
			if (forceIt == false && stInfo.status[actualIndex].status == CH_OK)
			{
				return null;
			}
            if (titleFromOutside)
            {
                String[] ret = new String[1];
                ret[0] = title + ":" + stInfo.status[actualIndex].message; 
                return ret;
            }
            else
            {
                String[] ret = new String[1];
                ret[0] = stInfo.name + ":" + stInfo.status[actualIndex].message; 
                return ret;
            }
		}
		else
		{
			// The choice branch joins with ": " when using the info name but with ":" alone after
			// an outside title.
			if (forceIt == false && status[actualIndex] == CH_OK)
			{
				return null;
			}
            if (titleFromOutside)
            {
                String[] ret = new String[1];
                ret[0] = title + ":" + chInfo.choices[actualIndex].label; 
                return ret;
            }
            else
            {
                String[] ret = new String[1];
                ret[0] = chInfo.name + ": " + chInfo.choices[actualIndex].label; 
                return ret;
            }
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setChoicesStatus(int[])
	 */
	public void setChoicesStatus(int[] newChoicesStatus)
	{
		status = newChoicesStatus;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#getIconsCategories()
	 */
	public int[] getIconsCategories()
	{
		// Same array the constructor received, not a copy.
		return categories;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setProxy(com.briberia.icontrol.service.MTGenericAccess)
	 */
	public void setProxy(MTGenericAccess proxy)
	{
		this.proxy = proxy;
	}
	
	public boolean isProxyRequired()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#getParamID()
	 */
	public String getParamID()
	{
		return paramID;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#getParamIDInfo()
	 */
	public String getParamIDInfo()
	{
		return paramIDInfo;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#processAllData()
	 */
	public void processAllData()
	{
		MTParameter param = null; 
		try
		{
			// Any exception, such as a missing proxy or an unexpected value class, is dropped
			// without logging and leaves ready unchanged.
			param = (MTParameter)proxy.getParameter(paramIDInfo);
			if (param != null)
			{
				// 23: status info parameter, 22: choice info parameter
				if (param.getType() == 23)
				{
					stInfo = (MTStatusInfo)param.getValue();
					isStatus = true;
				}
				else
				if (param.getType() == 22)
				{
					chInfo = (MTChoiceInfo)param.getValue();
					isStatus = false;
				}
				processUpdate(paramID);
				ready = true;
			}
		}
		catch(Exception e)
		{
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#processUpdate()
	 */
	public void processUpdate(String sourceID)
	{
		MTParameter param = null; 
		try
		{
			param = (MTParameter)proxy.getParameter(paramID);
			if (param != null)
			{
				// 1: choice parameter
				if (param.getType() == 1)
				{
					int x = ((Integer)param.getValue()).intValue();
					// Only a real change is reported; a first read of 0 is no change because
					// actualIndex starts at 0.
					if (actualIndex != x)
					{
						actualIndex = x;
						if (dashBoard != null)
						{
							dashBoard.itemStatusChanged(myIndex);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#isReady()
	 */
	public boolean isReady()
	{
		return ready;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setNone(int, javax.swing.Icon)
	 */
	public void setNone(int index, Icon icon)
	{
		// index picks the slot and must be below categories.length.
		imgNone[index] = icon;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setOK(int, javax.swing.Icon)
	 */
	public void setOK(int index, Icon icon)
	{
		imgOK[index] = icon;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setWarning(int, javax.swing.Icon)
	 */
	public void setWarning(int index, Icon icon)
	{
		imgWarning[index] = icon;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setError(int, javax.swing.Icon)
	 */
	public void setError(int index, Icon icon)
	{
		imgError[index] = icon;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setParamID(String)
	 */
	public void setParamID(String paramID)
		throws PropertyVetoException
	{
		// The ids are fixed at construction; any change is always vetoed.
		throw new PropertyVetoException(null, null);
	}


	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setParamIDInfo(java.lang.String)
	 */
	public void setParamIDInfo(String paramIDInfo)
		throws PropertyVetoException
	{
		throw new PropertyVetoException(null, null);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#killIt()
	 */
	public void killIt()
	{
	}

	public void setListener(DashListener dl, int itemIndex)
	{
		myIndex = itemIndex;
		dashBoard = dl;
	}

	public void setBeanEnabled(boolean t)
	{
		// Turning the bean on reloads everything from the proxy; turning it off only makes the
		// getters report none or DISABLED.
		beanEnabled = t;
		if (beanEnabled)
			processAllData();
	}
}

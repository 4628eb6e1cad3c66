/*
 * Shows one choice parameter on a dashboard as a single icon and message line. processAllData
 * reads the choice info parameter named by paramIDInfo for its name, labels and enabled flag, then
 * calls processUpdate, which reads the current choice index from the parameter named by paramID.
 * While the item is enabled, the icon and message methods look that index up in the array given by
 * setChoicesStatus. So setProxy, setChoicesStatus and a processAllData that finds the info
 * parameter must all come before them. The enabled flag read from the parameter and the
 * beanEnabled flag set by setBeanEnabled must both be true for a status to show; otherwise the
 * none icon is used.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.beans.PropertyVetoException;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class DashItemChoice implements DashItemInterface
{
	private final static Logger log = Logger.getLogger(DashItemChoice.class);

	private String paramID;
	private String paramIDInfo;
	private int category;
	/**
	 * Source of both parameters, null until setProxy; processAllData then fails inside its catch
	 * and only logs.
	 */
	private MTGenericAccess proxy = null;
	private MTChoiceInfo chInfo;
	/**
	 * Current choice index read from the type 1 parameter; it indexes both status and
	 * chInfo.choices and starts at 0.
	 */
	private int actualIndex;
	/**
	 * One CH_ code per choice, set from outside by setChoicesStatus; the array is stored as given,
	 * so later writes by the caller show here.
	 */
	private int[] status;
	/**
	 * Set by the first processAllData that finds the info parameter; until then a change of the
	 * enabled flag is not reported to the listener.
	 */
	private boolean ready = false;
	private boolean active = true;
	private Icon imgNone;
	private Icon imgOK;
	private Icon imgWarning;
	private Icon imgError;
	/**
	 * Codes kept in status; only OK, WARNING and ERROR have their own icon, and every other value
	 * shows the none icon.
	 */
	public final static int CH_DISABLED = -1;
	public final static int CH_NONE = 0;
	public final static int CH_OK = 1;
	public final static int CH_WARNING = 2;
	public final static int CH_ERROR = 3;
	private boolean beanEnabled = true;
	private int myIndex;
	DashListener dashBoard;
	
    public DashItemChoice()
    {
    }
    
	public DashItemChoice(String paramID, String paramIDInfo, int categories)
	{
		this.paramID = paramID;
		this.paramIDInfo = paramIDInfo;
		this.category = categories; 
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#getActiveIconCategory()
	 */
	public Icon getActiveIconCategory()
	{
		// Example: status {1,3} with choice index 1 gives the error icon, and status {1,3} with
		// index 0 gives the OK icon.
		if (active && beanEnabled)
		{
			switch(status[actualIndex])
			{
				case CH_OK:
					return imgOK;
				case CH_WARNING:
					return imgWarning;
				case CH_ERROR:
					return imgError;
				default:
					return imgNone;
			}
		}
		else
			return imgNone;
	}
	
	public boolean isInErrorOrWarning()
	{
		if (active && beanEnabled)
		{
			switch (status[actualIndex])
			{
				case CH_WARNING:
				case CH_ERROR:
					return true;
				default:
					return false;
			}
		}
		else
			return false;
	}



	public Icon getSelectionIconCategory()
	{
		return imgNone;
	}

	public String[] getMessageString(boolean forceIt)
	{
		if (active && beanEnabled)
		{
			// Without forceIt an OK choice gives no message; any other code gives one line such as
			// name: label.
			if (forceIt == false && status[actualIndex] == CH_OK)
			{
				return null;
			}
			String[] ret = new String[1];
			ret[0] = chInfo.name+ ": " + chInfo.choices[actualIndex].label;
			return ret;
		}
		else
		{
			String[] ret = new String[1];
			// chInfo is read even here, so the info parameter must have been loaded once or this
			// throws.
			ret[0] = chInfo.name +": DISABLED"; 
			return ret;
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
		// A single category for the single icon this item shows.
		return new int[] {category};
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
			// If the proxy returns null for the info parameter, nothing changes and ready keeps
			// its value.
			param = (MTParameter)proxy.getParameter(paramIDInfo);
			if (param != null)
			{
				// 22: choice info parameter
				if (param.getType() == 22)
				{
					chInfo = (MTChoiceInfo)param.getValue();
					// The enabled flag is copied on every load; the listener hears of a change
					// only after the first load.
					if (active != param.isEnabled())
					{
						active = param.isEnabled();
						if (ready && dashBoard != null)
						{
							dashBoard.itemStatusChanged(myIndex);
						}
					}
				}
				// The choice is read after chInfo is in place; ready is set even when the info
				// parameter was not of type 22.
				processUpdate(paramID);
				ready = true;
			}
		}
		catch(Exception e)
		{
			// Failures, such as a missing proxy or a value of an unexpected class, are only logged
			// at debug level.
			log.debug("processAllData", e);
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
				    // A value that is not an Integer throws ClassCastException and leaves
				    // actualIndex as it was; no listener is told of a new index here.
				    int x = ((Integer)param.getValue()).intValue();
				        actualIndex = x;
                }
			}
		}
		catch(Exception e)
		{
			log.debug("processUpdate", e);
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
		// The index argument is ignored, since one icon serves this item; the same holds for the
		// other three icon setters.
		imgNone = icon;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setOK(int, javax.swing.Icon)
	 */
	public void setOK(int index, Icon icon)
	{
		imgOK = icon;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setWarning(int, javax.swing.Icon)
	 */
	public void setWarning(int index, Icon icon)
	{
		imgWarning = icon;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#setError(int, javax.swing.Icon)
	 */
	public void setError(int index, Icon icon)
	{
		imgError = icon;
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
		// Index handed back to the listener in itemStatusChanged.
		myIndex = itemIndex;
		dashBoard = dl;
	}

	public void setBeanEnabled(boolean t)
	{
		// Turning the bean on reloads everything from the proxy; turning it off only hides the
		// status.
		beanEnabled = t;
		if (beanEnabled)
			processAllData();
	}
}

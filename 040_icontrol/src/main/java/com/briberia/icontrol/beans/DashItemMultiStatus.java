/*
 * Folds several parameters into one dashboard item whose single icon follows the worst status
 * among them. Each position i pairs a choice parameter paramsID[i] with an info parameter
 * paramsIDInfo[i]. processAllData loads every info parameter with its enabled flag, then calls
 * processUpdate to read each current choice index. getBeans maps every id of both arrays to this
 * one object, so updates for any of them can be routed to it. getActiveIconCategory stores the
 * worst code in badest and isInErrorOrWarning only reads that field, so it reflects the last icon
 * request; messages are built only from entries that hold status info.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.beans.PropertyVetoException;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * DashItem implementation for status.
 * It is used to manage several parameters by a single DashItem (instantiated as a unique DashComponent) 
 * giving a single Icon information (instead of an Icon for each parameter). 
 * The returned icon is based on the worst status of the managed parameters.
 * <br><b>Warning<b></b> it is not suitable for a generic info parameter, 
 * it is just optimized to manage the following info parameter: 
 * choice info (type 22) or status info (type 23)
 * 
 */
public class DashItemMultiStatus implements DashMultiItemInterface
{
	/**
	 * paramsID[i] and paramsIDInfo[i] belong together; the constructor rejects arrays of different
	 * lengths.
	 */
	private String[] paramsID;
	private String[] paramsIDInfo;
	private int category;
	private MTGenericAccess proxy = null;
	/**
	 * Every per-entry array has the length of paramsID; an entry's info stays null until its info
	 * parameter is loaded.
	 */
	private MTStatusInfo[] stInfo;
	private MTChoiceInfo[] chInfo;
	private int[] actualIndex;
	private boolean[] isStatus;
	private boolean[] active;
	private boolean ready = false;
	private Icon imgNone;
	private Icon imgOK;
	private Icon imgWarning;
	private Icon imgError;
	/**
	 * Position of the worst entry found by the last getActiveIconCategory call.
	 */
	private int indexBadest;
	/**
	 * Worst code from the last getActiveIconCategory call, -1 when none applies; it starts at 0,
	 * which equals CH_NONE.
	 */
	private int badest;
	private int myIndex;
	DashListener dashBoard;
	private boolean beanEnabled = true;
	/**
	 * Line returned by a forced getMessageString when no entry is in warning, in error or
	 * inactive; empty by default.
	 */
	private String okMessage = "";

  public DashItemMultiStatus()
  {
  }
  
	public DashItemMultiStatus(String[] paramsID, String[] paramsIDInfo, int category)
	throws Exception
	{
		if (paramsID.length != paramsIDInfo.length)
			throw new Exception("Lengths of paramsID and paramsIDInfo must be equals");
		this.paramsID = paramsID;
		this.paramsIDInfo = paramsIDInfo;
		this.category = category;
		actualIndex = new int[paramsID.length];
		isStatus = new boolean[paramsID.length];
		stInfo = new MTStatusInfo[paramsID.length];
		chInfo = new MTChoiceInfo[paramsID.length];
		active = new boolean[paramsID.length];		
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#getActiveIconCategory()
	 */
	public Icon getActiveIconCategory()
	{
		if (beanEnabled == false)
			return imgNone;
		
		Icon ret = null;
		badest = -1;
		// Only entry 0 decides the branch: if it holds status info, the loop reads stInfo of every
		// entry, and if not, the icon is always OK.
		if (isStatus[0])
		{
			
			// Higher codes are worse, so the largest wins and ties keep the first entry. Example:
			// codes {1,3,2} stop at entry 1 with CH_ERROR; codes {1,2,2} give CH_WARNING from
			// entry 1.
			for (int i = 0; i < stInfo.length; i++)
			{
				if (stInfo[i].status[actualIndex[i]].status > badest)
				{
					badest = stInfo[i].status[actualIndex[i]].status;
					indexBadest = i;
					// No code is worse than CH_ERROR, so the scan stops early.
					if (badest == DashItemInfo.CH_ERROR)
						break;
				}
			}
			
			if (active[indexBadest] == false) // if the selected is not active, then none
				badest = -1;
							
			switch(badest)
			{
				case DashItemInfo.CH_DISABLED:
					ret = imgNone;
					break;
				case DashItemInfo.CH_NONE:
					ret = imgNone;
					break;
				case DashItemInfo.CH_OK:
					ret = imgOK;
					break;
				case DashItemInfo.CH_WARNING:
					ret = imgWarning;
					break;
				case DashItemInfo.CH_ERROR:
					ret = imgError;
					break;
			}			
		}
		else
		{
			// badest stays -1 on this path, so isInErrorOrWarning then gives false.
			ret = imgOK;
		}
		return ret;
	}
	
  public void setOKMessage(String message)
  {
      okMessage = message;
  }
  
	public boolean isInErrorOrWarning()
	{
		if (beanEnabled == false)
			return false;
		
		boolean ret = false;
		// Reads the stored result instead of scanning again; before any icon request badest is 0
		// and the answer is false.
		switch (badest)
		{
			case DashItemInfo.CH_DISABLED:
				ret = false;
				break;
			case DashItemInfo.CH_NONE:
				ret = false;
				break;
			case DashItemInfo.CH_OK:
				ret = false;
				break;
			case DashItemInfo.CH_WARNING:
				ret = true;
				break;
			case DashItemInfo.CH_ERROR:
				ret = true;
				break;
		}
		return ret;
	}


	public Icon getSelectionIconCategory()
	{
		return imgNone;
	}

	public String[] getMessageString(boolean forceIt)
	{
		if (beanEnabled == false)
		{
			return new String[] {"DISABLED"};
		}
		
		int numberOfErrorWarningMessages = 0;
		// First pass counts lines: one per active entry in warning or error and one per inactive
		// entry; entries without status info are skipped.
		for (int i = 0; i < stInfo.length; i++)
    {
      if (stInfo[i] == null)
        continue;
      if (active[i])
      {
        if (stInfo[i].status[actualIndex[i]].status == DashItemInfo.CH_WARNING || stInfo[i].status[actualIndex[i]].status == DashItemInfo.CH_ERROR)
          numberOfErrorWarningMessages++;
      }
      else
        numberOfErrorWarningMessages++;
    }
			
		// Example: entries OK, ERROR and one inactive give two lines; all OK gives okMessage when
		// forced, else null.
		if (numberOfErrorWarningMessages == 0)
		{
      if (forceIt)
      {
        String[] ret = new String[1];
        ret[0] = okMessage;
        return ret;
      }
      else
        return null;
		}
		String[] ret = new String[numberOfErrorWarningMessages];		
		int indexCounter = 0;
		// Second pass applies the same tests as the count, so the array is filled exactly.
		for (int i = 0; i < stInfo.length; i++)
		{
      if (stInfo[i] == null)
        continue;
      if (active[i])
      {
        if (stInfo[i].status[actualIndex[i]].status == DashItemInfo.CH_WARNING || stInfo[i].status[actualIndex[i]].status == DashItemInfo.CH_ERROR)
          ret[indexCounter++] = stInfo[i].name + ":" + stInfo[i].status[actualIndex[i]].message;
      }
      else
      {
        ret[indexCounter++] = stInfo[i].name +": DISABLED";
      }
		}
				
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#getIconsCategories()
	 */
	public int[] getIconsCategories()
	{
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
		// No single id here; getBeans lists the ids this item covers.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#getParamIDInfo()
	 */
	public String getParamIDInfo()
	{
		return null;
	}

	public Hashtable getBeans()
	{
		// Each id of both arrays maps to this item; an id listed twice ends up as one key.
		Hashtable x = new Hashtable(paramsID.length * 2);
		for (int i = 0; i < paramsID.length; i++)
		{
			x.put(paramsID[i], this);
			x.put(paramsIDInfo[i], this);
		}
		return x;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#processAllData()
	 */
	public void processAllData()
	{
		MTParameter param = null; 
		try
		{
			for (int i = 0; i < paramsIDInfo.length; i++)
			{
				// Entries load in order; an exception stops the loop, leaves later entries
				// unloaded and skips setting ready.
				param = (MTParameter)proxy.getParameter(paramsIDInfo[i]);
				if (param != null)
				{
					// 23: status info parameter, 22: choice info parameter
					if (param.getType() == 23)
					{
						active[i] = param.isEnabled();
						stInfo[i] = (MTStatusInfo)param.getValue();
						isStatus[i] = true;
					}
					else
					if (param.getType() == 22)
					{
						chInfo[i] = (MTChoiceInfo)param.getValue();
						active[i] = param.isEnabled();
						isStatus[i] = false;
					}
					// The current choice is read right after its info is stored.
					processUpdate(paramsID[i]);
				}
			}
			// Set once the loop ends, even when the proxy returned null for some or all entries.
			ready = true;
		}
		catch(Exception e)
		{
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.DashItemInterface#processUpdate()
	 */
	public void processUpdate(String Id)
	{
		MTParameter param = null;
		int index = 0;
		try
		{
			// Finds the entry for Id by linear search; the first match wins.
			for (int i = 0; i < paramsID.length; i++)
			{
				if (paramsID[i].equals(Id))
				{
					index = i;
					break;
				}
			}
			// The parameter is read by Id and its value stored at the entry found above.
			param = (MTParameter)proxy.getParameter(Id);
			if (param != null)
			{
			    // 1: choice parameter
			    if (param.getType() == 1)
                {
				    int x = ((Integer)param.getValue()).intValue(); 
				    // The listener is told only when the index really changes.
				    if (actualIndex[index] != x)
				    {
				        actualIndex[index] = x;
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
		// One icon for all entries; index is ignored here and in the other three icon setters.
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
		myIndex = itemIndex;
		dashBoard = dl;
	}

	public void setBeanEnabled(boolean t)
	{
		// Turning the bean on reloads every entry from the proxy; turning it off only makes the
		// getters report none or DISABLED.
		beanEnabled = t;
		if (beanEnabled)
			processAllData();
	}
}

package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.tools.MTDensiteInitData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;

/**
 * Base for adapters that publish relation data and status to an MSB relation listener. Subclasses
 * must set msbData and msbCommand before status or attributes are signalled.
 */
public abstract class MSBAdapter 
{
	/**
     * Local relation listener of the adapter.
     */
    protected MSBRelationListener msbRelationListener;
	
	/**
	 * Local MSB relation data object
	 */
	protected MSBRelationData msbData;
	
    /**
     * Local MSB command
     */
    protected MSBRelationCommand msbCommand;
    
	/**
	 * Indicates if MSB connection can be made
	 */
	protected boolean msbNotificationReady;

	/**
	 * Adapter MSB parent
	 */
	protected MSBAdapterParent parent;
	
	/**
	 * Adapter services data 
	 */
	protected MTDensiteInitData data;

	protected MSBAdapter(MSBAdapterParent parent)
	{
		msbNotificationReady = false;
		this.parent = parent;
	}

	protected void setData(MTDensiteInitData data)
	{
		this.data = data;
	}

	/**
	 * Clean up before destroying
	 */
	protected void cleanUp()
	{
		// After this, calls that reach parent, such as setRelationListener, throw
		// NullPointerException.
		parent = null;
	}

	protected void initAdapter()
	{
		// Attributes are verified before the relationship is announced.
		readAttributes();
		processDataToMSB();
	}

	protected void signalStatusChanged(boolean error)
	{
		// 3 = error status, 1 = ok status
		int x = (error) ? 3 : 1;

		// msbCommand must be non-null. The status is stored even before the listener is ready, and
		// it is sent on every call once ready, changed or not.
		if (msbCommand.getStatus() != x)
		{
			msbCommand.setStatus(x);
		}
		
		if (msbNotificationReady && msbRelationListener!=null)
		{
			msbRelationListener.relationUpdate(new Integer(this.data.slot), msbCommand);
		}
	}
    
	protected void signalStatusChanged(int status)
    {
        if (msbCommand.getStatus() != status)
        {
            msbCommand.setStatus(status);
        }
        
        if (msbNotificationReady && msbRelationListener!=null)
        {
            msbRelationListener.relationUpdate(new Integer(this.data.slot), msbCommand);
        }
    }

    /**
     * Should be implemented to initialize local parameter of the adpater
     * 
     * @param name
     * @param title
     * @param label
     */
    protected void initializeParameters(String name, String title, String label)
    {
    }
    
    /**
     * Implement the protocol specific creation of the relationship with a MSB
     */
    protected void processDataToMSB()
    {
    	// Without a listener nothing happens and msbNotificationReady stays false.
    	// setRelationListener calls this again once a listener is set.
    	if (msbRelationListener == null) return;
    	msbRelationListener.relationSourceReady(new Integer(this.data.slot), parent);
        msbNotificationReady = true;
    }
    
    public void setRelationListener(MSBRelationListener rtl) 
    {
        msbRelationListener = rtl;

        // If the service is not initialized yet, announcing waits for a later processDataToMSB
        // call, such as the one in initAdapter.
        if (parent.isServiceInitialized())
        {
            processDataToMSB();
        }
    }
	
	public String getToken() {
		return data.token;
	}

	public MSBRelationData getMSBRelationData() {
		return msbData;
	}
	
	/**
	 * Services using the adapter should call this method before writting the data
	 * (Default : true)
	 * 
	 * @return true if the adapter needs the data to be saved
	 */
	public boolean isPersistanceRequired()
	{
		return true;
	}
	
	private void readAttributes()
	{
        MSBServiceEntryVerifier.verifyAttributes(msbData, parent.getJoinManager().getAttributes());
	}


    /**
     * @param state The state into which the attributes are to be saved.
     */
    protected void writeServiceAttributes(PersistentData state)
    {
        // The listener is told only when the attributes verify and the adapter is both ready and
        // initialized.
        if(MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs))
        {
            
	        if ( msbNotificationReady && parent.isServiceInitialized() && msbRelationListener!=null )
	        {
	            msbRelationListener.relationUpdate( new Integer (this.data.slot), msbData );
	        }
        }       
    }
}

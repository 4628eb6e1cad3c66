package com.briberia.icontrol.routers.exceptions;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * This exception is the super class for all router's exceptions.
 * It can be used in itself to indicate that a router failure occurred.
 * 
 */
public class RouterException extends RemoteException
{
    static {
        // This runs once, when the class is first initialized, so the bundle is registered before
        // any subclass builds a message.
        ClassLoader loader = null;
        // Load properties from the resource bundle
        loader = LogicalRouter.class.getClassLoader();
        Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClient", loader);
    }

    /**
     * generated Serial UID for serialization
     */

    private static final long serialVersionUID = 2939922504918168171L;

    /**
     * This method gets a message format for a specific message.
     * 
     * @return message format
     */
    protected String getFormat()
    {
        String msg = this.getClass().getName();
        int index = msg.lastIndexOf('.');
        // Only the simple name is kept. For example,
        // com.briberia.icontrol.routers.exceptions.LockException gives the key LockException_msg.
        String className = (index >= 0) ? msg.substring(index + 1) : msg;
        return Resource.getString(className + "_msg");
    }

    /**
     * Provides default implementation of parameters extraction for this exception.
     * 
     * @return null
     */
    protected Object[] getParams()
    {
        return null;
    }

    /**
     * Gets error message for the exception.
     * 
     * @return error message for the exception
     * @see java.lang.Throwable#getMessage()
     */
    public String getMessage()
    {
        Object[] params = getParams();
        String format = getFormat();
        // The class name is the fallback when a subclass supplies no parameters or no format
        // string is found.
        if (params == null || format == null)
        {
            // default implementation
            return this.getClass().getName();
        }
        // use resource bundle messages
        return MessageFormat.format(format, params);
    }

}

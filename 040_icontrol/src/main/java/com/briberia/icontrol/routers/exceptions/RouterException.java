package com.briberia.icontrol.routers.exceptions;

import com.briberia.common.Resource;

import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * Base Router exception class
 */
public class RouterException
    extends    RemoteException
{
    static Class logicalRouterClass;
 
    static {
        // Set up the resource strings.
        ClassLoader loader;
        // LogicalRouter is resolved once and its class loader is used, so the RouterClient bundle
        // is looked up through that class's loader.
        loader = ( logicalRouterClass == null ? ( logicalRouterClass = classForName("com.briberia.icontrol.routers.common.LogicalRouter") )  : logicalRouterClass).getClassLoader();
        Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClient", loader);
    }
    
    protected String getFormat()
    {
        String msg = getClass().getName();
        int index = msg.lastIndexOf('.');

        // The key is the simple class name plus "_msg". For example,
        // com.briberia.icontrol.routers.exceptions.LockException gives LockException_msg, so each
        // subclass needs a matching entry.
        String className = index >= 0 ? msg.substring(index + 1) : msg;

        return Resource.getString(className + "_msg");
    }

    protected Object[] getParams()
    {
        return null;
    }

    public String getMessage()
    {
        Object[] params = getParams();
        String   format = getFormat();
        // This falls back to the class name when a subclass supplies no params or no format string
        // is found.
        if ((params == null) || (format == null))
        {
            return getClass().getName();
        }
        return MessageFormat.format(format, params);
    }

    
    /*
     * Looks up a class by name, reporting a missing class as NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            // The exception is rethrown as an Error with its cause kept, because the static
            // initializer cannot throw checked exceptions.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }


}

/*
 * A Rhino host object that lets scripts reach an MTGenericAccess service through the `service`
 * property and read or write its parameters with `setParameter` and `getParameter`. A script must
 * assign `service` before calling either function. Until then `proxy` is null, so each call throws
 * inside its try block, is logged together with `longId`, and returns null.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.service.MTGenericAccess;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptableObject;

public class MyopicService extends ScriptableObject {

    private static final long serialVersionUID = 3L;
    private static final Logger log = Logger.getLogger(MyopicService.class);

    protected MTGenericAccess proxy;
    protected String longId;

    /**
     * Empty no-argument constructor that Rhino calls when a script runs `new MyopicService()`.
     */
    public void jsConstructor() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.mozilla.javascript.ScriptableObject#getClassName()
     */
    @Override
    public String getClassName() {
        return "MyopicService";
    }

    /**
     * Sets the proxy; logs an error if the object is not an MTGenericAccess.
     * 
     * @param proxy
     */
    protected void service(Object proxy) {
        try {
            // A non-MTGenericAccess argument throws ClassCastException here, so `proxy` keeps
            // whatever value it had before.
            this.proxy = (MTGenericAccess) proxy;
        } catch (Exception e) {
            log.error("service - Service could not be set.", e);
        }
    }

    public void jsSet_service(NativeJavaObject anObject) {
        service(anObject.unwrap());
    }

    public Object jsGet_service() {
        return Context.javaToJS(proxy, this);
    }

    /**
     * @param longId
     *            The longId to set.
     */
    public void jsSet_longId(String longId) {
        this.longId = longId;
    }

    /**
     * @return Returns the longId.
     */
    public String jsGet_longId() {
        return longId;
    }

    public String jsFunction_setParameter(Object key, String type, Object val) {
        try {
            proxy.setParameter(key, type, val);
        } catch (Exception e) {
            log.error("jsFunction_setParameter - [" + longId + "] Service setParameter failed.", e);
        }
        // The result of the service call is discarded, so the script always receives null.
        return null;
    }

    public Object jsFunction_getParameter(Object key) {
        try {
            Object parameter = proxy.getParameter(key);
            // Strings, numbers and booleans are returned as they are, so Rhino treats them as
            // native JS values; anything else is wrapped as a Java object in this scope.
            if(parameter instanceof String || parameter instanceof Number || parameter instanceof Boolean) {
                return parameter;
            }
            return Context.javaToJS(parameter, this);
        } catch (Exception e) {
            log.error("jsFunction_getParameter - [" + longId + "] Service getParameter failed.", e);
            return null;
        }
    }

}

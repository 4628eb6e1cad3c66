package com.briberia.icontrol.web.runtime;

import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Undefined;

/**
 * <p>Description: Implementation of additional remote service to be exposed
 * from iControlWeb.</p>
 */

public class ICWService extends UnicastRemoteObject
        implements RemoteScriptingHost {

    private static final Logger log =
            Logger.getLogger(ICWService.class);

    public ICWService(ICWApplication aApplication) throws RemoteException {

    }

    public Object eval(String aSourceCode) {

        log.info("eval - " + aSourceCode);

        Context cx = null;
        try {

            cx = Context.enter();
            Object result = cx.evaluateString(ICWApplication.jsScope, aSourceCode, "Remote script", 1, null);
            log.info("eval - returning " + result);

            if (result instanceof Undefined) {
                result = null;
            }

            if (result instanceof NativeJavaObject) {

                result = ((NativeJavaObject)result).unwrap();

            }

            return result;
        }
        finally {

            Context.exit();

        }

    }

}

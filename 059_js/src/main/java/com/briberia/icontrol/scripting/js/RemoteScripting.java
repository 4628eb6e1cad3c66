package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;

import foxtrot.Task;
import foxtrot.Worker;

import java.rmi.RemoteException;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.ScriptableObject;

/**
 * Javascript object to run interactive script commands
 * 
 */
public class RemoteScripting extends ScriptableObject {
    private static final long serialVersionUID = -6003521363870654436L;
    private static final Logger log = Logger.getLogger(RemoteScripting.class);

    private RemoteScriptingHost host;

    /**
     * @param host
     *            the host that evaluates the expressions
     */
    public void init(RemoteScriptingHost host) {
        // Must be called before eval, which dereferences the host.
        this.host = host;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.mozilla.javascript.ScriptableObject#getClassName()
     */
    @Override
    public String getClassName() {
        return "RemoteScripting";
    }

    /**
     * Evaluates scripting code on the remote host; off the event dispatch thread when called from it
     *
     * @param expr scripting code
     * @return the result of the evaluation
     * @throws Exception if an error occurs
     */
    public Object jsFunction_eval(final String expr) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("jsFunction_eval - " + expr);
        }

        // The remote call blocks. On the event dispatch thread, Worker.post runs it on a worker
        // thread while Swing keeps handling events, then returns the result. Other threads call
        // the host directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return Worker.post(new Task() {
                @Override
                public Object run() throws RemoteException {
                    return host.eval(expr);
                }
            });
        } else {
            return host.eval(expr);
        }
    }
}

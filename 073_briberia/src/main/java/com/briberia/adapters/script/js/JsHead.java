package com.briberia.adapters.script.js;

import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;
import com.briberia.adapter.vroom.message.ThrowableResult;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.script.message.ScriptMessage;
import com.briberia.adapters.script.message.ScriptResult;
import com.briberia.monako.data.bean.head.HeadBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.ScriptableObject;

/**
 * This class represents the property / method abstraction of the
 * HeadBean.
 *
 */
public class JsHead extends ScriptableObject {

	private static final Log log = LogFactory.getLog(JsHead.class);

	private HeadBean head;

	/**
	 * Instantiate let:
	 *
	 * @param head to set
	 */
	public void setHeadBean(HeadBean head) {
		this.head = head;
	}

	 /**
     * Executes a simple JavaScript script on the head.
     *
     * @param script the JavaScript instructions to execute on the head
     * @return the result of the script, null in case of failure.
     * @throws Throwable the exception thrown during the send
     */
    public String jsFunction_eval(String script)
            throws Throwable {
        // setHeadBean must have been called, since the head ID and frame name are used for both
        // the message and the routing.
        Message msg = new ScriptMessage("eval function on Head " + head.getHeadID(), script);

        // Dispatched through the VroomConnector singleton and routed by head ID and frame name.
        Result res = VroomConnector.getInstance().getLayoutManager().dispatchMessageToHead(
                msg, head.getHeadID(), head.getFrameName());

        if (res instanceof ScriptResult) {
            return (((ScriptResult) res).getScriptResult());
        } else if ((Object) res instanceof ThrowableResult) {
            // The wrapped exception is rethrown to the script unchanged.
            throw(((ThrowableResult) res).getWrappingException());
        } else {
            log.warn("We received an unknown Result [" + res + "] from the execution of the script '"
                    + script + "'. Returning its String representation.");
            // Any other kind of result is returned as its string form.
            return res.toString();
        }
    }

//----------------------------------------------------------------------- IMPLEMENTATION CONTRACT

	/**
	 * @see org.mozilla.javascript.ScriptableObject#getClassName()
	 */
	@Override
	public String getClassName() {
		return "Head";
	}

}

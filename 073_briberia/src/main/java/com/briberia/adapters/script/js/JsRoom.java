package com.briberia.adapters.script.js;

import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;
import com.briberia.adapter.vroom.message.ThrowableResult;
import com.briberia.adapter.vroom.message.UnlatchAllMessage;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.script.message.ScriptMessage;
import com.briberia.adapters.script.message.ScriptResult;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Javascript class to manage and group all the actions about the Room script.
 */
public class JsRoom extends ScriptableObject {

    /**
     * the log.
     */
    private static final Log log = LogFactory.getLog(JsRoom.class);
    
    /**
     * Every function below dereferences this, so setRoom must run before a script uses the object.
     */
    private RoomBean room;
    
	/**
	 * Sets the room.
	 * 
	 * @param room
	 */
    public void setRoom(RoomBean room) {
        this.room = room;
    }

    /**
     * Gets the {@code Head} with the given {@code slotNo} and the given
     * {@code headNo} in the Head configuration {@code headConfig}.
     * <p>
     * If no head was found then {@code null} is returned.
     * 
     * @param slotNo
     *            the slot No.
     * @param headNo
     *            the head No.
     * @param headConfig
     *            the head configuration name.
     * 
     * @return the {@code Head} with the given {@code slotNo} and the given
     *         {@code headNo} in the Head configuration {@code headConfig}:
     *         {@code null} if no match was found.
     */
    public Scriptable jsFunction_getHead(int slotNo, int headNo, String headConfig) {
    	// this "undefined" string comes from JS null string
    	String frameName = "undefined".equals(headConfig) ?
    			NativeInfo.getFrameName() : headConfig;

    	// The slot and head numbers are combined into the single id that the room lookup uses.
    	int headId = HeadBean.getHeadID(slotNo, headNo);
        // Every layer of the room is searched, within the chosen frame only.
        HeadBean headBean = room.getHeadFromAnyLayer(headId, frameName);
        if (headBean != null) {
            // Enter and exit are paired in finally, so the context nesting count is restored even
            // if creation fails.
            Context cx = Context.enter();
            try {
            	// Requires the "Head" class to be defined in this object's scope.
            	JsHead head = (JsHead) cx.newObject(this, "Head");
            	head.setHeadBean(headBean);
            	return head;
            } finally {
            	Context.exit();
            }
        }
        // No head in any layer gives null, which is not an error.
        return null;
    }

	/**
     * evaluates a script on all head of a room.
     * @param script used for evaluation.
     * @return all the evaluation results.
	 * @throws Throwable the wrapping exception of the first ThrowableResult received.
     */
    public NativeArray jsFunction_eval(String script) throws Throwable {
        // create the message to dispatch.
        Message msg = new ScriptMessage("eval function on all heads of Room " + room.getUUID(), script);
        // send it to all heads within the Room
        List<Result> results = VroomConnector.getInstance().getLayoutManager().dispatchMessageToRoom(msg, room.getUUID());
        
        // Results keep the order of the list returned by the dispatch. The index only grows for
        // entries that are stored.
        NativeArray resultArray;
        Context cx = Context.enter();
        try {
            resultArray = (NativeArray) cx.newObject(this, "Array");
        } finally {
            Context.exit();
        }
        int i = 0;
        for (Result res : results) {
        	if (res instanceof ScriptResult) {
        		resultArray.put(i++, resultArray, ((ScriptResult)res).getScriptResult());
        	} else if (res instanceof ThrowableResult) {
                // The first failing head ends the call. Results collected so far are dropped and
                // the wrapped exception reaches the script.
                throw ((ThrowableResult)res).getWrappingException();        		
        	} else {
                log.warn("We received an unknown Result [" + res + "] from the execution of the script '"
                        + script + "' on head '" + res.getSourceHeadId() + " on frame '" + res.getSourceFrameName()
                        + "'. Returning its String representation.");
                
                // Unknown results are kept as their string form, so the array still has one entry
                // per result.
                resultArray.put(i++, resultArray, res.toString());
        	}
        }
        return resultArray;
    }    
    
    /**
     * Removes undefine items from the input array
     * @param array
     * @return the filtered NativeArray.
     */
    public NativeArray jsFunction_removeUndefines(NativeArray array) {
    	NativeArray resultArray;
    	Context cx = Context.enter();
    	try {
    		resultArray = (NativeArray) cx.newObject(this, "Array");
    	} finally {
    		Context.exit();
    	}
    	int index = 0;
    	
    	for (int i = 0; i < array.getLength(); i++) {
    		Object o = array.get(i, array);
    		// Only elements equal to the string "undefined" are dropped, and the rest are packed
    		// without gaps. For example, ["a","undefined","b"] becomes ["a","b"].
    		if (!"undefined".equals(o)) {
    			resultArray.put(index++, resultArray, o);
    		}
    	}
    	return resultArray;
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * We're just a Room in the system.
     */
    public String getClassName() {
        return "Room";
    }
    
    /**
     * Unlatch all the heads that are in the room.
     */
    public void jsFunction_unlatchAll() {
    	try {
			// The per-head results are ignored. Only a failure to reach the layout manager is
			// logged.
			VroomConnector.getInstance().getLayoutManager().dispatchMessageToRoom(new UnlatchAllMessage(),
					room.getUUID());
		} catch (ServiceException e) {
			log.warn("cannot connect to Layout MBean server ", e);
		} 
    }
}

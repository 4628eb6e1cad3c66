package com.briberia.communicator;

import com.briberia.icontrol.tools.MTMessageWrapper;

import java.util.Vector;

/**
* class to handle a regular list of message
*/

public class MTNormalList implements MTList {

    protected Vector messageVector = new Vector();

    /**
    * removes a message/token from list
    */

    public boolean removeMessages(String token, String regex) {
        if (token.equals("*")) {
            messageVector.clear();
        }

        // Only the first message whose token matches is removed, and the result reports whether
        // one was found.
        for (int i = 0; i < messageVector.size(); i++) {
            MTMessageWrapper temp = (MTMessageWrapper) messageVector.elementAt(i);
            if (temp.getToken().equals(token)) {
                messageVector.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    /**
     * gets the first message in a queue
     */
    public MTMessageWrapper nextMessage() {
        if (messageVector.size() == 0) {
            return null;
        } else {
            // Removes the head, so messages leave in the order they were added; null means the
            // list is empty.
            return (MTMessageWrapper) messageVector.remove(0);
        }

    }

    /**
     * adds a message to queue
     */
    public void addMessage(MTMessageWrapper messWrap) {
        messageVector.addElement(messWrap);
    }
}

/*
 * Overrides nextMessage to return the most urgent overdue message while leaving it in the list.
 * Callers must take it out themselves, for example with removeMessages by token.
 */
package com.briberia.communicator;

import com.briberia.icontrol.tools.MTMessageWrapper;

/**
* class to handle a repetition message list
*/

public class MTRepetitionList extends MTNormalList {
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(MTRepetitionList.class);

    /**
    * gets the first message to send
    */

    public MTMessageWrapper nextMessage() {
      try {
        if (messageVector.size() == 0) {
            return null;
        }

        long val = 0;
        long firstFactor = 0;
        long compTime = 0;
        int iIndex = -1;
        long s_time = System.currentTimeMillis();
        // ---  sets the index to the message which has highest priority,

        for (int i = 0; i < messageVector.size(); i++) {
            MTMessageWrapper tempMess = (MTMessageWrapper) messageVector.elementAt(
                    i);
            compTime = tempMess.getDueTime();
            val = 0;

            if (s_time > compTime) {
                // For example, with a message 5000 ms overdue and sensibility 1000, val is 5. With
                // starvation factor 2 and priority 3, the score is 13. A sensibility of 0 throws
                // ArithmeticException, which is logged and gives null.
                val = (s_time - compTime) / tempMess.sensibility;

                long myFactor = val * tempMess.getStarvationFactor() +
                                tempMess.getPriority();
                // Only a score above 0 can be chosen, and the strict comparison lets the earliest
                // message win ties. Messages not yet due are never picked, so null can come back
                // even when the list holds messages.
                if (myFactor > firstFactor) {
                    firstFactor = myFactor;
                    iIndex = i;
                }
            }
        }

        // ----- if items present in vector ------------------
        if (iIndex == -1) {
            return null;
        } else {
            MTMessageWrapper tt = (MTMessageWrapper) messageVector.elementAt(
                    iIndex);
            return tt;
        }
      } catch (Exception exc)
      {
        log.error("nextMessage",exc);
        return null;
      }
    }

}

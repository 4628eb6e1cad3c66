/*
 * Decides whether a received value should be reported, in one of two modes. With valsToApplicate
 * set, it keeps a membership state and reports only transitions; otherwise it reports every value
 * found in valsNotToApplicate. getValToSend returns the membership state.
 */
package com.briberia.icontrol.densite.services.info;

import java.util.ArrayList;

public class LogParam {
    
    /**
     * Holds -1 before the first value, then 1 while the last value was in valsToApplicate and 0
     * while it was not.
     */
    int actualVal = -1;
    int[] valsToApplicate,valsNotToApplicate;
    ArrayList arList;
    long ttime;
    
    public LogParam(ArrayList arList,int[] valsToApplicate,int[] valsNotToApplicate)
    {
        this.valsToApplicate = valsToApplicate;
        this.valsNotToApplicate = valsNotToApplicate;
        this.arList = arList;
    }   
    public boolean isConditionChanged(int val)
    {
        if (valsToApplicate != null)
        {
            boolean foundOne = false;
            for (int i=0;i<valsToApplicate.length;i++)
                if (valsToApplicate[i] == val)
                {   
                    foundOne = true;
                    break;
                }

                // Example with valsToApplicate {3}: the values 3, 3, 5 return true, false, true
                // and leave actualVal at 1, 1, 0.
                if (foundOne)
                {
                    if (actualVal == -1 || actualVal == 0)
                    {
                        actualVal = 1;
                        return true;
                    }     
                    return false;
                }

                if (actualVal == -1 || actualVal == 1)
                {
                    actualVal = 0;
                    return true;
                }

                return false;
                        
        }
        // In this stateless mode actualVal stays at -1.
        if (valsNotToApplicate != null)
        {
            for (int i=0;i<valsNotToApplicate.length;i++)
                if (valsNotToApplicate[i] == val)
                {
                    return true;
                }
            return false;
        }
        
        return false;
    }
    public int getValToSend()
    {
        return actualVal;
    }
}

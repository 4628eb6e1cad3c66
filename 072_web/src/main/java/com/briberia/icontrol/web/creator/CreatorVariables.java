/*
 * Shared Creator constants: one attribute clipboard instance, implicitly static, used by every
 * implementer, plus three position names.
 */
package com.briberia.icontrol.web.creator;

import com.briberia.icontrol.web.util.MyClipboard;

public interface
CreatorVariables {

    MyClipboard copyAttClipboard = new MyClipboard();
    

    public static final String ABOVE = "Above";
    public static final String INSIDE = "Inside";
    public static final String BELOW = "Below";
    
}

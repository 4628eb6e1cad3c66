/*
 * Receives the outer window size needed to fit the collapsable content.
 */
package com.briberia.icontrol.beans.collapse;

import java.util.EventListener;

public interface CollapsablelayoutListener extends EventListener
{

public void sizeChanged(int w, int h);

}

/*
 * Callback through which CollapsableLayout reports the content size after each relayout.
 */
package com.briberia.icontrol.beans.collapse;

import java.util.EventListener;

public interface LayoutResizeListener extends EventListener
{

public void layoutSize(int w, int h);

}

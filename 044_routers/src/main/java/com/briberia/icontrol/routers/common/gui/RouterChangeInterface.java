/*
 * Callback contract: implementers receive the LogicalRouter passed to routerChanged.
 */
package com.briberia.icontrol.routers.common.gui;

import com.briberia.icontrol.routers.common.LogicalRouter;

public interface RouterChangeInterface
{
    public void routerChanged(LogicalRouter router);
}

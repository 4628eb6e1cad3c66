/*
 * Extends the node status provider with the renderer that InfoParam.draw paints with.
 */
package com.briberia.icontrol.beans.statustree;

public interface InfoProviderInterface extends NodeStatusProviderInterface
{
    public TreeStatusInfoRenderer getRenderer();
}

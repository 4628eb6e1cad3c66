/*
 * Holds one renderer given at construction and returns it as the provider's renderer, with no
 * other behavior.
 */
package com.briberia.icontrol.beans.statustree;

public class GenericInfoProviderImpl implements InfoProviderInterface
{
    TreeStatusInfoRenderer renderer;
    
    public GenericInfoProviderImpl(TreeStatusInfoRenderer _renderer)
    {
        renderer = _renderer;
    }
    
    public TreeStatusInfoRenderer getRenderer()
    {
        return renderer;
    }
    
    
}

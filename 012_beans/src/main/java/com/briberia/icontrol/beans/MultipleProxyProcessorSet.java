/*
 * A multi-parameter processor whose parameter IDs are assigned as an array.
 */
package com.briberia.icontrol.beans;

public interface MultipleProxyProcessorSet extends MultipleProxyProcessor {
    public void setParameters(String[] paramIDs);
    public int getNumberOfParams();
}

package com.briberia.icontrol.panel.densite.hrs1801;

/**
 * Simple interface an element must implement in order to get col and row sizes
 * from a HRSMatrixPanel
 * 
 * 
 */
public interface HRSMatrixContainer
{
    /**
     * Called by a HRSMatrixPanel to attain a refresh (for example when the size
     * of a row, column gets changed)
     * 
     * @param layoutInputHorizontally
     * 
     * @param colSize -
     *            use of -1 for a fresh column size
     * @param rowSize -
     *            use of -1 for a fresh row size
     */
    public void refresh(boolean layoutInputHorizontally, int colSize, int rowSize);
}

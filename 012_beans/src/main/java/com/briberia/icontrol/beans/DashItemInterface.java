package com.briberia.icontrol.beans;

import javax.swing.Icon;

/**
 * An item of a dashboard that uses one paramID and its paramIDInfo.
 * For items using multiple paramIDs, see DashMultiItemInterface.
 * @see DashMultiItemInterface
 */

public interface DashItemInterface extends ProxyProcessor{

    /**
     * forceIt asks for a message even when the item is OK; without it, implementations may return
     * null.
     */
    public abstract String[] getMessageString(boolean forceIt);
    public abstract int[] getIconsCategories();
    public abstract Icon getActiveIconCategory();
    public abstract Icon getSelectionIconCategory();
    public abstract boolean isReady();
    public abstract void setOK(int index, Icon icon);
    public abstract void setWarning(int index, Icon icon);
    public abstract void setError(int index, Icon icon);
    public abstract void setNone(int index, Icon icon);
    /**
     * The index is handed back unchanged in DashListener.itemStatusChanged.
     */
    public abstract void setListener(DashListener dl, int index);
    public abstract boolean isInErrorOrWarning();

}

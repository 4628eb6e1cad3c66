package com.briberia.icontrol.widget.video;

/**
 * ErrorListener Interface
 */
public interface ErrorListener
{
    /**
     * This method notifies some error messages.
     * @param error
     */
    void onError(String error);
}

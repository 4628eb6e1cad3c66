package com.briberia.icontrol.widget;

/**
 * Marks the models whose source (the channel they show) the user may assign.
 */
public interface SourceAssignable {
}

/*
 * Callback that receives the new integer value from a ValueGetSupported source.
 */
package com.briberia.icontrol.beans;

public interface BeanValueChangeListener {

    void valueChanged(ValueGetSupported vg, int newVal);
}

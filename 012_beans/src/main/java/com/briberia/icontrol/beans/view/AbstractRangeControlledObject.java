package com.briberia.icontrol.beans.view;

import javax.swing.JPanel;

/**
 * Do-nothing RangeControlledObject on a JPanel. Subclasses override only the callbacks they use;
 * every method here is empty and getValue returns null.
 */
public class AbstractRangeControlledObject extends JPanel implements RangeControlledObject {


	public void addRangeControlledListener(RangeControlledListener l) {
	}
	
    /**
     * Orders the object to be send-mode only.
     * @param sendModeOnly
     */
    public void setSendModeOnly(boolean sendModeOnly) {    	
    }

    /**
     * @see com.briberia.icontrol.beans.view.RangeControlledObject#updateGui(double, double, double, int, double, String, boolean)
     */
    public void updateGui(double l1, double l2, double step, int nbx, double n, String _v, boolean act) {
    }

    /**
     * @see com.briberia.icontrol.beans.view.RangeControlledObject#updateValue(int)
     */
    public void updateValue(int index) {
    }

    /**
     * @see com.briberia.icontrol.beans.view.RangeControlledObject#setStringValue(String)
     */
    public void setStringValue(String val) {
    }

    /**
     * @see com.briberia.icontrol.beans.view.RangeControlledObject#getValue()
     */
    public String getValue() {
        return null;
    }
}

package com.briberia.icontrol.common.gui.swings;

import com.briberia.icontrol.common.gui.plaf.J2dBusUI;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * bus panel, able to hold a status button centered inside it.
 */
public class J2dBus extends JPanel {
    J2dBusUI busUI;

    /**
     * status as an internal JButton.
     */
    J2dButton insideBtn;
    Dimension d;
    int w;
    int h;

    /**
     * Generates a bus instance. Whenever its bounds change, the internal status button
     * is re-centered.
     * 
     * @param lineWidth
     *            border width of the bus
     * @param corner
     *            corner width
     * @param color
     *            base interior Color
     */
    public J2dBus(final int lineWidth, final int corner, final Color color) {
        // With no layout manager, the status button's position comes only from updatePosition().
        setLayout(null);
        setOpaque(false);
        busUI = new J2dBusUI(lineWidth, corner, color);

        setUI(busUI);
    }

    /**
     * adds a status button
     * 
     * @param btn
     */
    public void addBusStatus(final J2dButton btn) {
	insideBtn = btn;
	add(insideBtn);
    }

    public void setBounds(final int _x, final int _y, final int _w, final int _h) {
	super.setBounds(_x, _y, _w, _h);

	// Every bounds change re-centers the status button.
	updatePosition();
    }

    public Dimension getDimensions() {
	return d;
    }


    /**
     * w and h are what setLocation() applies; until this is called they are 0.
     */
    public void setDimensions(final int _w, final int _h) {
	w = _w;
	h = _h;

	d = new Dimension(_w, _h);
	busUI.setDimensions(_w, _h);
    }

    public void setLocation(final int _x, final int _y) {
	super.setLocation(_x, _y);
	// Resizes to the stored dimensions, so the bus is 0x0 before setDimensions().
	setBounds(_x, _y, w, h);
    }

    /**
     * refresh the button color.
     * 
     * @param bColor
     *            new button color
     */
    public void updateBtnUI(final Color bColor) {
	busUI.updateBtnUI(bColor);

	repaint();
    }

    /**
     * updates the internal status button position, centering it into the bus.
     *
     */
    private void updatePosition() {
	if (insideBtn != null) {
	    // The button must have had setDimensions() called, otherwise this is null.
	    Dimension d = insideBtn.getDimensions();

	    // Bus 100x40 with button 60x20 gives (20, 10); odd differences round toward zero.
	    int _y = (getHeight() - d.height) / 2;
	    int _x = (getWidth() - d.width) / 2;
	    insideBtn.setLocation(_x, _y);
	}
    }
}

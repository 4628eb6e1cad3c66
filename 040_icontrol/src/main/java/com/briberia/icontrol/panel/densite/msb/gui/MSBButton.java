/*
 * Composite panel that places a set of parts in five stacked horizontal bands over a gradient
 * background. The constructor creates a video bus and an audio bus inside an inner panel with
 * absolute positioning. Each add method stores one button or label and attaches it to the inner
 * panel, or, for the two status buttons, to the matching bus. setDimensions turns the fixed
 * fractions into pixel bounds for every part present, so it belongs after the parts are added.
 * cleanup detaches and drops the parts.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.common.gui.swings.J2dBus;
import com.briberia.icontrol.common.gui.swings.J2dButton;
import com.briberia.icontrol.common.gui.swings.J2dLabel;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MSBButton
		extends JPanel {

	J2dBus busV ;

	J2dBus busA ;
	int w ;
	int h ;

	/**
	 * One pixel at the top and bottom and none at the sides. getInsets returns this object, so
	 * both the layout and setDimensions subtract these values from the outer size.
	 */
	Insets insets = new Insets(1, 0, 1, 0) ;

	// Layout proportions, relative to the panel height (TOP/H) or width (LEFT/WIDTH)
	static final float GAP_TOP = (float) 8 / (float) 360 ;

	// title(Sid,slot/level)
	static final float SECTION1_TOP = (float) 8 / (float) 360 ;
	static final float SECTION1_H = (float) 48 / (float) 360 ;

	/**
	 * On the 360 scale, band 1 spans 8 to 56 and band 2 starts 8 later, at 64. After that, each
	 * top is the previous top plus its height (64+56=120, 120+56=176, 176+120=296), and band 5
	 * ends at 352, leaving 8 at the bottom.
	 */
	static final float SECTION2_TOP = (float) 64 / (float) 360 ;
	static final float SECTION2_H = (float) 56 / (float) 360 ;
	static final float SECTION3_TOP = (float) 120 / (float) 360 ;
	static final float SECTION3_H = (float) 56 / (float) 360 ;
	static final float SECTION4_TOP = (float) 176 / (float) 360 ;
	static final float SECTION4_H = (float) 120 / (float) 360 ;

	static final float SECTION5_TOP = (float) 296 / (float) 360 ;
	static final float SECTION5_H = (float) 56 / (float) 360 ;

	static final float GAP_LEFT = (float) 8 / (float) 360 ;

	// Title(Sid,slot/level)
	static final float WIDTH_STATUS = (float) 130 / (float) 700 ; // Level
	/**
	 * On the 700 scale, the slot ends where the title starts (150+160=310), and the title ends at
	 * 680.
	 */
	static final float LEFT_SLOT = (float) 150 / (float) 700 ;
	static final float WIDTH_SLOT = (float) 160 / (float) 700 ;
	static final float LEFT_TITLE = (float) 310 / (float) 700 ;
	static final float WIDTH_TITLE = (float) 370 / (float) 700 ;

	// Buttons
	static final float WIDTH_MASTER = 0.9142857F ;
	static final float WIDTH_BTN_ST = (float) 450 / (float) 630 ;

	/**
	 * The inner panel has a null layout, so its children get a position and size only from
	 * setDimensions.
	 */
	BackPanel insidePanel = new BackPanel(new Color(200, 200, 200)) ;

	boolean audioBlickEnabled ;
	boolean videoBlickEnabled ;
	Object sync = new Object() ;
	boolean blink_on ;

	J2dButton btnA, btnV, btnM ;
	J2dLabel siD, slot ;
	J2dBus status ;
	J2dLabel bottomLabel ;

	Color vColor, aColor, mBorderColor ;

	boolean blinkThreadFinished ;

	/**
	 * After construction only the two buses exist. Every other part stays null until its add
	 * method runs, which is why setDimensions and cleanup check each one.
	 */
	public MSBButton() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS)) ;

		insidePanel.setLayout(null) ;
		add(insidePanel) ;
		setBorder(new TitledBorder("")) ;

		busV = new J2dBus(6, 0, UIConstants.COLOR_VIDEO_BUS) ;

		insidePanel.add(busV) ;
		busA = new J2dBus(6, 0, UIConstants.COLOR_AUDIO_BUS) ;

		insidePanel.add(busA) ;

	}

	/**
	 * Calls cleanup on the three buttons and drops every part reference. insidePanel becomes null,
	 * so setDimensions must not be called afterwards.
	 */
	public void cleanup() {
		setLayout(null) ;
		removeAll() ;

		if (insidePanel != null) {
			insidePanel.removeAll() ;
			insidePanel = null ;
		}

		if (btnA != null) {
			btnA.cleanup() ;
			btnA = null ;
		}
		if (btnV != null) {
			btnV.cleanup() ;
			btnV = null ;
		}
		if (btnM != null) {
			btnM.cleanup() ;
			btnM = null ;
		}

		if (siD != null) {
			siD = null ;
		}

		if (slot != null) {
			slot = null ;
		}

		if (status != null) {
			status = null ;
		}

		if (bottomLabel != null) {
			bottomLabel = null ;
		}

	}

	/**
	 * The tooltip goes on the master button only and is ignored until addMasterButton has run.
	 */
	public void showToolTipText(String str) {
		if (btnM != null) {
			btnM.setToolTipText(str) ;
		}
	}

	public Insets getInsets() {
		return insets ;
	}

	/**
	 * A call with the same size as the last one returns at once. Because w and h start at 0, a
	 * first call with 0,0 also does nothing, and parts added later are not placed until the size
	 * changes.
	 */
	public void setDimensions(int _w, int _h) {
		if ((w == _w) && (h == _h)) {
			return ;
		}
		w = _w ;
		h = _h ;

		// The inner size excludes the insets, but the band positions below are scaled from the
		// full height h.
		int insideW = _w - insets.left - insets.right ;
		int insideH = _h - insets.top - insets.bottom ;

		insidePanel.setSize(insideW, insideH) ;

		// Each value is truncated to an int. For h=720, band 4 starts at about 352 and is about
		// 240 high, and band 5 starts at about 592.
		int _SECTION1_TOP = (int) (SECTION1_TOP * h) ;
		int _SECTION1_H = (int) (SECTION1_H * h) ;

		int _SECTION2_TOP = (int) (SECTION2_TOP * h) ;
		int _SECTION2_H = (int) (SECTION2_H * h) ;
		int _SECTION3_TOP = (int) (SECTION3_TOP * h) ;
		int _SECTION3_H = (int) (SECTION3_H * h) ;
		int _SECTION4_TOP = (int) (SECTION4_TOP * h) ;
		int _SECTION4_H = (int) (SECTION4_H * h) ;
		int _SECTION5_TOP = (int) (SECTION5_TOP * h) ;
		int _SECTION5_H = (int) (SECTION5_H * h) ;

		int _GAP_LEFT = (int) (GAP_LEFT * w) ;

		int _WIDTH_STATUS = (int) (WIDTH_STATUS * w) ;
		int _WIDTH_SLOT = (int) (WIDTH_SLOT * w) ;
		int _WIDTH_TITLE = (int) (WIDTH_TITLE * w) ;
		int _WIDTH_MASTER = (int) (WIDTH_MASTER * w) ;
		int _LEFT_MASTER = (w - _WIDTH_MASTER) >> 1 ;
		int _WIDTH_BTN_ST = (int) (WIDTH_BTN_ST * w) ;

		int _LEFT_SLOT = (int) (LEFT_SLOT * w) ;
		int _LEFT_TITLE = (int) (LEFT_TITLE * w) ;

		// The two status buttons were handed to the buses rather than added to the inner panel, so
		// only their size is set here.
		if (btnV != null) {
			btnV.setDimensions(_WIDTH_BTN_ST, _SECTION2_H) ;
		}

		if (btnA != null) {
			btnA.setDimensions(_WIDTH_BTN_ST, _SECTION3_H) ;
		}

		// The buses span the full inner width at x = insets.left, in bands 2 and 3.
		busV.setDimensions(insideW, _SECTION2_H) ;
		busV.setLocation(insets.left, _SECTION2_TOP) ;

		busA.setDimensions(insideW, _SECTION3_H) ;
		busA.setLocation(insets.left, _SECTION3_TOP) ;

		if (btnM != null) {
			btnM.setDimensions(_WIDTH_MASTER, _SECTION4_H) ;
			btnM.setLocation(_LEFT_MASTER, _SECTION4_TOP) ;
		}

		// Band 1 holds the title row: status at the left gap, then the slot, then the title.
		if (status != null) {
			status.setDimensions(_WIDTH_STATUS, _SECTION1_H) ;
			status.setLocation(_GAP_LEFT, _SECTION1_TOP) ;
		}

		if (slot != null) {
			slot.setDimensions(_WIDTH_SLOT, _SECTION1_H) ;
			slot.setLocation(_LEFT_SLOT, _SECTION1_TOP) ;
		}

		if (siD != null) {
			siD.setDimensions(_WIDTH_TITLE, _SECTION1_H) ;
			siD.setLocation(_LEFT_TITLE, _SECTION1_TOP) ;
		}

		// The bottom label spans the inner width minus one gap on each side.
		if (bottomLabel != null) {
			bottomLabel.setDimensions((insideW - _GAP_LEFT - _GAP_LEFT), _SECTION5_H) ;
			bottomLabel.setLocation(_GAP_LEFT, _SECTION5_TOP) ;
		}
	}

	/**
	 * The button goes to the video bus rather than the inner panel, and setDimensions later sizes
	 * it from band 2.
	 */
	public void addStatus_V(J2dButton btn) {
		btnV = btn ;
		busV.addBusStatus(btn) ;
	}

	public void addStatus_A(J2dButton btn) {
		btnA = btn ;
		busA.addBusStatus(btn) ;
	}

	public void addMasterButton(J2dButton btn) {
		btnM = btn ;
		insidePanel.add(btn) ;
	}

	public void addSID(J2dLabel label) {
		siD = label ;
		insidePanel.add(siD) ;
	}

	public void addSlot(J2dLabel label) {
		slot = label ;
		insidePanel.add(slot) ;

		slot.updateBtnUI(Color.black) ;
		slot.repaint() ;
	}

	public void addMasterStatus(J2dBus status) {
		this.status = status ;
		insidePanel.add(this.status) ;
	}

	public void addBottomLabel(J2dLabel label) {
		bottomLabel = label ;
		insidePanel.add(bottomLabel) ;
	}

	/**
	 * Container whose paint fills its whole area with a diagonal gradient, from its colour at the
	 * top-left to a twice-darkened shade at the bottom-right, and then paints its children on top.
	 */
	class BackPanel
			extends Container {

		Color bgColor ;
		Color bgColor2 ;

		BackPanel(Color c) {
			bgColor = c ;
			bgColor2 = bgColor.darker().darker() ;
		}

		public void paint(Graphics g) {
			Graphics2D g2D ;

			g2D = (Graphics2D) g ;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON) ;

			// Background
			GradientPaint gp = new GradientPaint(0, 0, bgColor, getWidth(), getHeight(), bgColor2) ;
			Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight()) ;

			g2D.setPaint(gp) ;
			g2D.fill(rect) ;

			// g is shared with the children, so the hint is reset before super.paint draws them
			// with the default setting.
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT) ;

			super.paint(g) ;

		}
	}
}

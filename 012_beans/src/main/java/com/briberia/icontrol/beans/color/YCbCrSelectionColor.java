package com.briberia.icontrol.beans.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Colour dialog that edits a Y, Cb, Cr triple, each component within its own minimum and maximum,
 * previews it in RGB and reports it to a YCbCrSelectionColorListener. The values it edits and
 * reports are the service's: Y above black, Cb and Cr signed. The add_ values are what turns them
 * into 8-bit coded components for the preview (16, 128 and 128 for video levels).
 */
public class YCbCrSelectionColor extends JPanel implements ChangeListener, ActionListener {

	private static final long serialVersionUID = 201012011200001L;

	private static final String[] NAMES = { "Y", "Cb", "Cr" };

	private final int[] min;
	private final int[] max;
	/** When set, each slider move is reported at once; otherwise only Apply and OK report. */
	private final boolean liveUpdate;
	private final int[] add = new int[3];

	private YCbCrSelectionColorListener listener;
	private JSlider[] sliders;
	private JLabel[] values;
	private JLabel preview;
	private JButton btnApply, btnOK, btnCancel;
	private JDialog dialog;
	/** Set while updateYCbCr moves the sliders, so that a value from the service is not sent back. */
	private boolean updating;

	public YCbCrSelectionColor(int[] min, int[] max, boolean liveUpdate) {
		super(new BorderLayout());
		this.min = min;
		this.max = max;
		this.liveUpdate = liveUpdate;
	}

	public void setAdd_YValue(int value) {
		add[0] = value;
	}

	public void setAdd_CbValue(int value) {
		add[1] = value;
	}

	public void setAdd_CrValue(int value) {
		add[2] = value;
	}

	public void setYCbCrSelectionColorListener(YCbCrSelectionColorListener l) {
		this.listener = l;
	}

	/**
	 * Opens the modal dialog at the given colour (the minimum of each component when it is null)
	 * and returns when the dialog is closed.
	 */
	public void showDialog(Component parent, String title, int[] yCbCr) {
		JPanel pnlSliders = new JPanel(new GridLayout(3, 3, 4, 4));
		sliders = new JSlider[3];
		values = new JLabel[3];
		for (int i = 0; i < 3; i++) {
			sliders[i] = new JSlider(min[i], max[i], min[i]);
			values[i] = new JLabel();
			pnlSliders.add(new JLabel(NAMES[i] + ":"));
			pnlSliders.add(sliders[i]);
			pnlSliders.add(values[i]);
		}
		preview = new JLabel();
		preview.setOpaque(true);
		preview.setPreferredSize(new Dimension(70, 60));
		btnApply = new JButton("Apply");
		btnOK = new JButton("OK");
		btnCancel = new JButton("Cancel");
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(btnCancel);
		pnlButtons.add(btnApply);
		pnlButtons.add(btnOK);
		add(pnlSliders, BorderLayout.CENTER);
		add(preview, BorderLayout.EAST);
		add(pnlButtons, BorderLayout.SOUTH);

		updateYCbCr(yCbCr);
		for (int i = 0; i < 3; i++) {
			sliders[i].addChangeListener(this);
		}
		btnApply.addActionListener(this);
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);

		dialog = new JDialog(JOptionPane.getFrameForComponent(parent), title, true);
		dialog.getContentPane().add(this);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		dialog = null;
	}

	/**
	 * Follows a colour that the service sends while the dialog is open. Nothing is reported back.
	 */
	public void updateYCbCr(int[] yCbCr) {
		if (sliders == null) {
			return;
		}
		updating = true;
		try {
			for (int i = 0; i < 3; i++) {
				sliders[i].setValue(yCbCr != null ? yCbCr[i] : min[i]);
			}
		} finally {
			updating = false;
		}
		showColor();
	}

	public void stateChanged(ChangeEvent e) {
		showColor();
		if (liveUpdate && !updating) {
			fireUpdate();
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnApply || e.getSource() == btnOK) {
			fireUpdate();
		}
		if (e.getSource() != btnApply && dialog != null) {
			dialog.setVisible(false);
		}
	}

	private int[] getYCbCr() {
		return new int[] { sliders[0].getValue(), sliders[1].getValue(), sliders[2].getValue() };
	}

	private Color getColor() {
		int[] v = getYCbCr();
		int[] rgb = getRGB_24_2(v[0] + add[0], v[1] + add[1], v[2] + add[2], true);
		return new Color(rgb[0], rgb[1], rgb[2]);
	}

	private void showColor() {
		for (int i = 0; i < 3; i++) {
			values[i].setText(String.valueOf(sliders[i].getValue() + add[i]));
		}
		preview.setBackground(getColor());
	}

	private void fireUpdate() {
		if (listener != null) {
			listener.updateYCbCr(this, getYCbCr());
			listener.updateRGB(this, getColor());
		}
	}

	/**
	 * Converts to 8-bit RGB with the video-level matrix (YCbCrPaletteBasic's YCBCR_RGB_2). When coded
	 * is set, the components are 8-bit coded (black at Y 16, no colour at Cb and Cr 128); otherwise Y
	 * is taken above black and Cb and Cr as signed. Each result is clamped into 0 to 255.
	 */
	public static int[] getRGB_24_2(int y, int cb, int cr, boolean coded) {
		if (coded) {
			y -= 16;
			cb -= 128;
			cr -= 128;
		}
		double[][] m = YCbCrPaletteBasic.YCBCR_RGB_2;
		int r = (int) Math.round(m[0][0] * y + m[0][1] * cb + m[0][2] * cr);
		int g = (int) Math.round(m[1][0] * y + m[1][1] * cb + m[1][2] * cr);
		int b = (int) Math.round(m[2][0] * y + m[2][1] * cb + m[2][2] * cr);
		return new int[] { YCbCrPaletteBasic.checkRange(r), YCbCrPaletteBasic.checkRange(g),
				YCbCrPaletteBasic.checkRange(b) };
	}
}

package com.briberia.streaming.tools.media.renderer.video.mtdigitalscope;

import com.briberia.streaming.tools.media.controls.MTDigitalScopeWaveformControl;
import com.briberia.streaming.tools.media.util.scope.AwtScopePainter;

import java.awt.Graphics;

/**
 * Paints a digital (4:2:2, Cb Y Cr Y) line as a waveform of the components the display option
 * selects (DISPLAY_Y, DISPLAY_Pb, DISPLAY_Pr), overlaid or side by side (DISPLAY_PARADE). Each
 * component spans the width of the luma samples. With PbPrOFFSET_0mV the colour difference
 * components are drawn with their zero at black level, with PbPrOFFSET_350mV at mid scale.
 */
public class AwtDigitalWaveformPainter extends AwtScopePainter {

	private static final int BLACK_LEVEL = 64;
	private static final int ZERO_LEVEL = 512;

	private int displayOption = MTDigitalScopeWaveformControl.DISPLAY_Y;
	private int pbPrOffsetOption = MTDigitalScopeWaveformControl.PbPrOFFSET_350mV;

	public boolean isWaveform() {
		return true;
	}

	public int getDisplayOption() {
		return displayOption;
	}

	public void setDisplayOption(int displayOption) {
		this.displayOption = displayOption;
	}

	public int getPbPrOFFSETOption() {
		return pbPrOffsetOption;
	}

	public void setPbPrOFFSETOption(int pbPrOffsetOption) {
		this.pbPrOffsetOption = pbPrOffsetOption;
	}

	public void paint(Graphics g) {
		if (data == null || mat == null)
			return;
		int len = Math.min(dataLength, data.length);
		int lumaCount = len / 2;
		if (lumaCount < 2)
			return;
		boolean parade = (displayOption & MTDigitalScopeWaveformControl.DISPLAY_PARADE) != 0;
		int slot = 0;
		// component 0: Y (odd samples), 1: Pb (samples 4k), 2: Pr (samples 4k+2)
		for (int comp = 0; comp < 3; comp++) {
			if ((displayOption & (1 << comp)) == 0)
				continue;
			int shift = parade ? slot * lumaCount : 0;
			slot++;
			g.setColor(fgcolors[Math.min(comp, fgcolors.length - 1)]);
			int offset = (comp == 0 || pbPrOffsetOption == MTDigitalScopeWaveformControl.PbPrOFFSET_350mV)
				? 0 : BLACK_LEVEL - ZERO_LEVEL;
			int px = 0, py = 0;
			boolean first = true;
			for (int s = (comp == 0) ? 1 : 2 * comp - 2; s < len; s += (comp == 0) ? 2 : 4) {
				int xi = shift + s / 2;
				int v = data[s] + offset;
				int x = (int) (mat[0] * xi + mat[1] * v + mat[2]);
				int y = (int) (mat[3] * xi + mat[4] * v + mat[5]);
				if (!first)
					g.drawLine(px, py, x, y);
				first = false;
				px = x;
				py = y;
			}
		}
	}
}

package com.briberia.streaming.tools.media.renderer.video.mtdigitalscope;

import com.briberia.streaming.tools.media.util.scope.AwtScopePainter;

import java.awt.Graphics;

/**
 * Paints a digital (4:2:2, Cb Y Cr Y) line as a vector trace: Cb across and Cr up, both centred on
 * the 10-bit zero level 512.
 */
public class AwtDigitalVectorPainter extends AwtScopePainter {

	public boolean isVector() {
		return true;
	}

	public void paint(Graphics g) {
		if (data == null || mat == null)
			return;
		int groups = Math.min(dataLength, data.length) / 4;
		if (groups < 2)
			return;
		g.setColor(fgcolors[0]);
		int px = 0, py = 0;
		for (int i = 0; i < groups; i++) {
			int cb = data[4 * i] - 512, cr = data[4 * i + 2] - 512;
			int x = (int) (mat[0] * cb + mat[1] * cr + mat[2]);
			int y = (int) (mat[3] * cb + mat[4] * cr + mat[5]);
			if (i > 0)
				g.drawLine(px, py, x, y);
			px = x;
			py = y;
		}
	}
}

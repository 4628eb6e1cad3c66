package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

import com.briberia.streaming.tools.media.util.scope.AwtScopePainter;

import java.awt.Graphics;

/**
 * Paints the demodulated colour components of an analog line, given as (B-Y, R-Y) pairs one
 * after the other, as a vector trace.
 */
public class AwtVectorScopePainter extends AwtScopePainter {

	public boolean isVector() {
		return true;
	}

	public void paint(Graphics g) {
		if (data == null || mat == null)
			return;
		int n = Math.min(dataLength, data.length / 2);
		if (n < 2)
			return;
		g.setColor(fgcolors[0]);
		int px = (int) (mat[0] * data[0] + mat[1] * data[1] + mat[2]);
		int py = (int) (mat[3] * data[0] + mat[4] * data[1] + mat[5]);
		for (int i = 1; i < n; i++) {
			int u = data[2 * i], v = data[2 * i + 1];
			int x = (int) (mat[0] * u + mat[1] * v + mat[2]);
			int y = (int) (mat[3] * u + mat[4] * v + mat[5]);
			g.drawLine(px, py, x, y);
			px = x;
			py = y;
		}
	}
}

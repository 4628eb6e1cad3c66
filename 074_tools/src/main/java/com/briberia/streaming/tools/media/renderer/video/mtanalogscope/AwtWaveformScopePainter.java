package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

import com.briberia.streaming.tools.media.util.scope.AwtScopePainter;

import java.awt.Graphics;

/**
 * Paints an analog line as a waveform: sample index across, sample value up, joined by lines.
 */
public class AwtWaveformScopePainter extends AwtScopePainter {

	public boolean isWaveform() {
		return true;
	}

	public void paint(Graphics g) {
		if (data == null || dataLength < 2 || mat == null)
			return;
		g.setColor(fgcolors[0]);
		int n = Math.min(dataLength, data.length);
		int px = (int) (mat[0] * 0 + mat[1] * data[0] + mat[2]);
		int py = (int) (mat[3] * 0 + mat[4] * data[0] + mat[5]);
		for (int i = 1; i < n; i++) {
			int x = (int) (mat[0] * i + mat[1] * data[i] + mat[2]);
			int y = (int) (mat[3] * i + mat[4] * data[i] + mat[5]);
			g.drawLine(px, py, x, y);
			px = x;
			py = y;
		}
	}
}

/*
 * Callback that paints an InfoParam into a given rectangle of a Graphics.
 */
package com.briberia.icontrol.beans.statustree;

import java.awt.Graphics;

public interface TreeStatusInfoRenderer {

    public void draw(InfoParam ip, Graphics g, int left, int top, int width, int height);
}

/*
 * The operations that every framebuffer backend offers: its name, solid fills with an int color,
 * and release.
 */
package com.briberia.riverdance.acceleration;

public interface FbDevice {

    public abstract String getDeviceName();

    public abstract void fillRect(int x, int y, int width, int height, int color);

    public abstract void cleanFbDevice();

}

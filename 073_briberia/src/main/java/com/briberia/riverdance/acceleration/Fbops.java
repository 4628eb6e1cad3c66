/*
 * JNA direct mapping: Native.register binds these native methods to the fbops library when the
 * class is first loaded, so a missing library makes that loading fail.
 */
package com.briberia.riverdance.acceleration;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class Fbops {
    static
    {
        Native.register("fbops");
    }

    public native void setFbInfo(int index, Pointer fb, int xres, int yres);

    public native void fillRect(int index, int x, int y, int width, int height, int color);
}

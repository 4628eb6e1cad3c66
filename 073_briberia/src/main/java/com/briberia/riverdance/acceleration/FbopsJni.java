package com.briberia.riverdance.acceleration;

public class FbopsJni {

    static
    {
        // Loads fbopsjni once. If the library is absent, this says so and the native calls then
        // fail with UnsatisfiedLinkError.
        try {
            System.loadLibrary("fbopsjni");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("The framebuffer library fbopsjni is missing: " + e.getMessage());
        }
    }

    public native int openfb(int index);

    public native void fillRect(int index, int x, int y, int width, int height, int color);

    public native int closefb(int index);

}

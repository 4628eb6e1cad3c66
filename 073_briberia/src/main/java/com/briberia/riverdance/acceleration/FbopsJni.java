package com.briberia.riverdance.acceleration;

public class FbopsJni {

    static
    {
        // Loads fbopsjni once. If the library is absent, class initialization fails.
        System.loadLibrary("fbopsjni");
    }

    public native int openfb(int index);

    public native void fillRect(int index, int x, int y, int width, int height, int color);

    public native int closefb(int index);

}

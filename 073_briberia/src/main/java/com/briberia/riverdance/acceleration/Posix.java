package com.briberia.riverdance.acceleration;

import java.util.Arrays;
import java.util.List;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * The calls of the C library that open and map a Linux frame buffer device, through JNA. The
 * library is loaded on the first call.
 */
public class Posix {

    public static final int O_RDWR = 2;

    public static final int PROT_WRITE = 2;

    public static final int MAP_SHARED = 1;

    /** The ioctl that reads a frame buffer's variable screen information. */
    public static final int FBIOGET_VSCREENINFO = 0x4600;

    private interface CLibrary extends Library {

        int open(String path, int flags);

        int close(int fd);

        int ioctl(int fd, NativeLong request, Structure arg);

        Pointer mmap(Pointer addr, NativeLong length, int prot, int flags, int fd, NativeLong offset);

        int munmap(Pointer addr, NativeLong length);
    }

    private CLibrary libc;

    private synchronized CLibrary libc() {
        if (libc == null) {
            libc = Native.load("c", CLibrary.class);
        }
        return libc;
    }

    /** The variable screen information of a frame buffer (struct fb_var_screeninfo). */
    public class FbVarScreeninfo extends Structure {

        public int xres;
        public int yres;
        public int xres_virtual;
        public int yres_virtual;
        public int xoffset;
        public int yoffset;
        public int bits_per_pixel;
        public int grayscale;
        /** The color bitfields, timings and reserved words that follow, unused here. */
        public int[] rest = new int[32];

        protected List<String> getFieldOrder() {
            return Arrays.asList("xres", "yres", "xres_virtual", "yres_virtual", "xoffset", "yoffset",
                "bits_per_pixel", "grayscale", "rest");
        }
    }

    public int open(String path, int flags) {
        return libc().open(path, flags);
    }

    public int close(int fd) {
        return libc().close(fd);
    }

    /** Runs the ioctl with the structure as its argument (the last argument is not used). */
    public int ioctl(int fd, int request, FbVarScreeninfo info, int unused) {
        return libc().ioctl(fd, new NativeLong(request), info);
    }

    public Pointer mmap(Pointer addr, int length, int prot, int flags, int fd, int offset) {
        return libc().mmap(addr, new NativeLong(length), prot, flags, fd, new NativeLong(offset));
    }

    public int munmap(Pointer addr, int length) {
        return libc().munmap(addr, new NativeLong(length));
    }
}

/*
 * Drives a framebuffer through JNA. The constructor opens the device file, reads the screen size
 * with an ioctl, requires 32 bits per pixel and maps the visible screen memory for writing.
 * fillRect writes the color into that mapping from Java, one int per pixel. The same mapping is
 * also handed to the native Fbops library under this device's index. cleanFbDevice unmaps the
 * memory and closes the file; it runs when construction fails and again from the FbAccess shutdown
 * hook.
 */
package com.briberia.riverdance.acceleration;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class FbDeviceJna implements FbDevice {

    private final String deviceName;

    private Pointer fb;

    private int fd;

    private final int length;

    private final int xres;

    private final int yres;

    private final IntBuffer intBuffer;

    private final Posix.FbVarScreeninfo vinfo;

    /**
     * Shared by both devices; each one registers its own mapping under its own index through
     * setFbInfo.
     */
    private static final Fbops fbops = new Fbops();

    private final static Posix posix = new Posix();

    // 0 or 1, index of one of the two framebuffer devices.
    private final int index;

    public FbDeviceJna(String deviceName, int index) throws Exception
    {
        this.index = index;
        this.deviceName = deviceName;
        vinfo = posix.new FbVarScreeninfo();
        try
        {
            fd = posix.open(deviceName, Posix.O_RDWR);
            if (fd < 0) throw new Exception("cannot open device " + deviceName);
            // Fills vinfo with the variable screen info. Its xres and yres give the visible
            // resolution that every offset below is based on.
            int err = posix.ioctl(fd, Posix.FBIOGET_VSCREENINFO, vinfo, 0);
            if (err < 0) throw new Exception("ioctl -> " + err);
            if (vinfo.bits_per_pixel != 32) throw new Exception("assumes 32 bits per pixels. Actual: " + vinfo.bits_per_pixel);
            xres = vinfo.xres;
            yres = vinfo.yres;
            // Byte size of the visible screen at 4 bytes per pixel, for example 1024 x 768 x 4 =
            // 3,145,728.
            length = vinfo.xres * vinfo.yres * (Integer.SIZE / 8);
            fb = posix.mmap(null, length, Posix.PROT_WRITE, Posix.MAP_SHARED, fd, 0);
            ByteBuffer buffer1 = fb.getByteBuffer(0, length);
            intBuffer = buffer1.asIntBuffer();
            fbops.setFbInfo(index, fb, xres, yres);
        }
        catch (Throwable t)
        {
            // Releases whatever was opened before the failure. cleanFbDevice skips a null mapping
            // and a descriptor that is not positive, so fields that were never set are left alone.
            cleanFbDevice();
            throw new Exception(t);
        }

    }

    @Override
    public String getDeviceName()
    {
        return deviceName;
    }

    private final boolean javaImpl = true;

    @Override
    public void fillRect(int x, int y, int width, int height, int color)
    {
        final int maxx = x + width;
        final int maxy = y + height;
        // Empty rectangles, and ones reaching past any edge, draw nothing.
        if (x < 0 || y < 0 || width <= 0 || height <= 0 || maxx > xres || maxy > yres)
        {
            return;
        }
        for (int j = y; j < maxy; j++)
        {
            // Rows are taken to be xres ints apart, so row j starts at j * xres + x. With xres 800
            // and (x,y) = (10,3), the first pixel is index 2410, and each put moves on by one
            // pixel.
            intBuffer.position(j * xres + x);
            for (int i = x; i < maxx; i++)
            {
                intBuffer.put(color);
            }
        }
    }

    @Override
    public void cleanFbDevice()
    {
        // Setting fb to null and fd to 0 makes a second call do nothing.
        if (fb != null)
        {
            posix.munmap(fb, length);
            fb = null;
        }
        if (fd > 0)
        {
            posix.close(fd);
            fd = 0;
        }

    }

    /**
     * Exposes the shared native helper; the constructor registered this device's mapping with it
     * under this device's index.
     */
    public Fbops getNativeFbops()
    {
        return fbops;
    }

}

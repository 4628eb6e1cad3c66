/*
 * Drives a framebuffer through the fbopsjni native library, which keeps track of devices by index.
 * The constructor opens that index, and fillRect and cleanFbDevice pass the same index on. The
 * device name is used only in messages and getDeviceName. main is a small command-line test that
 * opens one device, fills one rectangle and closes the device again.
 */
package com.briberia.riverdance.acceleration;

public class FbDeviceJni implements FbDevice {

    private static final FbopsJni fbops = new FbopsJni();

    private final String deviceName;

    private final int index;

    public FbDeviceJni(String deviceName, int index) throws Exception
    {
        this.index = index;
        this.deviceName = deviceName;
        try
        {
            int ret = fbops.openfb(index);
            if (ret < 0) throw new Exception("cannot open device " + deviceName + "  ret code: " + ret);

        }
        catch (Throwable t)
        {
            // Closes the index even though opening failed, then rethrows the failure wrapped in a
            // checked Exception.
            cleanFbDevice();
            throw new Exception(t);
        }
    }

    @Override
    public String getDeviceName()
    {
        return deviceName;
    }

    @Override
    public void fillRect(int x, int y, int width, int height, int color)
    {
        fbops.fillRect(index, x, y, width, height, color);

    }

    @Override
    public void cleanFbDevice()
    {
        fbops.closefb(index);

    }

    /**
     * Arguments are read in the order width, height, x, y, which differs from the x, y, width,
     * height order of fillRect. Integer.decode accepts 0x and # hex forms and reads a leading 0 as
     * octal, but the value must fit in a positive int. For example, 100 50 10 20 0xFF0000 0 fills
     * a 100 by 50 rectangle at (10,20) on /dev/fb0.
     */
    public static void main(String[] args) throws Exception
    {

        if (args.length != 6)
        {
            System.out.println("usage: cmd width height x y color (in hex or decimal) fbindex (0 or 1)");
            return;
        }

        final int width = Integer.decode(args[0]);
        final int height = Integer.decode(args[1]);
        final int x0 = Integer.decode(args[2]);
        final int y0 = Integer.decode(args[3]);
        final int color = Integer.decode(args[4]);
        final int index = Integer.decode(args[5]);

        FbDevice dev0 = new FbDeviceJni("/dev/fb" + index, index);
        dev0.fillRect(x0, y0, width, height, color);
        dev0.cleanFbDevice();

    }

}

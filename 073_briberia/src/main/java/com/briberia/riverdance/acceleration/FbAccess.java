/*
 * Finds the local screens when the class loads and opens a framebuffer device for each recognised
 * raster screen, keyed by the screen's ID string, so that callers can look a device up by that ID.
 * The single instance is built during class initialisation. If opening a device fails, that
 * initialisation throws and FbAccess cannot be used at all. The last step of construction
 * registers a shutdown hook that releases every opened device when the JVM exits.
 */
package com.briberia.riverdance.acceleration;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

public class FbAccess {

    /**
     * Filled only by the constructor, holding at most the two keys :0.0 and :0.1. getFbDevice and
     * the shutdown hook read it.
     */
    private final Map<String, FbDevice> fbDevicesMap = new HashMap<>();

    private static final FbAccess instance = new FbAccess();

    public static FbAccess getInstance()
    {
        return instance;
    }

    private FbAccess()
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        for (GraphicsDevice graphicsDevice : gs)
        {
            if (graphicsDevice.getType() == GraphicsDevice.TYPE_RASTER_SCREEN)
            {
                try
                {
                    String id = graphicsDevice.getIDstring();
                    // Screen :0.0 maps to /dev/fb0 with index 0 and :0.1 maps to /dev/fb1 with
                    // index 1. Any other raster screen gets no entry, and screens that are not
                    // raster screens were skipped above.
                    if (id.equals(":0.0"))
                    {
                        fbDevicesMap.put(id, FbDeviceFactory.createFbDevice("/dev/fb0", 0));
                    }
                    else if (id.equals(":0.1"))
                    {
                        fbDevicesMap.put(id, FbDeviceFactory.createFbDevice("/dev/fb1", 1));

                    }
                }
                catch (Exception e)
                {
                    throw new RuntimeException();
                }
            }
        }
        // The hook runs cleanFbDevice on every device in the map. It is registered only after all
        // devices have opened, because any failure above throws before this line is reached.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run()
            {
                for (FbDevice fbDevice : fbDevicesMap.values())
                {
                    fbDevice.cleanFbDevice();
                }

            }
        });

    }

    /**
     * Never returns null: an ID with no opened device throws RuntimeException, and this is so for
     * any ID other than :0.0 or :0.1.
     */
    public FbDevice getFbDevice(String deviceId)
    {
        FbDevice result = fbDevicesMap.get(deviceId);
        if (result == null)
        {
            throw new RuntimeException();
        }
        return result;

    }

}

package com.briberia.icontrol.routers.common.device;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serial port interface
 */
public interface SerialSource {

    /**
     * Gets the input stream
     * @return input stream to read from
     */
    public InputStream getInputStream();

    /**
     * Gets the output stream
     * @return output stream to write to
     */
    public OutputStream getOutputStream();

}

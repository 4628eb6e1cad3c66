package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.Registry;

/**
 * <code>LocalDeviceBlock</code> - This class models a <code>device</code> in the context of a <i>Stack model</i>.
 */
public class LocalDeviceBlock extends AbstractDeviceBlock implements DeviceBlock {
    
    /**
     * Token inside the inherited path that getPath replaces with the device name.
     */
    private static final String DEVICE_NAME_SUBSTITUTION_STRING = "@DEVICE_NAME@";
    
    private final String deviceName;

    public LocalDeviceBlock(String deviceName, int theIndex, URINode theURI, String theUID, Device theDevice, Block theParent, Registry theRegistry) {
        super(theIndex, theURI, theUID, theDevice, theParent, theRegistry);
        this.deviceName = deviceName;
    }

    public void visit(HATVisitor v) {
        v.accept(this);
    }
    
    /**
     * <p>Override the method to implement the correct devce full path.
     * <p>This method substitutes the string `@DEVICE_NAME@' with the value of the deviceName property.
     * @return the full canonical path name.
     * 
     * @see com.briberia.monako.sam.hat.spi.local.AbstractDeviceBlock#getPath()
     */
    public String getPath() {
        String path = super.getPath();
        // String.replace swaps every literal occurrence, not a regex match. A path without the
        // token comes back unchanged, and a null deviceName throws NullPointerException. Example:
        // "/a/@DEVICE_NAME@/b" with "dev1" gives "/a/dev1/b".
        path = path.replace(DEVICE_NAME_SUBSTITUTION_STRING, deviceName);
        return path;
    }

    public boolean isDeviceBlock() {
        return true;
    }
    
    public String toString() {
        // Lists the UID followed by each port URI.
        StringBuffer buffer = new StringBuffer("Device uid='" + getUID() + "'");
        PortBlock[] ports = getPortBlockArray();
        for (int i = 0; i < ports.length; i++) {
            buffer.append("; portURI='");
            buffer.append(ports[i].getURI());
            buffer.append("'");
        }
        return buffer.toString();
    }
}

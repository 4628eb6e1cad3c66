/*
 * Defines a router as a Device whose type is fixed: getType always returns RouterData, the only
 * valid type name, and getDeviceType returns ROUTER. Reading from XML delegates entirely to the
 * Device format, so a router accepts the same attributes as any device. When an Equipment is
 * visited, the router adds itself to that equipment as a device.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DeviceType;

import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Contains the definition of a router device.
 */
public final class Router extends Device implements XMLSerializable {

  protected static final XMLFormat<Router> HEAD_XML_FORMAT = new XMLFormat<Router>(Router.class) {
      @Override
      public void read(final javolution.xml.XMLFormat.InputElement xml, final Router router) throws XMLStreamException {
        Device.DEVICE_XML_FORMAT.read(xml, router);
      }

      @Override
      public void write(final Router router, final javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
      }
    };

  // Present on devices type defined below, router device.
  public static final String DATA_TYPE_NAME = "RouterData";
  public static final String[] DATA_TYPE_NAMES = new String[]{
    DATA_TYPE_NAME,
  };
  public static final List<String> DATA_TYPE_LIST = Arrays.asList(DATA_TYPE_NAMES);


  /**
   * Returns the device type of this instance.
   * @return
   */
  @Override
  public DeviceType getDeviceType() {
    return DeviceType.ROUTER;
  }

  @Override
  public String getType() {
    return DATA_TYPE_NAME;
  }

  @Override
  public String[] getValidTypeNames() {
    return DATA_TYPE_NAMES;
  }

  @Override
  public List<String> getValidTypeNamesList() {
    // Builds a new list wrapper on each call rather than returning DATA_TYPE_LIST; both hold the
    // same single name.
    return Arrays.asList(DATA_TYPE_NAMES);
  }



  @Override
  public String toString(String indent) {
      StringBuffer result = new StringBuffer();
      String newLine = System.getProperty("line.separator");
    String tab = indent + "    ";


    result.append(indent).append(Router.class.getName()).append(" { ").append(newLine);
    // The nested device text is indented four spaces further than this header, while the closing
    // line gets no indent and no trailing line separator.
    result.append(super.toString(tab));
    result.append(newLine).append("} //").append(Router.class.getName());
    return result.toString();
  }

  @Override
  public void visit(final Equipment v) {
    v.addDevice(this);
}

}

package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DirectionEnum;
import com.briberia.monako.data.PortConnectorTypeEnum;

import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A port data group. Its type must be one of DATA_TYPE_NAMES, and it is read from XML through
 * PORT_XML_FORMAT.
 */
public class Port extends AbstractProbingDataGroup implements XMLSerializable {

  protected static final XMLFormat<Port> PORT_XML_FORMAT = new XMLFormat<Port>(Port.class) {
      @Override
      public void read(final javolution.xml.XMLFormat.InputElement xml, final Port port) throws XMLStreamException {
        // Connector, direction and type are set first; each setter checks its value only through
        // assertions. A missing "type" attribute trips the assertion in setType when assertions
        // are enabled.
        port.setConnector(xml.getAttribute("connector", null));
        port.setDirection(xml.getAttribute("direction", null));
        port.setType(xml.getAttribute("type", null));

        // The signal attribute is optional; when it is absent, signal keeps its current value. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException, which leaves read
        // unchecked rather than as an XMLStreamException.
        String signal = xml.getAttribute("signal", (String) null);
        if (signal != null) {
          port.setSignal(Integer.valueOf(signal));
        }

        port.setPhysical(xml.getAttribute("physical", null));

        // The probing attributes shared with the parent group are read last, through the inherited
        // probing format.
        PROBING_XML_FORMAT.read(xml, port);
      }

      @Override
      public void write(final Port port, final javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
      }
    };

    // Present on entities type defined below, cluster port.
    public static final String DATA_TYPE_NAME = "PortData";
    /**
     * The order here is the order getValidTypeNames reports. DATA_TYPE_LIST is a fixed-size view
     * over this same array, so both always hold the same names.
     */
    public static final String[] DATA_TYPE_NAMES = new String[]{
      "AudioData",
      "VideoData",
      DATA_TYPE_NAME,
      "TimecodeData",
      "CommunicationData",
      "AudioOutData",
    };
    public static final List<String> DATA_TYPE_LIST = Arrays.asList(DATA_TYPE_NAMES);


    //************************************************************************************************
    // INSTANCE DATA
    //************************************************************************************************

    /** the port's connector type i.e. bnc */
    private String connector;
    private PortConnectorTypeEnum connectorType;

    /** the port direction in string */
    private String direction;

    /** the port direction type safe {@link DirectionEnum} */
    private DirectionEnum portDirection;

    /** Holds the type of additional data type */
    private String type;

    /** Holds the type of additional data type */
    private DataClassEnum dataType;

    private Integer signal;

    private String physical;


    //************************************************************************************************
    // INSTANCE INTERFACE
    //************************************************************************************************

    /**
     * Returns the monako string type of this data
     * @return A non null reference to a string
     */
    @Override
    public String getType() {
      return type;
    }

    /**
     * Returns the monako type safe data type of this data
     * @return A non null reference to a {@link DataClassEnum}
     */
    @Override
    public DataClassEnum getDataType() {
      return dataType;
    }

    /**
     * Sets this instance additional data as being of the specified class
     * @param theType
     */
    public void setType(String theType) {
      // These checks run only with assertions enabled. With them off, any string is stored and
      // dataType may end up null.
      assert theType != null : "The type argument can not be 'null'";
      assert DATA_TYPE_LIST.contains(theType) : "Unkown port data type: " + theType;
      this.type = theType;
      // type and dataType are only assigned together here, so they always describe the same type.
      dataType = DataClassEnum.getEnum(this.type);
      assert dataType != null : "Unable to find the type safe data type with value: " + theType;
    }


    @Override
    public String[] getValidTypeNames() {
      return DATA_TYPE_NAMES;
    }


    @Override
    public List<String> getValidTypeNamesList() {
      return DATA_TYPE_LIST;
    }



    public String getConnector() {
      return connector;
    }


    public void setConnector(String aConnector) {
      // The enum is looked up before the string is stored. With assertions off, an unknown
      // connector is still stored and connectorType is left null.
      connectorType = PortConnectorTypeEnum.getEnum(aConnector);
      assert connectorType != null : "The connector attribute '" + aConnector + "' is not a valid type";
      this.connector = aConnector;
    }



    public PortConnectorTypeEnum getConnectorType() {
      return connectorType;
    }


    public String getDirection() {
      return direction;
    }


    public DirectionEnum getDirectionEnum() {
      return portDirection;
    }


    public void setDirection(String aDirection) {
      portDirection = DirectionEnum.getEnum(aDirection);
      assert portDirection != null : "Unknown port direction value: " + aDirection;
      // For a known direction getDirection returns the enum's own name, so the stored text follows
      // DirectionEnum's spelling; otherwise the argument is stored as given.
      this.direction = this.portDirection != null ? this.portDirection.getName() : aDirection;
    }

    @Override
	public String toString( String indent )
    {
      StringBuffer result = new StringBuffer();
      String newLine = System.getProperty( "line.separator" );
  	  String tab = "    ";
  	  String level1 = indent + tab;
  	  String level2 = level1 + tab;

  	  result.append( indent );
  	  result.append( Port.class.getName() );
  	  result.append( " {" );
      result.append( newLine );

  	  // Inherited fields are indented two levels (level2), while this class's own fields use one
  	  // level (level1).
  	  result.append( super.toString( level2 ) );

      if( connector != null ) {
        result.append( level1 );
        result.append( "connector: " );
        result.append( connector );
      }

      // The direction block starts with its own line break, which also ends the connector line
      // printed just before it.
      if( direction != null )
      {
        result.append( newLine );
        result.append( level1 );
        result.append( "direction: " );
        result.append( direction );
      }

  	  result.append( newLine );

  	  result.append( indent );
  	  result.append( "} // " );
  	  result.append( Port.class.getName() );
      result.append( newLine );
      return result.toString();
    }


    public final Integer getSignal() {
      return signal;
    }

    public final void setSignal(final Integer theSignal) {
      signal = theSignal;
    }


  public String getPhysical() {
    return physical;
  }

  public void setPhysical(String thePhysical) {
    this.physical = thePhysical;
  }


  /**
   * Visitor callbacks: each one registers this port with the container being visited.
   */
  @Override
  public void visit(final Device v) {
    v.addPort(this);
  }

  @Override
  public void visit(final EntityPrototype v) {
    v.addPort(this);
  }

  @Override
  public void visit(final Cluster v) {
    v.addPort(this);
  }

}

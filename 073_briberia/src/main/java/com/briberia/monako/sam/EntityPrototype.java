/*
 * EntityPrototype is an Entity used as a template. It is read from XML, keeps its own map of ports
 * by id, and fixes its position values so they are never taken from input. When visited, it
 * registers itself as a prototype instead of being added as an entity, and
 * Entity.setEntityPrototype later copies its properties into each entity that uses it.
 */
package com.briberia.monako.sam;

import java.util.HashMap;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class EntityPrototype extends Entity implements XMLSerializable
{
  protected static final XMLFormat<EntityPrototype> ENTITYPROTOTYPE_XML_FORMAT = new XMLFormat<EntityPrototype>(EntityPrototype.class) {
    @Override
    public void read(InputElement xml, EntityPrototype prototype) throws XMLStreamException {
      // Reads the profile attribute, null when absent, then leaves all other attributes and
      // probing data to the Entity format.
      prototype.setProfileType(xml.getAttribute("profile", (String)null));
      ENTITY_XML_FORMAT.read(xml, prototype);
    }

    public void write(EntityPrototype prototype, OutputElement xml) throws XMLStreamException {
      // writing is not supported
    }

  };

  public static final String TAG = "prototype";
  public static final Port[] EMPTY_PORTS = new Port[0];

  protected Map<String,Port> ports;

  /**
   * A null port is ignored. The map is created on first use, and a port whose id is already
   * present replaces the earlier one.
   */
  public void addPort(Port thePort) {
    if (thePort == null)
      return;

    if (this.ports == null) {
      this.ports = new HashMap<String, Port>();
    }
    this.ports.put(thePort.getId(), thePort);
  }

  public Port getPort(String theId) {
    if ((theId != null) && (this.ports != null))
      return this.ports.get(theId);

    return null;
  }

  public Port[] getPortArray()
  {
    if (this.ports != null)
    {
      // The values are copied into a new array whose order follows HashMap iteration, not
      // insertion.
      return this.ports.values().toArray(new Port[this.ports.values().size()]);
    }
    return EMPTY_PORTS;
  }

  @Override
  public String getTag()
  {
    return TAG;
  }

  /**
   * A prototype has no position: offset stays 0 and signal stays -1, so the XML signal attribute
   * has no effect.
   */
  @Override
  public int getOffset() {
    return 0;
  }

  @Override
  public boolean isChild() {
    return false;
  }

  @Override
  public boolean isParent() {
    return false;
  }

  @Override
  public void setOffset(int offset)
  {
  }

  @Override
  public void setSignal(int signal)
  {
  }

  @Override
  public int getSignal() {
    return -1;
  }

  @Override
  public String toString()
  {
    return toString("    ");
  }

  @Override
  public String toString(String pre) {
    StringBuffer result = new StringBuffer();
    String newLine = System.getProperty("line.separator");
    String tab = "    ";
    String level1 = pre + "    ";
    String level2 = level1 + "    ";

    result.append(pre);
    result.append(EntityPrototype.class.getName());
    result.append(" { ");
    result.append(newLine);
    result.append(super.toString(level2));
    result.append(pre);
    result.append("} // ");
    result.append(EntityPrototype.class.getName());
    result.append(newLine);

    return result.toString();
  }

  @Override
  public void accept(SamVisitor v)
  {
    v.visit(this);
  }

  /**
   * On an Entity, registering makes this prototype's id resolvable by addSubEntity.
   */
  @Override
  public void visit(Device v)
  {
    v.addPrototype(this);
  }

  @Override
  public void visit(Entity v) {
    v.addPrototype(this);
  }

  @Override
  public void visit(Frame v) {
    v.addPrototype(this);
  }
}

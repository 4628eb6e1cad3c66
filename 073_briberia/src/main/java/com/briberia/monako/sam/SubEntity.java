package com.briberia.monako.sam;

import com.briberia.monako.data.bean.profile.ProfileType;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A child entity. Calibration-profile and profile-type queries are answered by the parent entity,
 * not by this object.
 */
public class SubEntity extends Entity implements XMLSerializable {
   protected static final XMLFormat<SubEntity> SUBENTITY_XML_FORMAT = new XMLFormat<SubEntity>(SubEntity.class)  {
      
      @Override
      public void read(InputElement xml, SubEntity subEntity) throws XMLStreamException  {  
         // Only the Entity attributes are read. The parent is never taken from XML and must be
         // attached with setParent.
         Entity.ENTITY_XML_FORMAT.read(xml, subEntity);
      }
      
      @Override
      public void write(SubEntity subEntity, OutputElement xmlObject) throws XMLStreamException  {  }
   };


   /**
    * This is a child entity so it always returns false; from the method 
    * {@link SubEntity#isParent()}.
    */
   public boolean isParent() {  return false; }
   
   /** Associate a parent entity with this sub entity */
   public void setParent(Entity aEntity) {  parent = aEntity; }
   
   public boolean isChild() {  return true; }

   @Override
   public String toString() {  
      return toString("    ");
   }
   
   @Override
   public String toString(String indent) {  
      StringBuffer buffer = new StringBuffer();
      String newLine = System.getProperty("line.separator");
      // Each nesting level adds three spaces. The superclass block is printed two levels below the
      // caller's indent.
      String dindent = "   ";
      String lvl1 = indent + dindent;
      String lvl2 = lvl1 + dindent;
      buffer.append(newLine);
      buffer.append(indent);
      buffer.append(this.getClass().getName());
      buffer.append(" {");
      buffer.append(newLine);

      buffer.append(newLine);
      buffer.append(super.toString(lvl2));
      // Prints only the parent's name, not its full toString, so the output does not nest the
      // parent's contents.
      if ( getParent() != null )  {
         buffer.append(lvl2);
         buffer.append("parent: ");
         buffer.append(getParent().getName());
         buffer.append(newLine);
      }
      
      buffer.append(indent);
      buffer.append("} // ");
      buffer.append(this.getClass().getName());
      buffer.append(newLine);

      return buffer.toString();
   }
   
   /**
    * Null until setParent is called. isUsingCalibrationProfile and getProfileType dereference it
    * and need it set first.
    */
   private Entity parent;
   
   /**
    * return the parent entity associated with this child entity.
    * @return The associated {@link Entity} that is connected to this child.
    * This value may be <code>null</code> if the {@link SubEntity} was not
    * connected.
    */
   public Entity getParent() {  return parent; }
   
   /** @see com.briberia.monako.sam.Entity#isUsingCalibrationProfile() */
   public boolean isUsingCalibrationProfile()  {  return parent.isUsingCalibrationProfile(); }
   
   
   /** @see com.briberia.monako.sam.Entity#getProfileType() */
   public ProfileType getProfileType() {  return parent.getProfileType(); }
   

   /**
    * {@link SubEntity Sub Entities} cannot be PROFILE ROOTS so this method 
    * always returns <code>false</code>.
    * @see com.briberia.monako.sam.Entity#isProfileRoot()
    */
   public boolean isProfileRoot() {  return false; }
   
   //////////////////////////
   // Visitor Implementations
   //////////////////////////
   
   /**
    * @see com.briberia.monako.sam.Entity#visit(com.briberia.monako.sam.Entity)
    */
   @Override
   public void visit(Entity v) {  v.addSubEntity(this);  }

   /**
    * @see com.briberia.monako.sam.Entity#visit(com.briberia.monako.sam.EntityPrototype)
    */
   @Override
   public void visit(EntityPrototype v) { v.addSubEntity(this);  }

   
}

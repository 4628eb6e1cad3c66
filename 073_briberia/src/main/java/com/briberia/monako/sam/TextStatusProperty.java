package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class TextStatusProperty extends StatusProperty implements XMLSerializable
{
   /**
    * Delegates entirely to the status format, so invalidValue and the probing-property attributes
    * are read the same way as for a plain status.
    */
   protected static final XMLFormat<TextStatusProperty> TEXT_XML_FORMAT = new XMLFormat<TextStatusProperty>(TextStatusProperty.class)  {
      
      @Override
      public void read(InputElement xml, TextStatusProperty text) throws XMLStreamException  {
         STATUS_XML_FORMAT.read(xml, text);
      }
      
      @Override
      public void write(TextStatusProperty text, OutputElement xml) throws XMLStreamException  {  }
   };
   
   /** default constructor handler for textual property */
   public TextStatusProperty() {
      // The superclass sets up a two-state definition; a text property clears the states and their
      // lookup.
      super();
      states = null;
      statesLookup = null;
      // The range is widened to the full int span, replacing the 0..1 range set by the superclass.
      setMin(Integer.MIN_VALUE);
      setMax(Integer.MAX_VALUE);
   }

   /**
    * textual applications for data categories will bind to a
    * data category {@link DataCategories#TEXTUAL}.
    */
   public static final String TAG = "textual";

   /**
    * textual  implementation understands how to deal with
    * the data category definition: {@link DataCategories#TEXTUAL}.
    */
   public static final DataCategories CATEGORY = DataCategories.TEXTUAL;

   /**
    * The current data category for this textual implementation
    * will be {@link DataCategories#TEXTUAL}.
    */
   public DataCategories getPropertyCategory()  { return DataCategories.TEXTUAL; }

   /**
    * The return value for this textual implementation will
    * always be <code>true</code>.
    */
   public boolean isTextual() {  return true;   }

   /**
    * The return value for this textual implementation will
    * always be <code>true</code> because all textual
    * implementation objects are also intrinsically status objects.
    */
   public boolean isStatus() {  return true; }
   
   /**
    * Registers as text rather than as a status property, so containers keep it apart from plain
    * statuses.
    */
   public void visit(AbstractProbingDataGroup v) {  v.addText(this); }
   
   public void visit(Device v) {  v.addText(this);  }
   
   public void visit(Entity v) {  v.addText(this);  }
   
   public void visit(EntityPrototype v) {  v.addText(this); } 
}

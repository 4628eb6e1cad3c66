package com.briberia.monako.dao.config;

import org.w3c.dom.Node;

/**
 * Container for the xml-based configuration for a Bean Converter.
 */
public class ConverterConfig
   {
   /**
    * The class name is stored as text and is resolved only when getClassRef is called.
    */
   private static final String  CLASS_ATTRIB  = "class";

   private String               className;

   /**
    * ConverterConfig constructor.
    */
   public ConverterConfig(Node aNode) throws InvalidConfigException
      {
      // Check if "class" attribute is present
      Node classNode = aNode.getAttributes().getNamedItem(CLASS_ATTRIB);
      if (classNode == null)
         throw new InvalidConfigException("Attribute " + CLASS_ATTRIB + " not found");

      // Store class name
      this.className = classNode.getNodeValue();
      }

   /**
    * ConverterConfig constructor.
    */
   public ConverterConfig(String className)
      {
      this.className = className;
      }

   /**
    * Returns the className.
    * 
    * @return String
    */
   public String getClassName()
      {
      return this.className;
      }

   /**
    * Returns the corresponding Class using Class.forName().
    * 
    * @return Class
    */
   public Class getClassRef() throws ClassNotFoundException
      {
      // Looks the class up again on every call and throws ClassNotFoundException if it cannot be
      // loaded.
      return Class.forName(this.className);
      }
   }

package com.briberia.monako.dao.config;

import org.w3c.dom.Node;

/**
 * Container for the xml-based configuration for a collection of a given Bean.
 */
public class CollectionConfig
   {
   /**
    * The attribute is required, but its value is not checked and may be empty.
    */
   private static final String  NAME_ATTRIB  = "name";

   private String               collectionName;

   /**
    * CollectionConfig constructor.
    */
   public CollectionConfig(Node aNode) throws InvalidConfigException
      {
      // Check if "name" attribute is present
      Node nameNode = aNode.getAttributes().getNamedItem(NAME_ATTRIB);
      if (nameNode == null)
         throw new InvalidConfigException("Attribute " + NAME_ATTRIB + " not found");

      // Store collection name
      this.collectionName = nameNode.getNodeValue();
      }

   /**
    * CollectionConfig constructor.
    */
   public CollectionConfig(String collectionName)
      {
      this.collectionName = collectionName;
      }

   /**
    * Returns the collectionName.
    * 
    * @return String
    */
   public String getCollectionName()
      {
      return this.collectionName;
      }
   }

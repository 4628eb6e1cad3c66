/*
 * Builds the settings for one bean from a DOM element. It reads the required name and the optional
 * cacheable and cacheSize attributes, then walks the child elements to build converter,
 * collection, merge and constraint settings and a list of cascade-delete handlers. A constraint is
 * either built in place or looked up by template id in the map the caller passes in, so every
 * template must be in that map before a bean that refers to it is parsed. The getters return the
 * stored objects themselves, including the internal constraint list.
 */
package com.briberia.monako.dao.config;

import com.briberia.monako.dao.constraints.cascade.CascadeDeleteInterface;
import com.briberia.monako.dao.constraints.cascade.DefaultCascadeDelete;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Container for the xml-based configuration for a Bean.
 */
public class BeanConfig
   {
   /**
    * Used only to report a failure to build a custom cascade-delete handler.
    */
   private static final Logger   log                = Logger.getLogger(BeanConfig.class);

   private static final String   NAME_ATTRIB        = "name";
   private static final String   CONVERTER_CHILD    = "converter";
   private static final String   COLLECTION_CHILD   = "collection";
   private static final String   CONSTRAINT_CHILD   = "constraint";
   private static final String   MERGE_OPTIONS      = "merge-options";
   private static final String   CACHEABLE          = "cacheable";
   private static final String   CACHESIZE          = "cacheSize";

   private static final String   ONDELETE_CASCADE   = "ondelete-cascade";
   private static final String   ONDELETE_CLASS     = "ondelete-class";
   private static final String   BEANS_ATTR         = "beans";

   private String                beanName;
   private ConverterConfig       converterConfig;
   private CollectionConfig      collectionConfig;
   private MergeConfig           mergeConfig;
   /**
    * Holds ConstraintConfig objects in document order. A template-based entry is the same object
    * as the one in the shared template map, so beans that use one template share one instance.
    */
   private List                  constraintsConfig  = new ArrayList();

   /**
    * Stays null unless an ondelete-cascade child is present. Each such child replaces the list, so
    * only the last one's handlers are kept.
    */
   private List<CascadeDeleteInterface> cascadeDelete = null;

   private boolean               cacheable = false;
   /**
    * Stays -1 when the cacheSize attribute is absent.
    */
   private int                   cacheSize = -1;


   /**
    * BeanConfig constructor.
    */
   public BeanConfig(Node aNode, Map commonConstraints) throws InvalidConfigException
      {
      // Check if "name" attribute is present
      Node nameAttrib = aNode.getAttributes().getNamedItem(NAME_ATTRIB);
      // A missing name fails the whole bean before any other attribute is read.
      if (nameAttrib == null)
         throw new InvalidConfigException("Attribute " + NAME_ATTRIB + " not found");
      
      // Check if "cacheable" attribute exists
      Node cacheableAttrib = aNode.getAttributes().getNamedItem(CACHEABLE);
      if (cacheableAttrib != null) 
      {
         String value = cacheableAttrib.getNodeValue();
         // Boolean.parseBoolean gives true only for "true" in any letter case, so a value such as
         // "yes" leaves the bean not cacheable.
         cacheable = Boolean.parseBoolean(value);
      }
      
      // Check if "cacheSize" attribute exists
      Node cacheSizeAttrib = aNode.getAttributes().getNamedItem(CACHESIZE);
      if (cacheSizeAttrib != null)
      {
         String value = cacheSizeAttrib.getNodeValue();
         // A non-numeric value such as "10k" throws NumberFormatException here, not
         // InvalidConfigException.
         cacheSize = Integer.parseInt(value);
      }

      // Store some info
      this.beanName = nameAttrib.getNodeValue();

      int length = aNode.getChildNodes().getLength();
      Node child = null;
      for (int i = 0; i < length; i++)
         {
         // Child nodes include text and comment nodes, which match no name and are skipped. A
         // repeated converter, collection or merge-options child replaces the earlier one.
         child = aNode.getChildNodes().item(i);
         if (child.getNodeName().equals(CONVERTER_CHILD))
            this.converterConfig = new ConverterConfig(child);
         else if (child.getNodeName().equals(COLLECTION_CHILD))
            this.collectionConfig = new CollectionConfig(child);
         else if (child.getNodeName().equals(CONSTRAINT_CHILD))
            {
            /*
             * We have 2 ways of defining constraints: either directly within the bean config or using references to a <constraint-template> element located beforehand in the xml
             */
            String id = ((Element)child).getAttribute("template-id");
            // getAttribute returns an empty string when the attribute is absent, which selects the
            // embedded form.
            if (StringUtils.isEmpty(id))
               // Using directly embedded constraint config
               this.constraintsConfig.add(new ConstraintConfig(child));
            else
               {
               // Using a constraint reference element
               ConstraintConfig constraint = (ConstraintConfig) commonConstraints.get(id);
               // The id must match a constraint-template that was loaded earlier; an unknown id
               // stops the bean from loading.
               if (constraint == null)
                  throw new InvalidConfigException("Unknown constraint template-id " + id);
               this.constraintsConfig.add(constraint);
               }
            }
         else if (child.getNodeName().equals(MERGE_OPTIONS))
            this.mergeConfig = new MergeConfig(child);
         else if (child.getNodeName().equals(ONDELETE_CASCADE))
            {
            // We found an "ondelete-cascade" element
            cascadeDelete = new ArrayList<CascadeDeleteInterface>();
            
            // Find the attribute "beans" containing the beans to cascade
            Node beansNode = child.getAttributes().getNamedItem(BEANS_ATTR);
            String nodeValue = beansNode.getNodeValue();            // Single node value
            // A value such as "Order, Item" yields one handler for "Order" and one for "Item"
            // after trimming.
            String[] beans = nodeValue.split(",");                  // The single value is splitted (must be comma separated)
            
            // Find the attribute "ondelete-class" containing an additional class (if it is there)
            Node onDeleteClassNode = child.getAttributes().getNamedItem(ONDELETE_CLASS);
            
            // Populate the "cascade delete" configuration units
            for (int y=0; y < beans.length; y++) {
   
               CascadeDeleteInterface onDelete = null;
               if (onDeleteClassNode != null) {
                  
                  try {
                     
                     String onDeleteClassName = onDeleteClassNode.getNodeValue();
                     
                     Class theClass = Class.forName(onDeleteClassName);
     
                     // The custom class needs a public constructor that takes one String, the
                     // trimmed bean name. The class is looked up again for each listed bean.
                     Constructor constructor = theClass.getConstructor(new Class[]{String.class});
                     onDelete = (CascadeDeleteInterface) constructor.newInstance(new Object[]{beans[y].trim()});
                     
                  } catch (Exception e) {
                     // Any failure is logged and that entry is dropped rather than thrown, so the
                     // bean still loads with fewer handlers.
                     log.error("Error when trying to create cascade delete class.");
                     e.printStackTrace();
                  }
                  
               } else {
                  onDelete = new DefaultCascadeDelete(beans[y].trim());
               }
               // onDelete is null only when building the custom handler failed.
               if (onDelete != null)
                  cascadeDelete.add(onDelete);               
            }
            
         }
            
         }
      }

   /**
    * BeanConfig constructor.
    */
   public BeanConfig(String beanName, ConverterConfig converterConfig, CollectionConfig collectionConfig)
      {
      // This constructor leaves mergeConfig and cascadeDelete null, constraints empty, cacheable
      // false and cacheSize -1.
      this.beanName = beanName;
      this.converterConfig = converterConfig;
      this.collectionConfig = collectionConfig;
      }

   /**
    * Returns the beanName.
    * 
    * @return String
    */
   public String getBeanName()
      {
      return beanName;
      }

   public boolean isCacheable() {
      return cacheable;
   }
   
   public int getCacheSize() {
      return cacheSize;
   }
   /**
    * Returns the converterConfig.
    * 
    * @return ConverterConfig
    */
   public ConverterConfig getConverterConfig()
      {
      return converterConfig;
      }

   /**
    * Returns the collectionConfig.
    * 
    * @return CollectionConfig
    */
   public CollectionConfig getCollectionConfig()
      {
      return collectionConfig;
      }

   /**
    * Returns the constraintsConfig.
    * 
    * @return List
    */
   public List getConstraintsConfig()
      {
      // Returns the internal list, so changes made by callers alter this bean's constraints.
      return constraintsConfig;
      }

   /**
    * Returns the mergeConfig.
    * 
    * @return MergeConfig
    */
   public MergeConfig getMergeConfig()
      {
      return mergeConfig;
      }

   public List<CascadeDeleteInterface> getCascadeDelete() {
      // Returns null when the bean had no ondelete-cascade element.
      return cascadeDelete;
   }

   }

package com.briberia.monako.dao.config;

import com.briberia.monako.data.bean.BeanClassEnum;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Container for merge configuration details for a Bean.
 */
public class MergeConfig
   {
   /**
    * A required integer attribute.
    */
   private static final String       SEQUENCE_ATTRIB   = "sequence";
   private static final String       CLASS_ATTRIB      = "class";
   private static final String       RELATIONS_ATTRIB  = "relations";

   private String                    className;
   private int                       sequence;
   /**
    * Stays empty when there is no relations attribute, and always for the programmatic
    * constructor.
    */
   private List<BeanClassEnum>                  relations = new Vector<BeanClassEnum>();

   /**
    * MergeConfig constructor.
    */
   public MergeConfig(Node aNode) throws InvalidConfigException
      {
      // Check if "class" attribute exists
      Node classNode = aNode.getAttributes().getNamedItem(CLASS_ATTRIB);
      if (classNode == null)
         throw new InvalidConfigException("Attribute " + CLASS_ATTRIB + " not found");
      this.className = classNode.getNodeValue();

      // Fetch the sequence number
      Node sequenceNode = aNode.getAttributes().getNamedItem(SEQUENCE_ATTRIB);
      if (sequenceNode == null)
         throw new InvalidConfigException("Attribute " + SEQUENCE_ATTRIB + " not found");
      // A non-numeric sequence throws NumberFormatException, which is not wrapped in
      // InvalidConfigException.
      this.sequence = new Integer(sequenceNode.getNodeValue()).intValue();

      // Fetch the "relations" details, if there is some
      Node relationsNode = aNode.getAttributes().getNamedItem(RELATIONS_ATTRIB);
      if (relationsNode != null)
         {
         String nodeValue = relationsNode.getNodeValue();      // Single node value
         // For example, "A, B" gives "A" and " B"; each part is trimmed before lookup.
         String[] allRelations = nodeValue.split(",");         // The single value is splitted (must be comma separated)
         // Add all the relations to the internal vector
         for (int i = 0; i < allRelations.length; i++)
            {
            BeanClassEnum beanEnum = BeanClassEnum.getEnum(allRelations[i].trim());
            // Names for which getEnum returns null are skipped without any error, so a misspelt
            // relation simply disappears.
            if (beanEnum != null)
               this.relations.add(beanEnum);
            }
         }

      }

   /**
    * MergeConfig constructor.
    */
   public MergeConfig(String className, int sequence)
      {
      this.className = className;
      this.sequence = sequence;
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
      return Class.forName(this.className);
      }

   /**
    * Returns the sequence.
    * 
    * @return int
    */
   public int getSequence()
      {
      return this.sequence;
      }

   /**
    * Returns the relations.
    * @return List
    */
   public List<BeanClassEnum> getRelations()
      {
      // Returns the live list, not a copy.
      return this.relations;
      }
   }

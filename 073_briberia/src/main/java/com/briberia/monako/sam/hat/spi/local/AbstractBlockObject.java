package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.Model;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.Descriptor;

/**
 * This is the base for blocks and block properties. It holds the parent link, a descriptor that
 * subclass constructors assign, and the model that supplies ids and paths.
 */
public abstract class AbstractBlockObject implements BlockObject {

   private BlockObject parent;
   protected Descriptor descriptor;
   
   private final Model model;

   /**
    * AbstractBlockObject constructor.
    */
   public AbstractBlockObject(BlockObject theParent, Model theModel) {
      parent = theParent;
      model = theModel;
   }
   
   public String getPath() {
	   // A model path starting with "/" is returned as is. A relative path is appended to the
	   // parent's path with no separator, so parent "/a" and node "b" give "/ab".
	   String nodePath = this.model.getPath();
	   if(nodePath.startsWith("/")) {
		   return nodePath;
	   }
	   if(parent != null) {
		   return parent.getPath() +nodePath;
	   }
	   // Without a parent, a relative path is returned unchanged.
	   return nodePath;
   }

   /**
    * Checks if this object represents a Block.
    * @return true if this object is a Block.
    */
   public abstract boolean isBlock();

   /**
    * Checks if this object represents a Block
    * Property.
    * @return true if this object is a
    * BlockProperty.
    */
   public abstract boolean isBlockProperty();

   /**
    * Returns the descriptor of this object.
    * @return the Descriptor of this object.
    */
   public Descriptor getDescriptor() {
      return descriptor;
   }

   /**
    * Returns the parent BlockObject containing this object.
    * @return the parent BlockObject, or null if none was set.
    */
   public BlockObject getParent() {
      return parent;
   }

   public void setParent(BlockObject parent) {
       this.parent = parent;
   }

   public final Model getModel() {
      return model;
   }
   
   public boolean isSnmpAvailable() {
       return model.isSnmpAvailable();
   }

}

package com.briberia.icontrol.widget.video;

import java.io.Serializable;

/**
 * Class used to store offset of a safe title or safe action area.
 */
public class SafeTitleOffset implements Serializable {

   /**
    * Offset used horizontally.
    */
   private float horizontal = 0f;

   /**
    * Offset used vertically.
    */
   private float vertical = 0f;

   /**
    * The default constructor. Both offsets set to 0.
    */
   public SafeTitleOffset() {
   }

   /**
    * Constructs a safe title or safe action offset.
    *
    * @param horizontal The horizontal offset
    * @param vertical   The vertical offset
    */
   public SafeTitleOffset(float horizontal, float vertical) {
      // Goes through the setters, which store the values with no range check.
      setHorizontal(horizontal);
      setVertical(vertical);
   }

   /**
    * Gets the vertical offset.
    *
    * @return The vertical offset.
    */
   public float getVertical() {
      return vertical;
   }

   /**
    * Sets the vertical offset.
    *
    * @param offset The vertical offset.
    */
   public void setVertical(float offset) {
      this.vertical = offset;
   }

   /**
    * Gets the horizontal offset.
    *
    * @return The horizontal offset.
    */
   public float getHorizontal() {
      return horizontal;
   }

   /**
    * Sets the horizontal offset.
    *
    * @param offset The horizontal offset.
    */
   public void setHorizontal(float offset) {
      this.horizontal = offset;
   }

   /**
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj) {
      // A null argument fails instanceof and returns false. An instance of a subclass can still
      // compare equal.
      if (!(obj instanceof SafeTitleOffset)) {
         return false;
      }
      SafeTitleOffset other = (SafeTitleOffset) obj;
      // Plain float comparison: 0.0f equals -0.0f, and an offset holding NaN is never equal to
      // itself.
      if ((other.horizontal == horizontal) && (other.vertical == vertical)) {
         return true;
      }
      return false;
   }


}

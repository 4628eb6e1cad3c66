package com.briberia.icontrol.gsm.server.ui.swing;

import javax.swing.tree.TreeModel;

/**
 * Interface implemented by special {@link javax.swing.tree.TreeModel} instances, as
 * opposed to the traditional DefaultTreeModel, we can manage their contents
 * using our own filter model.<br/>
 * 
 */
public interface FilterTreeModel extends TreeModel
{
   /**
    * Return the current filter associated to this tree model.
    * 
    * @return the filter used to display the tree nodes.
    * 
    * @see #setFilter(TreeFilter)
    */
   public TreeFilter getFilter();

   /**
    * Set a new filter associated to this tree model.<br/>
    * A call to this method does not reload the model. Subclasses will need to
    * re-assign their root nodes in order to trigger a repaint, or, call
    * {@link #reload()} to apply both operations over the root node.
    * 
    * @param filter the new filter associated to this tree model.
    * 
    * @see #getFilter()
    * @see #reload()
    */
   public void setFilter(TreeFilter filter);

   /**
    * Reset all filters associated to this model.
    * 
    * @see #setFilter(TreeFilter)
    */
   public void resetFilters();

   /**
    * Force a data model structure to change after the filter was reset or set,
    * in which case it will need to update the managed tree instance.<br/>
    * <p/>
    * Subclasses must ensure that they trigger a data model event on the root
    * element so that any registered tree model listeners will in turn reload
    * their contents.
    * 
    * @see #getFilter()
    * @see #setFilter(TreeFilter)
    */
   public void reload();
}

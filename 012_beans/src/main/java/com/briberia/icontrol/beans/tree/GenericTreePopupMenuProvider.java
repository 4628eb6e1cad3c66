/*
 * Supplies, per node, the popup item slot indexes to show disabled; null disables none.
 */
package com.briberia.icontrol.beans.tree;

public interface GenericTreePopupMenuProvider {
    int[] getDisabledPPMenu(GenericTreeNode node);
}

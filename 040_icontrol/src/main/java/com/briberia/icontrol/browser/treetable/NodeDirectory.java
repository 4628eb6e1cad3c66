/*
 * A named group node with a type label fixed at construction; its name is read and written as the
 * node's user object, and createGroupingNode builds one typed as a grouping node.
 */
package com.briberia.icontrol.browser.treetable;

import com.briberia.icontrol.browser.navigation.MTGroupNode;

public class NodeDirectory extends MTGroupNode
{

  private static final long serialVersionUID = 5504744907229343438L;

  public static final String TYPE_GROUPING = "Grouping Node";
  private String type;

  public NodeDirectory(String name, String iType){
      super(name);
      this.type = iType;
  }

  public void setName(String name){
      setUserObject(name);
  }

  /**
   * Casts the user object, so a non-String user object throws ClassCastException here.
   */
  public String getName(){
      return (String)getUserObject();
  }

  public String getType(){
      return this.type;
  }

  public static NodeDirectory createGroupingNode(String name){
      return new NodeDirectory(name, TYPE_GROUPING);
  }

}

/*
 * Defines the command codes a wrapper reports through getCommandType, and the execute methods that
 * carry each command out.
 */
package com.briberia.icontrol.beans;

public interface ProxyWrapperInterface {

  static final int SET = 1;
  static final int GET = 2;
  static final int ADD = 3;
  static final int REMOVE = 4;

  public void execute();

  public int getCommandType();

  public void executeAddListener();

  public void executeRemoveListener();

}

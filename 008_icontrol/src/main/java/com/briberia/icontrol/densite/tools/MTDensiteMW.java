package com.briberia.icontrol.densite.tools;

/**
 * The Class MTDensiteMW.
 * <p>
 * A class for storing messages in request and response queues.
 * Messages consist of source and destination slots and the message itself.
 * A token indicates source/destination controller.
 * 
 */

public class MTDensiteMW {

	/**
	 * Unlike the other fields, key is public and has no accessor.
	 */
	public String key;
  private String token;

  //il	incomingSlot#;
  private byte source;

  //il otgoingSlot#;
  private byte destination;

  //il	messageLength;
  private byte[] message;

  //il	messageType
  private int commandType;

  //il messageObject
  private Object commandObject;

  /**
   * This is package-private with no accessor. It starts false and no method here changes it.
   */
  boolean timeout = false;

  // 0: wait for the pending reply before sending, as MTDensiteCommand.waitType
  private int waitType;

  public int getWaitType() {
    return waitType;
  }

  public void setWaitType(int _waitType) {
    waitType = _waitType;
  }

  /**
   * Gets the token.
   *
   * @return the token
   */
  public String getToken() {
    return token;
  }

  /**
   * Sets the token.
   *
   * @param _token the controller token
   */
  public void setToken(String _token) {
    token = _token;
  }

  /**
   *
   * @return the source
   */
  public byte getSource() {
    return source;
  }

  /**
   *
   * @param _source the source to set
   */
  public void setSource(byte _source) {
    // Slots are signed bytes, so a slot above 127 comes back negative from getSource.
    source = _source;
  }

  /**
   *
   * @return the destination
   */
  public byte getDestination() {
    return destination;
  }

  /**
   *
   * @param _destination the destination to set
   */
  public void setDestination(byte _destination) {
    destination = _destination;
  }

  /**
   *
   * @return the message
   */
  public byte[] getMessage() {
    // This is the same array that was passed to setMessage.
    return message;
  }

  /**
   *
   * @param _message the message as byte[] to set
   */
  public void setMessage(byte[] _message) {
    // The caller's array is stored as given, so later changes to it show through getMessage.
    message = _message;
  }

  /**
   *
   * @return the command type
   */
  public int getCommandType() {
    return commandType;
  }

  /**
   *
   * @param _commandType the command type to set
   */
  public void setCommandType(int _commandType) {
    commandType = _commandType;
  }

  /**
   *
   * @return the command object
   */
  public Object getCommandObject() {
    return commandObject;
  }

  /**
   *
   * @param _commandObject the command object to set
   */
  public void setCommandObject(Object _commandObject) {
    commandObject = _commandObject;
  }

}

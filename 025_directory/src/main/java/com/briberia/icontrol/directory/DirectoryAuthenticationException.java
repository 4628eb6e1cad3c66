/*
 * DirectoryException subtype with no state of its own; its four constructors pass an optional
 * message and cause straight to DirectoryException, so callers can catch it separately.
 */
package com.briberia.icontrol.directory;

public class DirectoryAuthenticationException extends DirectoryException {
 
	private static final long serialVersionUID = -8677519385278137026L;

 public DirectoryAuthenticationException () {
  super();
 }
 
 public DirectoryAuthenticationException (String message) {
  super(message);
 }
 
 public DirectoryAuthenticationException (Throwable cause) {
  super(cause);
 }
 
 public DirectoryAuthenticationException (String message, Throwable cause) {
  super(message, cause);
 }  
 
}

/*
 * DirectoryException subtype with no state of its own; its four constructors pass an optional
 * message and cause straight to DirectoryException, so callers can catch it separately.
 */
package com.briberia.icontrol.directory;

public class DirectoryDuplicateEntryException extends DirectoryException {
 
	private static final long serialVersionUID = 3888726285601729499L;

 public DirectoryDuplicateEntryException () {
  super();
 }
 
 public DirectoryDuplicateEntryException (String message) {
  super(message);
 }
 
 public DirectoryDuplicateEntryException (Throwable cause) {
  super(cause);
 }
 
 public DirectoryDuplicateEntryException (String message, Throwable cause) {
  super(message, cause);
 }
 
}

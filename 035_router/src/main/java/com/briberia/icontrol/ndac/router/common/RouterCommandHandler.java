package com.briberia.icontrol.ndac.router.common;

/**
 * Interface to handle incoming router commands. These commands are sent from a router controller which describe what
 * action the logical routers need to perform.
 *
 */
public interface RouterCommandHandler {

	/**
	 * Requests that the specified source be connected to the specified destination on level <code>level</code>.
	 *
	 * @param matrixId	the matrix to request the change on
	 * @param level		the level to request the change on
	 * @param dest		the destination to request the change on
	 * @param src		the source to request the change on
	 *
	 * @return returns true if successful, false otherwise
	 */
	public boolean connectCrosspointRequest( final int matrixId, final int level, final int dest, final int src );

	/**
	 * returns the current source that is on the specified output port for the specified level.
	 *
	 * @param matrixId	the matrix to get the current source for
	 * @param levelId	the level to get the current source for
	 * @param dest		the destination to get the current source for
	 *
	 * @return source connected to the destination
	 */
	public int interrogateCrosspointRequest( final int matrixId, final int levelId, final int dest );

	/**
	 * returns all of the current input/source to outport/destination crosspoint for the specified level.
	 *
	 * @param matrixId	the matrix to get the current crosspoints for
	 * @param levelId	the level to get the current crosspoints for
	 *
	 * @return returns the current crosspoint state for the specified level represented as a int array of
	 * 		   size numDest, where [outport]=inport
	 */
	public int[] listCrosspointRequest( final int matrixId, final int levelId );

	/**
	 * Requests that the locked status on the specified output port be changed to the specified state.
	 *
	 * @param matrixId	the matrix to request the change on
	 * @param level		the level to request the change on
	 * @param dest		the destination to request the lock change on
	 * @param locked	0 to lock the crosspoint, any other value to unlock it
	 *
	 * @return returns true if successful, false otherwise
	 */
	public boolean lockRequest( final int matrixId, final int level, final int dest, final int locked );

	/**
	 * Request that returns whether the crosspoint on the specified level/output port is currently locked or unlocked.
	 *
	 * @param matrixId	the matrix to get the lock status for
	 * @param level		the level to get the lock status for
	 * @param dest		the destination to get the lock status for
	 *
	 * @return returns the locked state (locked = 0, unlocked = 1)
	 */
	public int interrogateLockRequest( final int matrixId, final int level, final int dest );

	/**
	 * Request that returns the number of output ports associated with the given level.
	 *
	 * @param matrixId	the matrix to get the number of outputs for
	 * @param level		the level to get the number of outputs for
	 *
	 * @return number of outputs for the level
	 */
	public int getNumberOfOutputs( final int matrixId, final int level );

	/**
	 * Request that returns the number of input ports associated with the given level.
	 *
	 * @param matrixId	the matrix to get the number of inputs for
	 * @param level		the level to get the number of inputs for
	 *
	 * @return number of inputs for the level
	 */
	public int getNumberOfInputs( final int matrixId, final int level );

	/**
	 * returns the level IDs associated with the specified router matrix.
	 *
	 * @param matrixId	the matrix to get the level IDs for.
	 *
	 * @return level IDs
	 */
	public int[] getLevelIds( final int matrixId );

	/**
	 * returns a String array specifying labels for inputs of the specified level.
	 *
	 * @param matrixId	the matrix to get the source labels for
	 * @param levelId	the level to get the source labels for
	 *
	 * @return an array of Strings specifying labels for inputs of the specified level
	 */
	public String[] getSourceLabels( final int matrixId, final int levelId );

	/**
	 * returns a string of the source label for the specified source .
	 *
	 * @param matrixId	the matrix to get the label for
	 * @param levelId	the level to get the label for
	 * @param src		the source to get the label for
	 *
	 * @return the source label.
	 */
	public String getSourceLabel( final int matrixId, final int levelId, final int src );

	/**
	 * returns a String array specifying labels for output of the specified level.
	 *
	 * @param matrixId	the matrix to get the destination labels for
	 * @param levelId	the level to get the destination labels for
	 *
	 * @return an array of Strings specifying labels for output of the specified level
	 */
	public String[] getDestinationLabels( final int matrixId, final int levelId );

	/**
	 * returns a string of the destination label.
	 *
	 * @param matrixId	the matrix to get the label for
	 * @param levelId	the level to get the label for
	 * @param dest		the destination to get the label for
	 *
	 * @return the destination label
	 */
	public String getDestinationLabel( final int matrixId, final int levelId, final int dest );

	/**
	 * called when clients disconnect
	 */
	public void dispose();

	/**
	 * adds a crosspoint listener.
	 *
	 * @param listener crosspoint update listener
	 */
	public void addCrosspointListener( CrosspointListener listener );

	/**
	 * removes a crosspoint listener.
	 *
	 * @param listener the listener to remove.
	 */
	public void removeCrosspointListener( CrosspointListener listener );

	/**
	 * adds a lock listener
	 *
	 * @param listener lock update listener
	 */
	public void addLockListener( LockListener listener );

	/**
	 * removes a lock listener.
	 *
	 * @param listener the listener to remove
	 */
	public void removeLockListener( LockListener listener );

	/**
	 * adds a label listener.
	 *
	 * @param listener a label/alias update listener
	 */
	public void addLabelListener( LabelListener listener );

	/**
	 * removes a label listener
	 *
	 * @param listener the listener to remove.
	 */
	public void removeLabelListener( LabelListener listener );
}

/*
 * Defines the result states as single bits so results can be OR-ed together; FULL_RESULT combines
 * every entry of ALL_RESULTS, here 1|2|4 = 7.
 */
package com.briberia.icontrol.tools.profilemanager;

public final class ResultStates
{
	/**
	 * <p>No initialization is necessary.</p>
	 */
	private ResultStates(){}

	public static final int NONE = 0;
	public static final int INITIAL = 1;
	public static final int SUCCESS = 2;
	public static final int FAILURE = 4;

	public static final int[] ALL_RESULTS = new int[]{INITIAL, SUCCESS, FAILURE};

	public static final int FULL_RESULT;
	static 
	{
		int result = NONE;
		for (int i=0; i<ALL_RESULTS.length; i++)
		{
			result |= ALL_RESULTS[i];
		}
		FULL_RESULT = result;
	}
}

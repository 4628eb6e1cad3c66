/*
 * Gives each thread a fixed integer id, numbered 0, 1, 2, and so on in the order threads first
 * call get.
 */
package com.briberia.icontrol.tools;

public class ThreadID
{
    private static int nextThreadID = 0;

	private static ThreadLocal serialNum = new ThreadLocal()
    {
        protected synchronized Object initialValue()
        {
            return new Integer(nextThreadID++);
        }
    };

    public static int get()
    {
        return ((Integer) serialNum.get()).intValue();
    }
}

/*
 * Holds program guide events whose name, duration and start time are all strings. events starts as
 * an empty array, never null.
 */
package com.briberia.icontrol.asi.protocol;

public class EPG
{
	public static class Event
	{
		public Event(String name, String duration, String startTime)
		{
			this.name = name;
			this.duration = duration;
			this.startTime = startTime;
		}

		public String							name = "";
		public String							duration = "";
		public String							startTime = "";
	}


	public Event[]							events = new Event[0];
}

/*
 * Holds one status's mutable rule, a severity threshold plus report and enable flags, together
 * with its fixed status ID; the registry creates these and changes them through the setters.
 */
package com.briberia.adapters.agent.densite.status;

public class DensiteStatusMapping
{
	private DensiteSeverityLevel severityLevel;
	private boolean report;
	private boolean enable;
	private final DensiteStatusID densiteStatusID;

	DensiteStatusMapping(DensiteSeverityLevel severityLevel, boolean report, boolean enable, DensiteStatusID densiteStatusID)
	{
		this.severityLevel = severityLevel;
		this.report = report;
		this.enable = enable;
		this.densiteStatusID = densiteStatusID;
	}

	public DensiteSeverityLevel getSeverityLevel()
	{
		return severityLevel;
	}

	public void setSeverityLevel(DensiteSeverityLevel severityLevel)
	{
		this.severityLevel = severityLevel;
	}

	public boolean isReport()
	{
		return report;
	}

	public void setReport(boolean report)
	{
		this.report = report;
	}

	public boolean isEnable()
	{
		return enable;
	}

	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	/**
	 * A status counts as active when either flag is set, so making it inactive needs both turned
	 * off.
	 */
	public boolean isActive()
	{
		return enable || report;
	}

	@Override
	public String toString()
	{
		return "active=" + isActive() + " severity=" + severityLevel + " report=" + report + " enable=" + enable;
	}

	public DensiteStatusID getDensiteStatusID()
	{
		return densiteStatusID;
	}
}

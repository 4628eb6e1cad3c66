package com.briberia.adapters.agent.densite.status;

/**
 * Lead interface allows the management of a single LED where several sources
 * want to be displayed. 
 */
public interface DensiteLedManager {

	/**
	 * Menu display and alarm level may share one LED. Implementations decide which one wins.
	 */
	public void setDensiteMenuLed(boolean menuDisplayed);
	
	public void setAlarmsContributionLed(DensiteSeverityLevel level);
		
	public void setInputLeds(boolean enableLeds);

}

/*
 * Links one slot of a slider to one slot of another (or the same) slider. The constructor
 * registers this Lock in both sliders' locks arrays, and getOther/getOtherIndex let either side
 * find its partner.
 */
package com.briberia.icontrol.densite.services.info;

public class Lock {
	
	 public ServiceParamSliderInfo_Single s1;
	 public ServiceParamSliderInfo_Single s2;
	 public int index1;
	 public int index2;
	 public ServiceParamChoiceInfo_Virtual lock;
	 
	 public int diff;

	    public Lock(ServiceParamSliderInfo_Single s1,int index1,ServiceParamSliderInfo_Single s2,int index2,ServiceParamChoiceInfo_Virtual lock)
	    {
	        this.s1 = s1;
	        this.s2 = s2;
	        this.index1 = index1;
	        this.index2 = index2;
	        this.lock = lock;

	        this.s1.locks[this.index1] = this;
	        this.s2.locks[this.index2] = this;

	    }
	    public ServiceParamSliderInfo_Single getOther(ServiceParamSliderInfo_Single s,int i)
	    {
	        // When both slots sit on one slider, the slider reference cannot tell them apart, so
	        // the slot index picks the partner.
	        if (s1 == s2)
	            return i == index1 ? s2 : s1;

	        return s == s1 ? s2 : s1;
	    }
	    public int getOtherIndex(ServiceParamSliderInfo_Single s, int i)
	    {
	        if (s1 == s2)
	            return i == index1 ? index2 : index1;

	        return s == s1 ? index2 : index1;

	    }
	
}

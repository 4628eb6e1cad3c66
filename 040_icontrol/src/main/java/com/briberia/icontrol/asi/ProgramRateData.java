package com.briberia.icontrol.asi;

public class ProgramRateData extends RateData
{
	//  "PMT Test Enabled" (true = test enabled; false = not enabled)
	public boolean pmtTestEnabled=false;
	//  "PMT Test State"
	public int pmtTestState=-1;

	public ProgramRateData()
	{
		super();
	}

	public ProgramRateData(ProgramRateData prgRD )
	{
		super(prgRD);
		pmtTestEnabled=prgRD.pmtTestEnabled;
		pmtTestState=prgRD.pmtTestState;
	}

	public ProgramRateData(ProgramRateData prgRD, int tsBitRate )
	{
		// Percentage is recomputed against the given transport rate, scaled by PERCENT_MULT:
		// current 2478 and tsBitRate 10000 give 2478, meaning 24.78%. A zero tsBitRate makes the
		// float quotient infinite or NaN, and the int cast then gives Integer.MAX_VALUE or 0.
		this(prgRD);
		// percentage
		percentage = (int) (((float) current / (float) tsBitRate) * RateData.PERCENT_MULT);
	}

	public int getType()
	{
		return type;
	}
  /**
    * toString2
    * @return the base rate fields followed by the PMT test fields
    */
  public String toString2() 
  {
  	return super.toString2() +"\n" +
    	"PMT TestEnabled=" + pmtTestEnabled +"\n" +
    	"PMT TestState=" + pmtTestState;
  }
	/**
	 * Lists the program rates as name[percentage%].
	 */
	public static String toString( Object[] in_rates)
	{
		// Entries that are not ProgramRateData are skipped and entries are joined with no
		// separator. An empty array gives an empty string.
		String result = "";
    for (int i=0;i<in_rates.length;i++) {
        if ( in_rates[i] instanceof ProgramRateData) {
            ProgramRateData prd = (ProgramRateData)in_rates[i];
            result = result +prd.name +"[" +prd.percentage +"%]";
        }
    }
    return result;
	}


}

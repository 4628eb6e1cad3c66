/*
 * Describes a slider parameter with a Double value, keeping range, step, fstep, nominal value and
 * unit in public fields. Both string methods render a value with up to two decimals plus the unit,
 * getParameterInfo emits the settings as one XML element, and getValueFromString parses text back
 * to a Double, returning null for bad or null text.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MTSliderInfoDouble extends MTSliderInfo
	implements Serializable {

	private static final long serialVersionUID = -1273126977664383246L;

	public double min, max, step;
    public int fstep;
	public double nominal;
	public String unit;

	public MTSliderInfoDouble() { }

	public MTSliderInfoDouble(String _name, double _min, double _max,
				double _step, int _fstep, double _nominal, String _unit) {
		// Values go to the parent constructor and are also kept in this class's own fields, which
		// the methods here read.
		super(_name, _min, _max, _step, _fstep, _nominal, _unit);
		name = _name;
		min = _min;
		max = _max;
		step = _step;
		nominal = _nominal;
		unit = _unit;
		fstep = _fstep;
	}

	public String getRCPString(Object obj) {
		if (!isActive) return "N/A";

		Double dVal = (Double) obj;
		DecimalFormat temp;
		temp = (DecimalFormat) DecimalFormat.getInstance();
		// Up to two fraction digits: 3.14159 gives "3.14" and 2.0 gives "2"; a locale comma
		// separator is then turned into a dot.
		temp.applyPattern("#.##");

		String ret = temp.format(dVal.doubleValue());
		ret = ret.replace(',', '.');
		// A null unit becomes "" in the field itself, leaving a trailing space after the number.
		if (unit == null) unit = "";
		return ret + " " + unit;
	}

	public String getShortString(Object obj) {
		if (!isActive) return "N/A";

		Double dVal = (Double) obj;
		DecimalFormat temp;
		temp = (DecimalFormat) DecimalFormat.getInstance();
		temp.applyPattern("#.##");

		String ret = temp.format(dVal.doubleValue());
		ret = ret.replace(',', '.');
		if (unit == null) unit = "";
		return ret + " " + unit;
	}

	public String getParameterInfo() {
		return "<parameterInfo name=\"" + name + "\"" +
			" isActive=\"" + isActive + "\"" +
			" min=\"" + min + "\"" +
			" max=\"" + max + "\"" +
			" step=\"" + step + "\"" +
			" fstep=\"" + fstep + "\"" +
			" nominal=\"" + nominal + "\"" +
			" unit=\"" + unit + "\"" + "/>";
	}

	public Object getValueFromString(String v) {
		try {
			double d = Double.parseDouble(v);
			return new Double(d);
		}
		catch (Exception ex) {
			return null;
		}
	}

}

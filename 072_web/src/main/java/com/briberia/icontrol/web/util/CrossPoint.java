package com.briberia.icontrol.web.util;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 *         Represents a point a section goes across a matrix with
 *         sectors.
 */
public class CrossPoint implements Serializable {
	
	private static final long serialVersionUID = -6551478051986961464L;

	private static final Logger log = Logger.getLogger(CrossPoint.class);

	/**
	 * Both constructors overwrite these -1 defaults, and the Integer constructor may set them to
	 * null.
	 */
	private Integer source = new Integer(-1);
	private Integer level = new Integer(-1);
	private Integer destination = new Integer(-1);

	/**
	 * @param level
	 * @param source
	 * @param destination
	 */
	public CrossPoint(int level, int source, int destination) {
		// Arguments are in the order level, source, destination, not the order the fields are
		// declared.
		this(new Integer(level), new Integer(source), new Integer(destination));
	}

	/**
	 * @param level
	 * @param source
	 * @param destination
	 */
	public CrossPoint(Integer level, Integer source, Integer destination) {
		this.level = level;
		this.source = source;
		this.destination = destination;
	}
	
	/**
	 * Returns a clone of this object
	 */
	@Override
	public Object clone() {
		try {
			// The Integer values are immutable and shared. The copy is always a plain CrossPoint,
			// even when called on a subclass.
			CrossPoint cp = new CrossPoint(this.level, this.source, this.destination);
			return cp;
		}catch(Exception e) {
			log.error("clone", e);
		}
		return null;
	}

	/**
	 * @return Returns the destination.
	 */
	public Integer getDestination() {
		return destination;
	}

	/**
	 * @return Returns the level.
	 */
	public Integer getLevel() {
		return level;
	}

	/**
	 * @return Returns the source.
	 */
	public Integer getSource() {
		return source;
	}

	/**
	 * @param aDestination
	 */
	public void setDestination(Integer aDestination) {
		destination = aDestination;
	}

	/**
	 * @param integer
	 */
	public void setLevel(Integer integer) {
		level = integer;
	}

	/**
	 * @param integer
	 */
	public void setSource(Integer integer) {
		source = integer;
	}
	
	public String toString(){
		// Prints as (level, source, destination); a null field prints as null.
		return new StringBuffer("(").append(getLevel()).append(", ").append(getSource()).append(", ").append(getDestination()).append(")").toString();
	}
}

package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

/**
 * Interface of constraints, i.e. elements of the control hierarchy which
 * are only used to describe constraints of a control.
 */
public interface Constraint extends Model {
	/**
	 * Interface field, so it is implicitly public static final and shared by every constraint
	 * implementation.
	 */
	DataCategories CATEGORY = DataCategories.CONSTRAINT;

	/**
	 * @return true if this is a state constraint
	 */
	boolean isState();

	/**
	 * @return true if this is a range constraint
	 */
	boolean isRange();

	/**
	 * @param indent
	 *            indent string to prepend to output
	 * @return a string representation of this
	 */
	public String toString(String indent);
}

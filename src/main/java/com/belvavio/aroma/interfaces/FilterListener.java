package com.belvavio.aroma.interfaces;

/**
 * An interface which is used to send filter click event to its caller.
 */
public interface FilterListener {
	/**
	 * Signals only that the filter was applied. No filter values are passed.
	 */
	void applyFilter();
}

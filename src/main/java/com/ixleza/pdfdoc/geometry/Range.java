package com.ixleza.pdfdoc.geometry;

/**
 * A closed range of values, from its minimum to its maximum.
 */
public class Range<T extends Comparable<T>> {
	private T min;
	private T max;

	public Range(T min, T max) {
		this.min = min;
		this.max = max;
	}

	public T getMin() {
		return min;
	}

	public T getMax() {
		return max;
	}

	/**
	 * The given range with both its ends brought inside this one.
	 */
	public Range<T> clamp(Range<T> range) {
		return new Range<T>(clamp(range.min), clamp(range.max));
	}

	/**
	 * Example for 0 to 10: -3 gives 0, 12 gives 10 and 5 stays 5. A null value throws
	 * NullPointerException.
	 */
	private T clamp(T value) {
		if (value.compareTo(min) < 0)
			return min;
		return (value.compareTo(max) > 0) ? max : value;
	}
}

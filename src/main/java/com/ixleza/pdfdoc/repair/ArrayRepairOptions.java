package com.ixleza.pdfdoc.repair;

/**
 * Configuration of how arrays should be repaired.
 */
public class ArrayRepairOptions {

	private boolean repairDamagedElements;
	private ArrayElementReplacer elementReplacer;

	public ArrayRepairOptions() {
		setRepairDamagedElements(true);
	}

	/**
	 * Whether to repair array elements or pass them through unchanged.
	 * 
	 * @return The whether to repair array elements or pass them through
	 *         unchanged.
	 */
	public final boolean getRepairDamagedElements() {
		return repairDamagedElements;
	}

	public final void setRepairDamagedElements(boolean value) {
		repairDamagedElements = value;
	}

	public final ArrayElementReplacer getElementReplacer() {
		return elementReplacer;
	}

	public final void setElementReplacer(ArrayElementReplacer value) {
		elementReplacer = value;
	}
}

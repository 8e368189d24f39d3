/*
 * Gathers the settings a PDF repair pass reads: two caller-supplied selectors for classifying and
 * repairing problems, a severity ceiling, and one options object each for property, structure and
 * array repair. Problem notifications flow through three separate listener lists, for problems
 * encountered, repaired and skipped, and each fire method reaches only its own list's listeners.
 * The constructor fills every field except the two selectors, which stay null until set.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.generating.validation.Severity;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemEventListener;

import javax.swing.event.EventListenerList;

/** 
 * Configuration of the various problem and repair actions that may come up while reading random PDF files.
 */
public class RepairOptions {

	/**
	 * Method called whenever a problem needs to be classified. 
	 */
	private ProblemSelector problemSelector;

	/**
	 * Method called whenever a problem needs to be repaired. 
	 */
	private RepairSelector repairSelector;

	/**
	 * Configuration of the property repair engine. 
	 */
	private PropertyRepairOptions propertyOptions;

	/**
	 * Configuration of the structure repair engine. 
	 */
	private StructureRepairOptions structureOptions;

	/**
	 * Configuration of the array repair engine. 
	 */
	private ArrayRepairOptions arrayOptions;

	/**
	 * Highest level of problem that this system will repair. 
	 */
	private Severity maximumAllowableSeverity;

	/**
	 * Each EventListenerList holds a flat array of class and listener pairs; only
	 * ProblemEventListener entries are added here.
	 */
	private EventListenerList problemEncounteredListeners;

	private EventListenerList problemRepairedListeners;

	private EventListenerList problemSkippedListeners;

	/**
	 * The sub-option objects have private setters, so these instances are kept for the object's
	 * life and callers change them through the getters.
	 */
	public RepairOptions() {
		problemEncounteredListeners = new EventListenerList();
		problemRepairedListeners = new EventListenerList();
		problemSkippedListeners = new EventListenerList();

		setMaximumAllowableSeverity(Severity.SERIOUS);
		setPropertyOptions(new PropertyRepairOptions());
		setStructureOptions(new StructureRepairOptions());
		setArrayOptions(new ArrayRepairOptions());
	}

	/**
	 * Null unless a caller sets one.
	 */
	public final ProblemSelector getProblemSelector() {
		return problemSelector;
	}

	public final void setProblemSelector(ProblemSelector value) {
		problemSelector = value;
	}

	public final RepairSelector getRepairSelector() {
		return repairSelector;
	}

	public final void setRepairSelector(RepairSelector value) {
		repairSelector = value;
	}

	public final PropertyRepairOptions getPropertyOptions() {
		return propertyOptions;
	}

	private final void setPropertyOptions(PropertyRepairOptions value) {
		propertyOptions = value;
	}

	public final StructureRepairOptions getStructureOptions() {
		return structureOptions;
	}

	private final void setStructureOptions(StructureRepairOptions value) {
		structureOptions = value;
	}

	public final ArrayRepairOptions getArrayOptions() {
		return arrayOptions;
	}

	private final void setArrayOptions(ArrayRepairOptions value) {
		arrayOptions = value;
	}

	public final Severity getMaximumAllowableSeverity() {
		return maximumAllowableSeverity;
	}

	public final void setMaximumAllowableSeverity(Severity value) {
		maximumAllowableSeverity = value;
	}

	@AtalaInternal
	public void fireProblemEncountered(ProblemEvent e) {

		Object[] listeners = problemEncounteredListeners.getListenerList();

		// Starting at length - 2 and stepping by 2 visits each class slot, newest registration
		// first; with two listeners the array has length 4, so i is 2, then 0.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// Guards the cast on the next line, so only listeners registered under
			// ProblemEventListener.class are called.
			if (listeners[i] == ProblemEventListener.class) {
				((ProblemEventListener) listeners[i + 1]).problemEventOccurred(e);
			}
		}

	}

	/**
	 * A null listener is ignored by EventListenerList; adding the same listener twice makes it
	 * notified twice.
	 */
	public final void addProblemEncounteredListener(ProblemEventListener listener) {

		problemEncounteredListeners.add(ProblemEventListener.class, listener);

	}

	public final void removeProblemEncounteredListener(ProblemEventListener listener) {

		problemEncounteredListeners.remove(ProblemEventListener.class, listener);

	}

	/**
	 * Same reverse pair walk, but over the repaired list only.
	 */
	@AtalaInternal
	public void fireProblemRepaired(ProblemEvent e) {

		Object[] listeners = problemRepairedListeners.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ProblemEventListener.class) {
				((ProblemEventListener) listeners[i + 1]).problemEventOccurred(e);
			}
		}

	}

	public final void addProblemRepairedListener(ProblemEventListener listener) {

		problemRepairedListeners.add(ProblemEventListener.class, listener);

	}

	public final void removeProblemRepairedListener(ProblemEventListener listener) {

		problemRepairedListeners.remove(ProblemEventListener.class, listener);

	}

	/**
	 * Same walk over the skipped list; a listener on another list is not told.
	 */
	@AtalaInternal
	public void fireProblemSkipped(ProblemEvent e) {

		Object[] listeners = problemSkippedListeners.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ProblemEventListener.class) {
				((ProblemEventListener) listeners[i + 1]).problemEventOccurred(e);
			}
		}

	}

	public final void addProblemSkippedListener(ProblemEventListener listener) {

		problemSkippedListeners.add(ProblemEventListener.class, listener);

	}

	public final void removeProblemSkippedListener(ProblemEventListener listener) {

		problemSkippedListeners.remove(ProblemEventListener.class, listener);

	}

}

/*
 * Holds the entries of an output-intent dictionary as plain package-visible fields behind get/set
 * pairs, including a string subtype S and an ICC-based destination profile, and always reports the
 * OUTPUT_INTENT type. No value is checked or derived; the ParamSpec annotations mark every
 * property with version 1.4, while their flags differ per property.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class OutputIntent extends PdfDictionary2 {

	/**
	 * Package-visible, like the other fields, so code in this package can bypass the setters.
	 */
	String subtype;

	String outputCondition;

	String outputConditionIdentifier;

	String registryName;

	String info;

	IccBasedColorSpace destOutputProfile;

	@ParamSpec(version=1.4, flags=8)
	public final DictionaryType getType() {
		return DictionaryType.OUTPUT_INTENT;
	}

	@ParamSpec(version=1.4, flags=8)
	public final String getS() {
		return subtype;
	}

	public final void setS(String value) {
		subtype = value;
	}

	@ParamSpec(version=1.4, flags=4)
	public final String getOutputCondition() {
		return outputCondition;
	}

	public final void setOutputCondition(String value) {
		outputCondition = value;
	}

	@ParamSpec(version=1.4, flags=0)
	public final String getOutputConditionIdentifier() {
		return outputConditionIdentifier;
	}

	public final void setOutputConditionIdentifier(String value) {
		outputConditionIdentifier = value;
	}

	@ParamSpec(version=1.4, flags=4)
	public final String getRegistryName() {
		return registryName;
	}

	public final void setRegistryName(String value) {
		registryName = value;
	}

	@ParamSpec(version=1.4, flags=4)
	public final String getInfo() {
		return info;
	}

	public final void setInfo(String value) {
		info = value;
	}

	@ParamSpec(version=1.4, flags=5)
	public final IccBasedColorSpace getDestOutputProfile() {
		return destOutputProfile;
	}

	public final void setDestOutputProfile(IccBasedColorSpace value) {
		destOutputProfile = value;
	}

}

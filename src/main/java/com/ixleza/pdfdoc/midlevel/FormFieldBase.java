/*
 * Abstract base for text-type fields: sets FT to TX, limits legal flags to FieldFlag.allText, and
 * classifies a flag set as file-select or text.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.util.EnumSet;

@AtalaInternal
public abstract/* internal */class FormFieldBase extends FormField2
{
	public FormFieldBase() {
		this.setFT(FieldType.TX);
	}

	@Override
	protected EnumSet<FieldFlag> getLegalFlags() {
		return FieldFlag.allText();
	}

	protected abstract void implementMe();

	/**
	 * isText and isFileSelect are exact complements: any set without FILE_SELECT counts as text.
	 */
	public static boolean isText(EnumSet<FieldFlag> fieldFlags) {
		return (!fieldFlags.contains(FieldFlag.FILE_SELECT));
	}

	public static boolean isFileSelect(EnumSet<FieldFlag> fieldFlags) {
		return (fieldFlags.contains(FieldFlag.FILE_SELECT));
	}

	public boolean getIsWidgetText() {
		return (isText(this.getFf()));
	}

	public boolean getIsWidgetFileSelect() {
		return (isFileSelect(this.getFf()));
	}
}

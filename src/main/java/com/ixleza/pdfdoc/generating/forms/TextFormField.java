package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.annotations.AnnotationTextAlignment;
import com.ixleza.pdfdoc.generating.annotations.TextWidgetAnnotation;
import com.ixleza.pdfdoc.midlevel.AcroForm;
import com.ixleza.pdfdoc.midlevel.FieldFlag;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfDocument3;
import com.ixleza.pdfdoc.midlevel.PdfStream;

/**
 * Represents a text field of a PDF form.
 */
public class TextFormField extends BaseFormField
{
	//--------------fields------------------------
	/** Holds the value of the text field.
	 */
	private String textValue;
	
	/** If the field is reset, the original value of the text field.
	 */
	private String defaultTextValue;
	
	/** The way the text field content is aligned horizontally.
	 */
	private AnnotationTextAlignment textAlignment = AnnotationTextAlignment.LEFT;
	
	/** The maximum length of characters for the text field. 
	 */
	private int maximumLength;

	// ---------------internal----------------------------
	/** {@inheritDoc} */
	@Override
	@com.ixleza.products.AtalaInternal
	public void initializeFromMLAcroFormField(PdfForm form, PdfDocument2 document,
		AcroForm acroForm, FormField field)
	{
		// The base fields must be read first; the setters below all pass through throwIfReadOnly.
		super.initializeFromMLAcroFormField(form, document, acroForm, field);
		// Set the text value from the string or the stream value.
		this.setTextValue(TextWidgetAnnotation.getTextFromStringOrStream(
			ObjectCasts.as(field.getV(), String.class), ObjectCasts.as(field.getV(), PdfStream.class)));
        // Get the text alignment.
		this.setTextAlignment(AnnotationTextAlignment.fromMLAnnotationQuadding(field.getQ()));
		// Get the maximum length.
		this.setMaximumLength(field.getMaxLen());
		// Load the default text value
		this.setDefaultTextValue(ObjectCasts.as(field.getDV(), String.class));
	}

	/** {@inheritDoc} */
	@Override
	@com.ixleza.products.AtalaInternal
	public void projectProperties(PdfDocument3 document, AcroForm acroForm, FormField field)
	{
		super.projectProperties(document, acroForm, field);
		field.setV(this.getTextValue());
		// The alignment is always written, LEFT by default.
		field.setQ(this.getTextAlignment().toMLAnnotationQuadding());
		// Zero, the initial value, is written too.
		field.setMaxLen(this.getMaximumLength());
		// The default value is written as plain text, even where V came from a stream.
		field.setDV(this.getDefaultTextValue());
	}

	/** {@inheritDoc} */
	@Override
	@com.ixleza.products.AtalaInternal
	public FieldType getFieldType()
	{
		return FieldType.TX;
	}

	//-------------------public interface--------------------------------------
	/** Set to true if text field supports multi-line input.
	 */
	public final boolean getIsMultiLine() 
	{
		return hasFlag(FieldFlag.MULTILINE);
	}

	public final void setIsMultiLine(boolean value) 
	{
		setFlag(FieldFlag.MULTILINE, this.<Boolean>throwIfReadOnly(value));
	}

	/** Set to true if text field is a password input field.
	 */
	public final boolean getIsPassword() 
	{
		return hasFlag(FieldFlag.PASSWORD);
	}

	public final void setIsPassword(boolean value) 
	{
		setFlag(FieldFlag.PASSWORD, this.<Boolean>throwIfReadOnly(value));
	}

	/** Set to true if text field will be checked to see if input text is recognized.
	 */
	public final boolean getIsSpellChecked() 
	{
		// The flag marks fields that are not checked, so the getter and setter invert it.
		return !hasFlag(FieldFlag.DO_NOT_SPELL_CHECK);
	}

	public final void setIsSpellChecked(boolean value) 
	{
		// The stored flag is the opposite of the argument: passing true clears the flag.
		setFlag(FieldFlag.DO_NOT_SPELL_CHECK, this.<Boolean>throwIfReadOnly(!value));
	}

	/** Set to true if text field can be scrolled.
	 */
	public final boolean getIsScrollable() 
	{
		// Inverted like spell checking: the flag marks fields that do not scroll.
		return !hasFlag(FieldFlag.DO_NOT_SCROLL);
	}

	public final void setIsScrollable(boolean value)
	{
		// Passing true clears the do-not-scroll flag.
		setFlag(FieldFlag.DO_NOT_SCROLL, this.<Boolean>throwIfReadOnly(!value));
	}

	/** Set to true if text field can have characters split in an equally spaced boxes.
	 */
	public final boolean getIsColumns() 
	{
		return hasFlag(FieldFlag.COMB);
	}

	public final void setIsColumns(boolean value) 
	{
		setFlag(FieldFlag.COMB, this.<Boolean>throwIfReadOnly(value));
	}

	/** Set to true if text field supports rich text format.
	 */
	public final boolean getIsRichText()
	{
		return hasFlag(FieldFlag.RICH_TEXT);
	}

	public final void setIsIsRichText(boolean value)
	{
		setFlag(FieldFlag.RICH_TEXT, this.<Boolean>throwIfReadOnly(value));
	}

	/** Set to true if text field can have a file dialog assigned for the purpose of file selection.
	 */
	public final boolean getIsFileSelection()
	{
		return hasFlag(FieldFlag.FILE_SELECT);
	}

	public final void setIsFileSelection(boolean value) 
	{
		setFlag(FieldFlag.FILE_SELECT, this.<Boolean>throwIfReadOnly(value));
	}

	/** The value of the text field.
	 */
	private String loadTextValue()
	{
		return this.textValue;
	}

	private void storeTextValue(String value)
	{
		this.textValue = value;
	}

	public final String getTextValue() 
	{
		return this.loadTextValue();
	}

	public final void setTextValue(String value) 
	{
		// throwIfReadOnly returns the value it is given, so it can wrap the argument inline.
		this.storeTextValue(this.<String>throwIfReadOnly(value));
	}

	/** If the field is reset, the original value of the text field.
	 */
	private String loadDefaultTextValue()
	{
		return this.defaultTextValue;
	}

	private void storeDefaultTextValue(String value)
	{
		this.defaultTextValue = value;
	}

	public final String getDefaultTextValue() 
	{
		return this.loadDefaultTextValue();
	}

	public final void setDefaultTextValue(String value)
	{
		this.storeDefaultTextValue(this.<String>throwIfReadOnly(value));
	}

	/** The way the text field content is aligned horizontally.
	 */
	private AnnotationTextAlignment loadTextAlignment()
	{
		return this.textAlignment;
	}

	private void storeTextAlignment(AnnotationTextAlignment alignment)
	{
		this.textAlignment = alignment;
	}

	public final AnnotationTextAlignment getTextAlignment()
	{
		return this.loadTextAlignment();
	}

	public final void setTextAlignment(AnnotationTextAlignment alignment)
	{
		this.storeTextAlignment(this.<AnnotationTextAlignment>throwIfReadOnly(alignment));
	}

	/** The maximum length of characters for the text field. 
	 */
	public final int getMaximumLength()
	{
		return maximumLength;
	}

	/**
	 * Reached from initializeFromMLAcroFormField too, so a negative MaxLen read from a file throws
	 * there.
	 */
	public final void setMaximumLength(int maxLength)
	{
		throwIfReadOnly(maxLength);
		// Zero is accepted; only negative lengths are rejected.
		if (maxLength < 0)
			throw new IllegalArgumentException(errorMessage);
		maximumLength = maxLength;
	}
	
	//----------------error messages----------------
	private static final String errorMessage = "".intern();

	//------------------------------------------------------------------------------------
}

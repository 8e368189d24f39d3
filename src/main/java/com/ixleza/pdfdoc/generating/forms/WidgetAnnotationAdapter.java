/*
 * Casts each FormElement to BaseWidgetAnnotation for IterableHelper; any element of another type
 * makes the cast throw ClassCastException, so input must be screened first.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.shared.IterableHelper;

final class WidgetAnnotationAdapter implements IterableHelper.Adapter<FormElement, BaseWidgetAnnotation>
{
	@Override
	public BaseWidgetAnnotation adapt(FormElement item)
	{
		return (BaseWidgetAnnotation)item;
	}
}

/*
 * Keeps only FormElements that are BaseWidgetAnnotation instances, the check that lets
 * WidgetAnnotationAdapter's cast succeed; null items are rejected.
 */
package com.ixleza.pdfdoc.generating.forms;

import com.ixleza.pdfdoc.generating.annotations.BaseWidgetAnnotation;
import com.ixleza.shared.IterableHelper;

final class WidgetAnnotationFilter implements IterableHelper.Filter<FormElement>
{
	@Override
	public boolean filter(FormElement item)
	{
		return item instanceof BaseWidgetAnnotation;
	}
}

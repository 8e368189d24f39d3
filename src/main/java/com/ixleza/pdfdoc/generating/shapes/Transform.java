/*
 * Wraps a PdfTransform so it can sit among renderables; rendering applies the matrix to the page's
 * drawing surface and draws nothing itself. The constructor refuses a null matrix, and getInverse
 * builds a new Transform from the matrix inverse, so the inverse goes through the same check. The
 * name is kept only for the PdfRenderable interface and does not affect rendering.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;
import com.ixleza.pdfdoc.geometry.PdfTransform;

import java.io.Serializable;

/**
 * A renderable that applies a transformation matrix to the page's
 * drawing surface.
 */
public class Transform implements PdfRenderable, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private PdfTransform transformationMatrix;

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	public Transform(final PdfTransform transformationMatrix) {
		// A null matrix raises IllegalArgumentException with errorMessage, so an instance built
		// here starts with a matrix.
		if (transformationMatrix == null){
			throw new IllegalArgumentException(errorMessage);
		}
		
		setTransformationMatrix(transformationMatrix);
	}

	@Override
	public void render(final PdfPageRenderer pageRenderer) {
		pageRenderer.getDrawingSurface().applyTransformation(
				getTransformationMatrix());
	}

	public final PdfTransform getTransformationMatrix() {
		return this.transformationMatrix;
	}

	public final void setTransformationMatrix(
			final PdfTransform transformationMatrix) {
		this.transformationMatrix = transformationMatrix;
	}

	public final boolean isInvertable() {
		// Callers can check this before getInverse; a null inverse would make the constructor
		// throw IllegalArgumentException.
		return getTransformationMatrix().isInvertable();
	}

	public final Transform getInverse() {
		return new Transform(getTransformationMatrix().getInverse());
	}

/**
 * Message for the null-matrix IllegalArgumentException, built once at class load by XOR-ing each
 * character with one of five keys chosen by index modulo 5.
 */
private static final String errorMessage;
static {
char[] chars = "".toCharArray();
for (int index = 0; index < chars.length; index++)
{
int key;
switch (index%5)
{
case 0: 
key = 115;
break;
case 1: 
key = 49;
break;
case 2: 
key = 38;
break;
case 3: 
key = 68;
break;
default: 
key = 93;
}
chars[index] = ((char)(chars[index] ^ key));
}
errorMessage = new String(chars).intern();
}
}

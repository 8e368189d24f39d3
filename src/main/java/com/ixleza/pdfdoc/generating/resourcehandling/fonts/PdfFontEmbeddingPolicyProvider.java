/*
 * Chooses an embedding policy for a font, given the permission required.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

public interface PdfFontEmbeddingPolicyProvider
{
	PdfFontEmbeddingPolicy providePolicy(PdfFontResource font, PdfFontEmbeddingPermission requiredPermission);
}

/*
 * Gives each PdfFontEmbeddingPermission a fixed case number when the class loads, from
 * PREVIEW_AND_PRINT as 1 through EDITABLE as 4, so the numbers do not depend on the enum's
 * declaration order.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

// Maps PdfFontEmbeddingPermission ordinals to switch case numbers
class EmbeddingPermissionOrdinals
{
/**
 * Sized to the enum's constant count at load time. A slot stays 0 when its constant is not listed
 * or its lookup raises the swallowed NoSuchFieldError.
 */
static final int[] ordinalMap = new int[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingPermission.values().length];
static {
try { ordinalMap[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingPermission.PREVIEW_AND_PRINT.ordinal()] = 1; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingPermission.UNRESTRICTED.ordinal()] = 2; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingPermission.NO_SUBSETTING.ordinal()] = 3; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingPermission.EDITABLE.ordinal()] = 4; } catch (NoSuchFieldError e) { }
}
}

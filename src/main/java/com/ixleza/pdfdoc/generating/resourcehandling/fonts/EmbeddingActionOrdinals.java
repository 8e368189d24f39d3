/*
 * Gives each PdfFontEmbeddingAction a fixed case number when the class loads: EMBED is 1,
 * DONT_EMBED is 2 and THROW_EXCEPTION is 3.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

// Maps PdfFontEmbeddingAction ordinals to switch case numbers
class EmbeddingActionOrdinals
{
/**
 * Indexed by ordinal. A constant not assigned below, or one missing at run time so that its
 * NoSuchFieldError is caught, keeps the default 0.
 */
static final int[] ordinalMap = new int[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingAction.values().length];
static {
try { ordinalMap[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingAction.EMBED.ordinal()] = 1; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingAction.DONT_EMBED.ordinal()] = 2; } catch (NoSuchFieldError e) { }
try { ordinalMap[com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontEmbeddingAction.THROW_EXCEPTION.ordinal()] = 3; } catch (NoSuchFieldError e) { }
}
}

/*
 * Chooses a font embedding action from the permission alone and wraps it in a new
 * PdfFontEmbeddingPolicy on each call.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

class FontManagerEmbeddingPolicyProvider implements PdfFontEmbeddingPolicyProvider {

    final PdfFontManager manager;

    FontManagerEmbeddingPolicyProvider(PdfFontManager manager){
        this.manager = manager;
    }

    @Override
    public PdfFontEmbeddingPolicy providePolicy(PdfFontResource resource, PdfFontEmbeddingPermission permission) {
        PdfFontEmbeddingAction nextAction;
        // All four listed permissions yield EMBED, and any other value falls to THROW_EXCEPTION. A
        // null permission raises NullPointerException at the switch, as it does for any enum
        // switch in Java.
        switch (permission) {
            case PREVIEW_AND_PRINT:
                nextAction = PdfFontEmbeddingAction.EMBED;
                break;
            case UNRESTRICTED:
                nextAction = PdfFontEmbeddingAction.EMBED;
                break;
            case NO_SUBSETTING:
                nextAction = PdfFontEmbeddingAction.EMBED;
                break;
            case EDITABLE:
                nextAction = PdfFontEmbeddingAction.EMBED;
                break;
            default:
                nextAction = PdfFontEmbeddingAction.THROW_EXCEPTION;
                break;
        }
        PdfFontEmbeddingPolicy policy = new PdfFontEmbeddingPolicy(nextAction);
        return policy;
    }
}

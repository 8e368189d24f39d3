package com.ixleza.pdfdoc.generating.importing;

import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.MergeRenameNotifier;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;

/**
 * Notifies a template that a resource is being renamed during a merge, so that the
 * template's drawing list can rename any resources that match.
 */
final class ResourceRenameNotifier implements MergeRenameNotifier {
    // This class is package-private
    final DrawingTemplate template;
    final GlobalResources resources;

    ResourceRenameNotifier(DrawingTemplate template, GlobalResources resources) {
        this.template = template;
        this.resources = resources;
    }

    /**
     * Called when a resource is renamed during a merge.
     *
     * @param category PdfResourceClass
     * @param oldName String
     * @param newName String
     */
    @Override
    public void onMergeRename(PdfResourceClass category, String oldName, String newName) {
        template.getDrawingList().notifyResourceRenamed(resources, category, oldName, newName);
    }
}

package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceConsumer;
import com.ixleza.shared.IterableHelper;

import java.util.ArrayList;

/// <summary>PdfAnnotationList is simply a List&lt;BaseAnnotation&gt; that
/// forwards resource handling to its annotations.</summary>
public class PdfAnnotationList extends ArrayList<BaseAnnotation> implements PdfResourceConsumer {
    private static final long serialVersionUID = 1L;

    public PdfAnnotationList() { }

    /// <summary>Notifies the contained annotations of resource renaming.</summary>
    /// <param name="oldName">Old name</param>
    /// <param name="newName">New name</param>
    /// <remarks>A resource has just been renamed. Any page content entities should immediately
    /// apply the new name instead of the old name in all relevant structures and settings.</remarks>
    @Override
    public void notifyResourceRenamed(GlobalResources resources, PdfResourceClass prc, String oldName, String newName) {
        for (BaseAnnotation mn : this) {
            mn.notifyResourceRenamed(resources, prc, oldName, newName);
        }
    }

    /// <summary>Returns the set of resources used.</summary>
    /// <returns>Lazy, sequential enumerable of resource names used</returns>
    @Override
    public Iterable<String> resourcesUsed(GlobalResources resources, PdfResourceClass prc) {
        return IterableHelper.combine(
                IterableHelper.convertToList(
                        new ResourceNamesAdapter(this, resources, prc), this));
    }
}

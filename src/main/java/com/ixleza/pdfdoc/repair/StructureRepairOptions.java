package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStream;
import com.ixleza.pdfdoc.generating.resourcehandling.images.StoredStreamProvider;
import com.ixleza.pdfdoc.generating.resourcehandling.images.TempFileStreamProvider;
import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Configuration of how structure level elements (name tree entries,
 * destinations, etc.) should be repaired.
 */
public class StructureRepairOptions {
    
    private boolean rebuildCrossReferenceTable;

    private StoredStreamProvider storedStreamProvider;

    private StoredStream repairedStoredStream;
    
    private boolean restoreOrphanedPages;

    private boolean createBlankPageIfNoPagesFound;

    private boolean correctInvalidDataStreamLengths;

        private Collection<ObjectReference> pagesFound;

    /**
     * Whether name trees should be repaired.
     */
    private boolean repairNameTrees;

    private DuplicateNameTreeEntryRepairAction duplicateNameTreeEntryRepairAction;

    /**
     * Whether incomplete (or corrupted) name trees should be accepted.
     */
    private boolean allowPartialNameTrees;

    /**
     * A delegate used to select names under which repair takes place. May be null.
     */
    private NameReplacer nameSelector;

    private BadDestinationRepairAction destinationAction;

    
    public StructureRepairOptions() {
        setStoredStreamProvider(new TempFileStreamProvider());
        setPagesFound(new ArrayList<ObjectReference>());
        
        setRepairNameTrees(true);
        setAllowPartialNameTrees(true);
        
        setCreateBlankPageIfNoPagesFound(true);
        setRestoreOrphanedPages(true);
        setCorrectInvalidDataStreamLengths(true);
        setRebuildCrossReferenceTable(true);
        
        setDestinationAction(BadDestinationRepairAction.PIN_TO_NEAREST);
    }
    

    /**
     * Whether the entire cross reference table should be rebuilt.
     */
    public final boolean getRebuildCrossReferenceTable() {
        return rebuildCrossReferenceTable;
    }

    public final void setRebuildCrossReferenceTable(boolean value) {
        rebuildCrossReferenceTable = value;
    }
    
    /**
     * A service for obtaining temporary storage location.
     */
    public final StoredStreamProvider getStoredStreamProvider() {
        return storedStreamProvider;
    }

    public final void setStoredStreamProvider(StoredStreamProvider value) {
        storedStreamProvider = value;
    }

    /**
     * An access point to the repaired file.
     */
    public final StoredStream getRepairedStoredStream() {
        return repairedStoredStream;
    }
    
    @AtalaInternal
    public final void setRepairedStoredStream(StoredStream value) {
        repairedStoredStream = value;
    }
    
    
    public final boolean getRestoreOrphanedPages() {
        return restoreOrphanedPages;
    }

    public final void setRestoreOrphanedPages(boolean value) {
        restoreOrphanedPages =value;
    }

    public final boolean getCreateBlankPageIfNoPagesFound() {
        return createBlankPageIfNoPagesFound;
    }

    public final void setCreateBlankPageIfNoPagesFound(boolean value) {
        createBlankPageIfNoPagesFound = value;
    }

    
    public final boolean getCorrectInvalidDataStreamLengths() {
        return correctInvalidDataStreamLengths;
    }

    public final void setCorrectInvalidDataStreamLengths(boolean value) {
        correctInvalidDataStreamLengths = value;
    }

        
    /**
     * A collection of page objects encountered during scanning.
     */
    @AtalaInternal
    public final Collection<ObjectReference> getPagesFound() {
        return pagesFound;
    }

    /**
     * A collection of page objects encountered during scanning.
     */
    private void setPagesFound(Collection<ObjectReference> value) {
        pagesFound = value;
    }
        
        
    /**
     * Whether name trees should be repaired.
     */
    public final boolean getRepairNameTrees() {
        return repairNameTrees;
    }

    public final void setRepairNameTrees(boolean value) {
        repairNameTrees = value;
    }

    
    public final DuplicateNameTreeEntryRepairAction getDuplicateNameTreeEntryRepairAction() {
        return duplicateNameTreeEntryRepairAction;
    }

    public final void setDuplicateNameTreeEntryRepairAction(DuplicateNameTreeEntryRepairAction value) {
        duplicateNameTreeEntryRepairAction = value;
    }


        
    /**
     * Whether incomplete (or corrupted) name trees should be accepted.
     */
    public final boolean getAllowPartialNameTrees() {
        return allowPartialNameTrees;
    }

    public final void setAllowPartialNameTrees(boolean value) {
        allowPartialNameTrees = value;
    }

    
        
    
    /**
     * Method called when a name tree entry is duplicated in an attempt
     * to repair the entry effectively. May be null.
     */
    public final NameReplacer getNameSelector() {
        return nameSelector;
    }

    public final void setNameSelector(NameReplacer value) {
        nameSelector = value;
    }


    
    
    public final BadDestinationRepairAction getDestinationAction() {
        return destinationAction;
    }

    public final void setDestinationAction(BadDestinationRepairAction value) {
        destinationAction = value;
    }
}

package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/// <summary>
/// Contains methods that are common to Name Trees of all types.
/// </summary>
/// 
/// <remarks>
/// All non-leaf nodes of Name Trees are able to provide the same
/// information and are acted on in the same ways regardless of the type of
/// value that the leaf nodes contain (javascript, embedded files, etc.).
/// Therefore, this class provides "non-generic" implementations of methods
/// for reading, writing, and working with non-leaf nodes.
/// 
/// Also, leaf nodes can be addressed by getting the names
/// in the tree or by using lookUp, the same way with all types of
/// Name Tree.
/// </remarks>
@AtalaInternal
public abstract class NameTree<T> extends PdfDictionary2 {
    /**
     * A TreeMap keeps the keys sorted. Writing relies on that order for each node's first and last
     * key.
     */
    public NameTree() {
        entries = new TreeMap<String, T>();
    }


    /// <summary>
    /// All the names in the tree.
    /// </summary>
    public Set<Map.Entry<String, T>> getNamesList() {
        return entries.entrySet();
    }

    /// <summary>
    /// Retrieves the entry with the specified name.
    /// </summary>
    /// <param name="name">The name of the desired object.</param>
    /// 
    /// <returns>
    /// The object stored under the specified name,
    /// or null if the specified name cannot be found.
    /// </returns>
    public T lookUp(final String name) {
        return entries.get(name);
    }

    /// <summary>
    /// Adds an entry to the tree.
    /// </summary>
    /// <param name="key">The name of the entry.</param>
    /// <param name="entry">The object to be added.</param>
    /// 
    /// <remarks>
    /// If the name already exists in the tree, that old element is replaced
    /// by the new element provided by this method.
    /// </remarks>
    public void add(final String key, final T entry) {
        // Replaces any entry with the same key. The key keeps its sorted position.
        if (entries.containsKey(key))
            entries.remove(key);
        entries.put(key, entry);
    }
    /// <summary>
    /// Reads this Name Tree from the given file dictionary.
    /// </summary>
    /// 
    /// <param name="pdfDocument">The document in which this dictionary exists.</param>
    /// <param name="pdfDict">The dictionary from which the Name Tree is derived.</param>
    /// <param name="isCopy">Passed as true for kid nodes.</param>
    /// <param name="processedThisCall">Passed on when dereferencing objects.</param>
    @Override
    protected void initializeFromFilePdfDict(final PdfDocument2 pdfDocument, final PdfDictionary pdfDict,
                                             final boolean isCopy, final XrefEntry processedThisCall) {
        // Root: kids or names, without limits. Intermediate: kids and limits. Leaf: names and
        // limits. A node matching none of these is skipped without error.
        final NameTreeNode node = new NameTreeNode(pdfDict);
        if (node.getIsRootNode()) {
            // A root holding names is read as a single leaf. Otherwise its kids are walked.
            if (node.getNames() != null)
                readNames(pdfDocument, node.getNames(), processedThisCall);
            else
                initializeKids(pdfDocument, node.getKids(), processedThisCall);

        } else {
            if (node.getIsIntermediateNode()) {
                initializeKids(pdfDocument, node.getKids(), processedThisCall);
            } else {
                if (node.getIsLeafNode()) {
                    readNames(pdfDocument, node.getNames(), processedThisCall);
                }
            }
        }
    }

    /// <summary>
    /// Causes the Name Tree's intermediates and leaves to be initialized recursively.
    /// </summary>
    /// <param name="pdfDocument">The Pdf document from which this is derived.</param>
    /// <param name="kids">The array of kid nodes.</param>
    private void initializeKids(final PdfDocument2 pdfDocument, final ObjectArray kids,
                                final XrefEntry processedThisCall) {
        // Kids fill this same map, so a later duplicate key replaces an earlier one. Each kid gets
        // its own AtomicReference seeded with the parent's entry, so siblings do not share it.
        for (int idx = 0; idx < kids.length(); idx++) {
            // the kid's own entry: its strings are decrypted with its object number
            AtomicReference<XrefEntry> kidEntry = new AtomicReference<XrefEntry>(processedThisCall);
            PdfObject obj = pdfDocument.dereferenceFileObjectIfNeeded(kids.get(idx), kidEntry);
            if (!(obj instanceof PdfDictionary)) {
                {
                    throw new PdfException(labels[2] + obj.getClass().getName());
                }
            }
            initializeFromFilePdfDict(pdfDocument, (PdfDictionary) obj, true, kidEntry.get());
        }
    }

    /// <summary>
    /// Reads the contents of the Names array found in a leaf node.
    /// </summary>
    /// <param name="pdfDocument">The Pdf document from which this is derived.</param>
    /// <param name="names">The content of the Names array.</param>
    private void readNames(final PdfDocument2 pdfDocument, final ObjectArray names,
                           final XrefEntry processedThisCall) {
        // The names array holds key/value pairs, so i steps by 2. NameTreeNode has already
        // rejected an odd length.
        for (int i = 0; i < names.length(); i += 2) {
            String key = readKey(pdfDocument, names.get(i), processedThisCall);
            T entry = convertFileObject(pdfDocument, names.get(i + 1), processedThisCall);
            entries.put(key, entry);
        }
    }

    /// <summary>
    /// The name of this kind of name tree.
    /// </summary>
    protected abstract String getNameTreeName();

    /// <summary>
    /// Converts a value found in a name tree leaf to a T.
    /// </summary>
    /// <param name="pdfDocument">The Pdf document from which this is derived.</param>
    /// <param name="fileObj">The file object that is type-converted to a T.</param>
    /// <param name="processedThisCall"></param>
    protected abstract T convertFileObject(PdfDocument2 pdfDocument, PdfObject fileObj, XrefEntry processedThisCall);


    /// <summary>
    /// Determines whether the values in leaf nodes are written as references.
    /// </summary>
    protected boolean nodeShouldBeReferenced() {
        // When true, writeLeaf gives each value a reference through the writer before adding it.
        return true;
    }

    /// <summary>
    /// Not supported; always throws.
    /// </summary>
    protected void nodeToStream(final XrefEntry pdfDocument, final PdfDocumentWriter writer) {
        {
            throw new PdfException(labels[7] + (nodeShouldBeReferenced() ? labels[6] : labels[5]));
        }
    }

    /**
     * Keys may be text strings or binary strings, and any other type throws. The fresh
     * AtomicReference leaves the caller's processedThisCall unchanged.
     */
    private String readKey(final PdfDocument2 pdfDocument, final PdfObject cos,
                           final XrefEntry processedThisCall) {
        String key = null;
        PdfObject currentCos = pdfDocument.dereferenceFileObjectIfNeeded(cos, new AtomicReference<XrefEntry>(processedThisCall));
        if (currentCos.getType() == ObjectType.STRING) {
            Object value = PdfSerializer.fromFilePdfObject(pdfDocument, currentCos, String.class, false, processedThisCall);
            // A value that is not a String leaves key null, which throws.
            if (value instanceof String)
                key = (String) value;
                if (key == null) {
                    {
                        throw new PdfException(labels[9]);
                    }
                }
                return key;
        } else {
            if (currentCos.getType() == ObjectType.BINARY_DATA) {
                Object value = PdfSerializer.fromFilePdfObject(pdfDocument, currentCos, PdfString.class, false, processedThisCall);
                PdfString str = null;
                if (value instanceof PdfString)
                    str = (PdfString) value;
                if (str == null) {
                    throw new PdfException(labels[10]);
                }
                key = str.dataAsString();
                return key;

            } else {
                throw new PdfException(labels[8] + currentCos.getClass().getName());
            }
        }
    }

    @Override
   public void toStream(final XrefEntry processedThisCall, final PdfDocumentWriter writer) {
         // Clears the entries written by an earlier call, so writing twice leaves no stale node or
         // leaf entries.
         getExtraEntries().clear();

        // Fewer than 50 entries are written flat in the root. Otherwise the tree is split. With
        // 120 entries the root splits 60/60, and each 60 splits 30/30, giving four leaves.
        if (entries.size() < leafThreshold) {
            writeFlat(processedThisCall, writer);
        } else {
           writeSplit(processedThisCall, writer);
       }
        super.toStream(processedThisCall, writer);
   }


    private void writeFlat(final XrefEntry processedThisCall, final PdfDocumentWriter writer) {
        // the root node is also the only node
        writeLeaf(this, writer, 0, entries.size());
    }

    private void writeSplit(final XrefEntry processedThisCall, final PdfDocumentWriter writer) {
        // For an odd size the right half gets the extra entry: 101 splits as 50 and 51.
        writeNode(this, writer, 0, entries.size() / 2, entries.size());
    }

    private void writeNode(final PdfDictionary2 node, final PdfDocumentWriter writer, final int start,
                          final int center, final int end) {
        // The root gets no bounds. Every other node gets the first and last key of its range.
        final boolean isRoot = node == this;

        PdfObjectList kids = new PdfObjectList();

        // Each child is given a reference through the writer before it is filled.
        PdfDictionary2 left = new PdfDictionary2();
        writer.getReference(left);
        PdfDictionary2 right = new PdfDictionary2();
        writer.getReference(right);
        kids.add(left);
        kids.add(right);

        if (!isRoot) {
            PdfObjectList limits = new PdfObjectList();
            String min = keyAt(entries.keySet(), start);
            limits.add(min);
            String max = keyAt(entries.keySet(), end - 1);
            limits.add(max);
            node.getExtraEntries().put(labels[4], limits);
        }
        node.getExtraEntries().put(labels[3], kids);

        // sizes of the two halves
        int num = center - start;
        int num2 = end - center;
        writeRange(left, writer, start, num);
        writeRange(right, writer, center, num2);
    }

    /**
     * Walks from the first key on every call, so the cost grows with index. Returns null past the
     * end.
     */
    private String keyAt(final Set<String> list, final int index) {
        {
            int i = 0;
            for (String thisKey : list) {
                if (i == index)
                    return thisKey;
                i++;
            }
        }
        return null;
    }

    /**
     * values() iterates in key order, so index i here matches keyAt(i).
     */
    private T valueAt(final Collection<T> list, final int index) {
        {
            int i = 0;
            for (T thisValue : list) {
                if (i == index)
                    return thisValue;
                i++;
            }
        }
        return null;
    }

    private void writeRange(final PdfDictionary2 node, final PdfDocumentWriter writer, final int start,
                            final int count) {
        // Ranges under the threshold become leaves. Larger ones split at start + count/2.
        if (count < leafThreshold)
            writeLeaf(node, writer, start, count);
        else {
            writeNode(node, writer, start, start + count / 2, start + count);
        }
    }

    private void writeLeaf(final PdfDictionary2 node, final PdfDocumentWriter writer, final int start,
                           final int count) {
        final boolean isRoot = node == this;
        PdfObjectList names = new PdfObjectList();
        final Set<String> keys = entries.keySet();
        final Collection<T> values = entries.values();
        // Adds the key and then the value, the pair layout that readNames expects.
        for (int index = start; index < start + count; index++) {
            String key = keyAt(keys, index);
            T value = valueAt(values, index);
            names.add(key);
            if (nodeShouldBeReferenced())
                writer.getReference(value);
            names.add(value);
        }
        node.getExtraEntries().put(labels[0], names);
        if (!isRoot) {
            PdfObjectList srcBounds = new PdfObjectList();
            String min = keyAt(keys, start);
            srcBounds.add(min);
            String max = keyAt(keys, start + count - 1);
            srcBounds.add(max);
            node.getExtraEntries().put(labels[1], srcBounds);
        }
    }

    /**
     * No leaf ever holds more than 49 entries, since 50 or more always split.
     */
    private static final int leafThreshold = 50;
    /// <summary>
    /// Represents the tree.
    /// </summary>
    private TreeMap<String, T> entries;


    // restores an obfuscated string constant
    private static String decode(final String encoded) {
        // XORs each character with a key cycling through five values, then interns the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Entries are used by position, so the order must not change.
     */
    private static final String[] labels = {
            decode("QY\024q\003"),
            decode("SQ\024}\004l"),
            decode(""),
            decode("TQ\035g"),
            decode("SQ\024}\004l"),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

	/**
	 * Keeps the name tree the problem concerns alongside the Problem data.
	 */
	public static class MLPdfNameTreeProblem extends Problem
	{
		public MLPdfNameTreeProblem(NameTree owner, AbstractMap.SimpleEntry problemKvp, String message, String details, PdfRepairConsequences consequences, PdfRepairContext context, ReparationMechanism repairMechanism)
		{
			super(problemKvp, message, details, consequences, context, repairMechanism);
			this.owner = owner;
		}

		final NameTree owner;
	}
}

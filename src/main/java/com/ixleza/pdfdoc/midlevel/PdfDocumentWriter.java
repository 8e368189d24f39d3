/*
 * Serializes PDF objects to an image output stream. Each written object gets a cross-reference
 * entry, and the writer emits the header, object bodies, cross-reference data and trailer. Objects
 * are mapped to entries in a map keyed by the object, or by the deferred stream for a holder.
 * Writing one object can register more, and writePendingReferences repeats passes until every
 * registered object that is not delayed is written. writeDocument produces a whole file, while
 * appendNewObjects appends an incremental update after addNewXrefTable has chained a fresh table
 * onto the previous one; setPassword enables encryption, and the conformance options drive the
 * version and colour checks.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.PdfObjectList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import javax.imageio.stream.ImageOutputStream;

import org.joda.time.DateTime;

@AtalaInternal
public class PdfDocumentWriter {

	private ImageOutputStream outputStream;

	private IndentedWriter writer;
	private XrefTable xrefTable;
	private long xrefOffset;
	/**
	 * Maps each registered object to its cross-reference entry; writePendingReferences walks this
	 * map to find objects still to write.
	 */
	private HashMap<Object, XrefEntry> references = new HashMap<Object, XrefEntry>();
	private double version;
	private PdfDocumentInfo documentInformation = null;
	/**
	 * Set whenever a reference is registered, so writePendingReferences knows the map changed
	 * while it was iterating.
	 */
	private boolean referencesAdded = false;
	/**
	 * Stays -1 until writeDocumentHeader records where the header begins; rewriteDocumentHeader
	 * refuses to run while it is -1.
	 */
	private long headerPosition = -1L;
	private ConformanceOptions writerOptions;
	private ColorSpaceType globalColorspace = ColorSpaceType.NONE;
	private PdfTrailer trailer = null;
	private EncryptionDictionary encryption;
	/**
	 * Nesting counter: each suspendEncryption raises it, and encryption applies only while it is
	 * zero.
	 */
	int encryptionSuspendDepth = 0;
	private static char[] binaryMarker = new char[]{};
	private List<PdfDocument2> peerDocuments;
	private ObjectRegistry cloneServices;
	private EnumSet<EncryptionPermission> permissions = EncryptionPermission.getDefault();
	private boolean encryptMetadata = true;
	private VersionMismatchAction versionMismatchAction = VersionMismatchAction.THROW;
	private URI baseUri;
	OutputIntentProvider outputIntentProvider;
	/**
	 * When set, createReference and hasReference consult the peer documents instead of allocating
	 * or reporting local entries.
	 */
	private boolean usePeerDocumentsForReferences;
	private DateTime signingTime;

	public PdfDocumentWriter(ImageOutputStream outputStream, ConformanceOptions writerOptions) {
		this.outputStream = outputStream;
		this.writer = new IndentedWriter(this.outputStream);
		this.xrefTable = new XrefTable();

		// Reserves the table's first entry before any object is assigned one.
		this.xrefTable.add();

		this.writerOptions = writerOptions;
		// Must follow the assignment of writerOptions, because the version is read from those
		// options.
		loadVersion();
		setPeerDocuments(new ArrayList<>());
		this.cloneServices = new ObjectRegistry();
	}

	public PdfDocumentWriter(ImageOutputStream outputStream) {
		this.outputStream = outputStream;
		this.writer = new IndentedWriter(this.outputStream);
		this.xrefTable = new XrefTable();

		this.xrefTable.add();

		this.writerOptions = new DefaultPdfSettings();
		loadVersion();
		setPeerDocuments(new ArrayList<>());
		this.cloneServices = new ObjectRegistry();
	}

	public PdfDocumentWriter(ImageOutputStream outputStream,
			XrefTable xrefTable) {
		this.outputStream = outputStream;
		this.writer = new IndentedWriter(this.outputStream);
		// The supplied table is used as is, with no initial entry added.
		this.xrefTable = xrefTable;

		this.writerOptions = new DefaultPdfSettings();
		
		loadVersion();
		setPeerDocuments(new ArrayList<>());
		this.cloneServices = new ObjectRegistry();
	}

	public PdfDocumentWriter(ImageOutputStream outputStream,
			XrefTable xrefTable, ConformanceOptions writerOptions) {
		this.writer = new IndentedWriter(outputStream);
		this.outputStream = outputStream;
		this.xrefTable = xrefTable;

		this.writerOptions = writerOptions;
		loadVersion();
		setPeerDocuments(new ArrayList<>());
		this.cloneServices = new ObjectRegistry();
	}

	/**
	 * Filled once by the static block below, each slot passed through decode; the methods below
	 * use these as message and keyword text.
	 */
	private final static String[] strings = new String[24];

	static {
		strings[0] = decode("");
		strings[1] = decode("\24J2[L&L7");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("\27z\25\30");
		strings[12] = decode("");
		strings[13] = decode("b{\34s");
		strings[14] = decode("4J2G\\?L6S");
		strings[15] = decode("3L2\\D\"L");
		strings[16] = decode("b\36");
		strings[17] = decode("3L2\\D\"L");
		strings[18] = decode("");
		strings[19] = decode("b{\34s");
		strings[20] = decode("4J2G\\?L6S");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
	}

	/**
	 * Returns an interned copy of the input with each character XORed against a key that cycles
	 * through five values by position (index mod 5). The output keeps the input's length, and
	 * applying it twice restores the input.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int index = 0;
		// The first character is decoded before the length is checked
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 71;
				break;
			case 1:
				mask = 62;
				break;
			case 2:
				mask = 83;
				break;
			case 3:
				mask = 53;
				break;
			default:
				mask = 40;
				break;
			}
			chars[index] ^= mask;
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Appends the version as Double.toString formats it, so 1.7 gives the suffix "1.7" and 1.0
	 * gives "1.0".
	 */
	public String getHeaderString() {
		return strings[11] + Double.toString(version);
	}

	public void writeDocumentHeader() throws IOException {
		// Recorded before the comment prefix is written, so rewriteDocumentHeader can find the
		// header later by offset.
		headerPosition = writer.getBaseStream().getStreamPosition();

		writeCommentNoSpace(getHeaderString());

		// Write the binary marker
		getWriter().print('%');
		for (char toWrite: binaryMarker) {
			getWriter().print(toWrite);
		}
		getWriter().println();
	}


	/**
	 * Patches the version in an already written header in place, then returns the stream to where
	 * it was.
	 */
	public void rewriteDocumentHeader() throws IOException {
		if (headerPosition == -1L) {
			throw new PdfException(strings[12]);
		}

		long presentOffset = writer.getBaseStream().getStreamPosition();

		// writeCommentNoSpace puts a one-character prefix before the header string, so
		// headerPosition plus the string length lands on the header's final character. Only that
		// byte is replaced, which covers a change in the last digit only, such as 1.4 to 1.7.
		String versionString = getHeaderString();

		// Seek to the offset just past the original header string
		writer.getBaseStream().seek(headerPosition + versionString.length());

		// Write the header's last character at that position
		byte lastChar = (byte)(versionString.charAt(versionString.length() - 1));
		writer.getBaseStream().writeByte(lastChar);

		// Restores the write position so later output continues after the body already written.
		writer.getBaseStream().seek(presentOffset);
	}

	/**
	 * Writes a complete file. The document is prepared first, then serialized, then every object
	 * it registered is written, then the cross-reference table and trailer follow.
	 */
	public void writeDocument(PdfDocument3 document, boolean writeHeader) throws IOException {

		prepareDocument(document);

		if (writeHeader) {
			writeDocumentHeader();
		}

		// createReference rather than getReference, so the catalog always receives a fresh entry
		// in this writer's table.
		XrefEntry documentEntry = createReference(document);

		if ((document.getPerms() != null) &&
				(document.getPerms().getDocMDP() != null)) {
			// Clears the delay flag so the DocMDP dictionary is not skipped by shouldWriteObject
			// during writePendingReferences.
			document.getPerms().getDocMDP().setDelayWriting(false);
		}

		document.toStream(documentEntry, this);

		// We have to force the info dictionary to record an entry in the xref table
		// But only if we have one to write
		if (getDocumentInformation() != null) {
			// Registers the info dictionary only so writePendingReferences writes it and the
			// trailer can refer to it.
			createReference(getDocumentInformation());
		}

		// And ditto for the encryption specification:

		if (getEncryption() != null) {
			createReference(getEncryption());
		}

		writePendingReferences();

		// Write the cross-reference table
		getXrefTable().toStream(null, this);

		// Write the document trailer
		writer.println(strings[15]);
		// Reuses the trailer built by setPassword, which already carries the document ID and
		// Encrypt entry.
		PdfTrailer t = (trailer != null) ? trailer : new PdfTrailer();
		// Only generates an ID when the options require one and the trailer has none.
		if (writerOptions.getEnforceDocumentID() && (t.getID() == null)) {
			t.generateAndAssignDocumentID();
		}
		t.setInfo(documentInformation);

		t.setRoot(document);
		// The size is taken after all pending objects are registered, so it counts every entry in
		// the table.
		t.setSize(getXrefTable().getCount());

		t.toStream(null, this);

		writer.println(strings[14]);
		writer.println(getXrefOffset());
		writeCommentNoSpace(strings[13]);

		// Runs the registry's end-of-file tasks once everything, including the final comment, has
		// been written.
		getCloneServices().processTasks(EventType.END_EOF, this);
	}

	private void loadVersion() {
		version = writerOptions.getPdfVersion();
	}

	/**
	 * Applies the conformance options to the document before anything is written.
	 */
	private void prepareDocument(PdfDocument3 document) {
		if (!(writerOptions instanceof DefaultPdfSettings))
		{
			// Custom options require the writer's version to match theirs. Since loadVersion
			// copies it at construction, a mismatch arises only after setVersion, for example via
			// a REWRITE in conditionallyThrowOnBadVersion.
			if (getVersion() != writerOptions.getPdfVersion())
			{
				throw new PdfException(strings[22] + getVersion() + strings[23] + writerOptions.getPdfVersion());
			}
		}

		if (writerOptions.getMakeOutputIntentAnICCColorSpace() && (globalColorspace != ColorSpaceType.NONE)) {
			// Replaces any existing output intents with a single intent for the colour space fixed
			// by areColorSettingsAcceptable. This needs an output intent provider to have been
			// set.
			document.setOutputIntents(new PdfObjectList());
			OutputIntent intent = getOutputIntentProvider().provideIntent(globalColorspace);
			document.getOutputIntents().add(intent);
		}

		if (writerOptions.getPdfDocumentInformationMustMatchXMP()) {
			// Rebuilds the metadata from the current document information, so
			// setDocumentInformation must be called before writing.
			document.setMetadata(new DocumentMetadata(getDocumentInformation()));
		}

		if (writerOptions.getVisibleFontsMustBeEmbedded()) {
		}
	}

	/**
	 * Writes the object now if its entry is still unwritten, then flushes whatever it registered
	 * along the way.
	 */
	public void writeObjectEarly(PdfSerializer serializable) throws IOException {
		XrefEntry reference = getReference(serializable);
		if (reference.isUnwritten()) {
			serializable.toStream(reference, this);
		}
		writePendingReferences();
	}

	public void writeObjectEarly(StreamWritable streamWritable) throws IOException {
		XrefEntry reference = getReference(streamWritable);
		if (reference.isUnwritten()) {
			streamWritable.toStream(reference, this);
		}
		writePendingReferences();
	}

	/**
	 * Writes a one-character prefix with no following space; writeComment uses the two-character
	 * prefix in strings[16].
	 */
	public final void writeCommentNoSpace(String message) throws IOException {
		writer.print(decode("b"));
		writer.println(message);
	}

	public final void writeComment(String message) throws IOException {
		writer.print(strings[16]);
		writer.println(message);
	}

	/**
	 * Repeats passes over the reference map until one pass finds no unwritten object that may be
	 * written. Dictionaries marked to delay writing are skipped and do not keep the loop running.
	 */
	public void writePendingReferences() throws IOException {
		boolean done = false;

		ParamDescriptor descriptor = new ParamDescriptor();
		while (!done) {
			done = true;
			referencesAdded = false;

			for (Object objectSet : references.keySet()) {
				XrefEntry xrefEntry = findReference(objectSet);
				// done is cleared only when an object is actually written, so the outer loop stops
				// after a pass with no writes.
				if (xrefEntry.isUnwritten() && shouldWriteObject(objectSet)) {
					done = false;
				} else {
					continue;
				}

				PdfSerializer.writeObject(objectSet, xrefEntry, this, descriptor);
				// Writing registered new references and so changed the map; the iteration is
				// abandoned and a new pass starts from a fresh key set.
				if (referencesAdded) break;
			}
		}
	}

	public List<PdfDocument2> getPeerDocuments() {
		return peerDocuments;
	}

	public void setPeerDocuments(List<PdfDocument2> documents) {
		peerDocuments = documents;
	}
	/**
	 * True as soon as any peer document reports the object as referenced; an empty peer list gives
	 * false.
	 */
	private boolean hasPeerReference(Object object) {
		for (PdfDocument2 document : getPeerDocuments()) {
			if (document.isReferencedObject(object)) return true;
		}

		return false;
	}

	public final ObjectRegistry getCloneServices() {
		return cloneServices;
	}
	public void setCloneServices(ObjectRegistry value) {
		cloneServices = value;
	}

	/**
	 * Anything that is not a dictionary is always written; a dictionary waits while its delay flag
	 * is set.
	 */
	private boolean shouldWriteObject(Object object) {
		PdfDictionary2 dictionary = null;
		if (!(object instanceof PdfDictionary2)) {
			return true;
		}

		dictionary = (PdfDictionary2)object;
		return !dictionary.getDelayWriting();
	}

	public void appendNewObjects(PdfDocument2 document) throws IOException {
		appendNewObjects(document, true);
	}

	/**
	 * Appends an incremental update. With test set, the document's referenced objects are first
	 * copied into this writer's map. addNewXrefTable must have been called beforehand, otherwise
	 * there is no previous table and an exception is thrown.
	 */
	public void appendNewObjects(PdfDocument2 document, boolean test) throws IOException {
		if (test) {
			document.copyReferencedObjects(references);
		}
		if (xrefTable.getNext() != null) {
			auxAppendNewObjects(document);
		} else {
			throw new RuntimeException(strings[18]);
		}
		getCloneServices().processTasks(EventType.END_EOF, this);
	}

	private void auxAppendNewObjects(PdfDocument2 document) throws IOException {
		// Moves to the current end of the stream so the update is appended after the existing
		// bytes.
		getWriter().getBaseStream().seek(getWriter().getBaseStream().length());
		getWriter().println();

		writePendingReferences();

		PdfTrailer previousTrailer = createIncrementalTrailer(document);

		// Once the table entries have been written out, we proceed to generate a new
		// document trailer, either as an XRefStream or as a classic table and trailer.
		if (xrefTable.fromXrefStream()) {
			XrefSection xrefSection = XrefSection.createFrom(this, previousTrailer);
			// Registers the section so it receives an object number in the new table before being
			// written.
			@SuppressWarnings("unused")
			XrefEntry xref = getReference(xrefSection);
			// Remove the root link from the current xref table
			xrefTable.removeRootLink();

			xrefSection.toStream(null, this);

		} else {
			// Classic form: the table, a keyword line, then the trailer.
			xrefTable.toStream(null, this);
			getWriter().println(strings[17]);
			previousTrailer.toStream(null, this);
		}

		getWriter().println(strings[20]);
		getWriter().println(getXrefOffset());
		writeCommentNoSpace(strings[19]);
	}

	/**
	 * Builds the update's trailer from the document's existing trailer, or from this writer's own
	 * trailer or a new one. Prev points at the previous table's offset.
	 */
	private PdfTrailer createIncrementalTrailer(PdfDocument2 document) {
		PdfTrailer returnValue = null;
		PdfTrailer previousTrailer = document.getTrailer();
		if (previousTrailer != null) {
			// Clone the trailer, and assign any changes needed
			returnValue = (PdfTrailer)previousTrailer.clone();
			// The clone gets a newly generated document ID.
			returnValue.generateAndAssignDocumentID();
			// When the extra entries hold a value under strings[10], the entry under strings[8] is
			// dropped from the clone.
			if (returnValue.getExtraEntries().get(strings[10]) != null) {
				returnValue.getExtraEntries().remove(strings[8]);
			}
		} else {
			// Without a document trailer, the writer's trailer is used, which is the one from
			// setPassword if present.
			returnValue = (trailer != null) ? trailer : new PdfTrailer();
		}
		if (documentInformation != null) {
			returnValue.setInfo(documentInformation);
		}
		returnValue.setRoot(document.getCatalog());

		// Counts only the entries in the new table, not the chained ones.
		returnValue.setSize(getXrefTable().getCount());

		// The previous xref offset must be positive
		long previousXref = xrefTable.getNext().getOriginalStreamOffset();
		// A zero or negative original offset is rejected; the value is narrowed to int before
		// being stored as Prev.
		if (previousXref > 0L) {
			returnValue.setPrev((int)previousXref);
		} else {
			throw new RuntimeException(strings[9]);
		}
		return returnValue;
	}

	/**
	 * Checks the local map first. In peer mode the peers answer without any local entry being
	 * created. Otherwise an object referenced by a peer gets a local entry before true is
	 * returned.
	 */
	public boolean hasReference(Object object) {
		if (findReference(object) != null) return true;

		if (getUsePeerDocumentsForReferences()) return hasPeerReference(object);

		if (!hasPeerReference(object)) return false;
		getReference(object);
		return true;
	}

	/**
	 * Records the current stream position as the entry's offset. An object whose entry is already
	 * written cannot be started a second time.
	 */
	public void beginWritingReferenceableObject(Object serializable) throws IOException {
		XrefEntry entry = getReference(serializable);
		if (entry.isUnwritten()) {
			entry.setOffset(writer.getBaseStream().getStreamPosition());
		} else {
			throw new IllegalArgumentException(strings[4] + serializable.getClass().getName() +
					strings[3] + entry.getID() + strings[2] + entry.getGeneration());
		}
	}

	/**
	 * Returns the existing entry or registers a new one, which sets referencesAdded.
	 */
	public final XrefEntry getReference(Object reference) {
		XrefEntry entry = findReference(reference);
		if (entry == null) {
			entry = createReference(reference);
		}
		return entry;
	}

	/**
	 * A deferred stream holder is looked up by its deferred stream, so the holder and the stream
	 * share one entry.
	 */
	private final XrefEntry findReference(Object reference) {
		Object mapKey = (reference instanceof DeferredStreamHolder)
				? ((DeferredStreamHolder)reference).getDeferredStream() : reference;
		return references.get(mapKey);
	}

	/**
	 * Allocates the next entry in the current table, marks it in use with offset -1 and registers
	 * it.
	 */
	private final XrefEntry createReference(Object object) {
		// A peer's entry is returned without being put in the local map, so later lookups query
		// the peers again.
		if (getUsePeerDocumentsForReferences()) {
			for (PdfDocument2 peerDocument : getPeerDocuments()) {
				XrefEntry returnReference = peerDocument.getXrefEntry(object);
				if (returnReference != null) {
					return returnReference;
				}
			}
		}

		Object mapKey = (object instanceof DeferredStreamHolder)
				? ((DeferredStreamHolder)object).getDeferredStream() : object;

		XrefEntry entry = xrefTable.add();
		entry.setIsFree(false);
		entry.setOffset(-1L);
		references.put(mapKey, entry);
		// Signals writePendingReferences to restart its pass over the changed map.
		referencesAdded = true;
		return entry;
	}

	/**
	 * Registers a caller-supplied entry instead of allocating one. An object already present in
	 * the map is remapped to this entry.
	 */
	public final XrefEntry addReference(Object object, XrefEntry entry) {
		Object mapKey = (object instanceof DeferredStreamHolder)
				? ((DeferredStreamHolder)object).getDeferredStream() : object;

		xrefTable.add(entry);
		entry.setIsFree(false);
		entry.setOffset(-1L);
		references.put(mapKey, entry);
		referencesAdded = true;
		return entry;
	}

	/**
	 * Reacts when an object needs a newer version than the writer's. For example, with the writer
	 * at 1.4 and a request for 1.6, THROW throws, while REWRITE sets 1.6 and patches the header.
	 */
	public void conditionallyThrowOnBadVersion(double version) throws IOException {
		if (versionMismatchAction == VersionMismatchAction.IGNORE) return;
		// A version of zero or less disables the check.
		if (this.version <= 0) return;

		if (version > this.version) {
			if (versionMismatchAction == VersionMismatchAction.THROW) {
				throw new IllegalArgumentException(strings[6] + version + strings[5] + this.version);
			} else {
				if (versionMismatchAction == VersionMismatchAction.REWRITE) {
					setVersion(version);
					rewriteDocumentHeader();
				}
			}
		}

	}

	/**
	 * Pushes a new cross-reference table level on the chain
	 */
	public void addNewXrefTable() {
		XrefTable next = new XrefTable();
		// Like the constructors, the new table reserves its first entry. It then chains to the
		// current table and keeps its stream or classic form.
		next.add();
		next.setNext(xrefTable);
		next.setFromXrefStream(xrefTable.fromXrefStream());

		xrefTable = next;
	}

	public final ColorSpaceType getGlobalColorspace() {
		return globalColorspace;
	}
	public final void setGlobalColorspace(ColorSpaceType value) {
		globalColorspace = value;
	}

	/**
	 * The four calibrated and ICC-based spaces pass regardless of the global colour space.
	 */
	private boolean isSupportedColorspace(ColorSpaceType space) {
		switch (space) {
		case CAL_GRAY:
		case CAL_RGB:
		case LAB:
		case ICC_BASED:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Only enforced when the options ask for it. The first DEVICE_RGB or DEVICE_CMYK seen fixes
	 * the global colour space. For example, DEVICE_RGB first returns true and stores RGB, and a
	 * later DEVICE_CMYK returns false. DEVICE_GRAY is accepted, NONE is rejected, and any other
	 * space throws.
	 */
	public boolean areColorSettingsAcceptable(ColorSpaceType colorType) {
		if (!writerOptions.getEnforceColorProfileSettings()) return true;
		if (colorType == ColorSpaceType.NONE) return false;

		// A supported colorspace is always acceptable
		if (isSupportedColorspace(colorType)) return true;

		if (globalColorspace == ColorSpaceType.NONE &&
				(colorType == ColorSpaceType.DEVICE_CMYK || colorType == ColorSpaceType.DEVICE_RGB)) {
			globalColorspace = colorType;
			return true;
		}
		if (globalColorspace == colorType) return true;

		if (colorType == ColorSpaceType.DEVICE_RGB || colorType == ColorSpaceType.DEVICE_CMYK) return false;
		if (colorType == ColorSpaceType.DEVICE_GRAY) return true;
		throw new PdfException(strings[0] + colorType.nameString());
	}

	public static <T> T replaceReferencedObject(T oldObj, T newObj, PdfDocument2 document, PdfDocumentWriter writer) {
		// If newObj already has an entry, nothing is remapped. hasReference may itself create that
		// entry from a peer.
		if (writer.hasReference(newObj)) return newObj;
		XrefEntry oldEntry = document.getXrefEntry(oldObj);
		return replaceReferencedObject(oldObj, newObj, oldEntry, writer);
	}


	public static <T> T replaceReferencedObject(T oldObj, T newObj, XrefEntry oldEntry, PdfDocumentWriter writer) {
		// Reuses the old object's number and generation so newObj is written in its place;
		// addReference resets the offset to -1.
		XrefEntry tempEntry = new XrefEntry(oldEntry.getID(), 0, oldEntry.getGeneration());
		tempEntry.setIsFree(false);
		writer.addReference(newObj, tempEntry);
		return newObj;
	}

	/**
	 * A null owner password falls back to the user password. A null user password turns encryption
	 * off and discards the trailer.
	 */
	public void setPassword(String userPassword, String ownerPassword) {
		if (ownerPassword == null) ownerPassword = userPassword;
		if (userPassword == null) {
			this.trailer = null;
			this.encryption = null;
			return;
		}

		this.trailer = new PdfTrailer();

		// Set up document ID
		this.trailer.generateAndAssignDocumentID();

		this.encryption = createEncryptionDictionary();
		// The ID is assigned first because the trailer is passed to the key computation.
		PdfEncryption.computeEncryptionKeys(ownerPassword, userPassword, encryption, this.trailer);
		this.trailer.setEncrypt(encryption);
	}

	private EncryptionDictionary createEncryptionDictionary() {
		EncryptionDictionary returnValue = new EncryptionDictionary();
		returnValue.setFilter(strings[1]);
		returnValue.setV(2);
		returnValue.setLength(128);
		returnValue.setR(3);

		// Copies the permissions before adding the reserved flags, so the set held by the writer
		// is not changed.
		EnumSet<EncryptionPermission> perms = EnumSet.copyOf(getPermissions());
		perms.addAll(EncryptionPermission.getAllReserved());
		returnValue.setP(perms);
		returnValue.setEncryptMetadata(getEncryptMetadata());
		return returnValue;
	}

	/**
	 * True only when an encryption dictionary exists and no suspension is active.
	 */
	public boolean isEncrypting() {
		if (encryption == null) return false;
		if (encryptionSuspendDepth == 0) return true;
		return false;
	}

	public void suspendEncryption() {
		encryptionSuspendDepth++;
	}

	public void resumeEncryption() {
		encryptionSuspendDepth--;
		// An unbalanced resume, one without a matching suspend, throws.
		if (encryptionSuspendDepth < 0) throw new PdfException(strings[21]);
	}
	public Encryption getEncryption() {return encryption;}

	public final EnumSet<EncryptionPermission> getPermissions() {
		return permissions;
	}
	/**
	 * Stores a copy, so later changes to the caller's set have no effect.
	 */
	public final void setPermissions(EnumSet<EncryptionPermission> value) {
		permissions = EnumSet.copyOf(value);
	}

	public final boolean getEncryptMetadata() {
		return encryptMetadata;
	}
	public final void setEncryptMetadata(boolean value) {
		encryptMetadata = value;
	}
	public final XrefTable getXrefTable() {
		return xrefTable;
	}

	public final IndentedWriter getWriter() {
		return writer;
	}

	public final long getXrefOffset() {
		return xrefOffset;
	}

	/**
	 * writeDocument and auxAppendNewObjects print this value after the trailer, so it must hold
	 * the cross-reference position by then.
	 */
	public final void setXrefOffset(long value) {
		xrefOffset = value;
	}

	public final double getVersion() {
		return version;
	}
	/**
	 * Versions below 1.0 are rejected.
	 */
	public final void setVersion(double value) {
		if (value < 1.0d) throw new IllegalArgumentException(strings[7]);
		version = value;
	}

	public final PdfDocumentInfo getDocumentInformation() {
		return documentInformation;
	}
	public final void setDocumentInformation(PdfDocumentInfo value) {
		documentInformation = value;
	}

	public final ConformanceOptions getDocumentDescriptor() {
		return writerOptions;
	}

	public final VersionMismatchAction getVersionMismatchAction() {
		return versionMismatchAction;
	}
	public final void setVersionMismatchAction(VersionMismatchAction value) {
		versionMismatchAction = value;
	}

	public final URI getBaseUri() {
		return baseUri;
	}
	public final void setBaseUri(URI uri) {
		baseUri = uri;
	}
	public final OutputIntentProvider getOutputIntentProvider() {
		return outputIntentProvider;
	}
	public final void setOutputIntentProvider(OutputIntentProvider value) {
		outputIntentProvider = value;
	}


	public final boolean getUsePeerDocumentsForReferences() {
		return usePeerDocumentsForReferences;
	}

	/**
	 * Changes how createReference and hasReference resolve objects. It should be set before
	 * writing starts, since entries already registered are not revisited.
	 */
	public final void setUsePeerDocumentsForReferences(boolean value) {
		usePeerDocumentsForReferences = value;
	}


	public final DateTime getSigningTime() {
		return signingTime;
	}
	public final void setSigningTime(DateTime value) {
		signingTime = value;
	}
}

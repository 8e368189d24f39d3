package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.IncorrectPasswordException;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.repair.ProblemAction;
import com.ixleza.pdfdoc.repair.RepairAction;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.pdfdoc.repair.StructureRepairOptions;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemEvent;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

/**
 * A parsed PDF file: its cross-reference chain, its trailer, and the objects of the typed model realized from it
 * (each indirect object once).
 */
@AtalaInternal
public class PdfDocument2 {
	private ImageInputStream stream;
	private String userPassword;
	private String ownerPassword;
	private PdfDocumentReader reader;
	private XrefTable xrefTable;
	private PdfTrailer trailer;
	private HashMap<XrefEntry, Object> realizedObjects = new HashMap<XrefEntry, Object>();
	private IdentityHashMap<Object, XrefEntry> referencedObjects = new IdentityHashMap<Object, XrefEntry>();
	private ProxyCache proxyCache = new ProxyCache(this);
	private EncryptionDictionary encryption;
	private XrefEntry encryptionEntry;
	private RepairOptions repairOptions;

	public PdfDocument2(ImageInputStream stream) {
		this(stream, null);
	}

	/**
	 * Parses the file: its header, the cross-reference sections through /Prev and the newest trailer.
	 */
	public PdfDocument2(ImageInputStream stream, String password) {
		this.stream = stream;
		this.userPassword = password;
		// Both passwords start as the one that opened the file; createMLPdfDocument sets them
		// apart afterwards.
		this.ownerPassword = password;
		this.reader = new PdfDocumentReader(this, stream, false);
		reader.parsePdfFile();
		this.xrefTable = reader.getXrefTable();
		this.trailer = reader.getTrailer();
		PdfObject encrypt = trailer.getFileDict().get("Encrypt");
		// Encryption is opened before the trailer is realized, or the strings read from it would
		// stay encrypted. A null password is tried as the empty one.
		if (encrypt != null)
			openEncryption(encrypt, (password == null) ? "" : password);
		trailer.initializeFromFilePdfDict(this, trailer.getFileDict(), false, null);
	}

	/**
	 * Opens the file of the stream with its passwords (the owner's, if given, else the user's) and the options of
	 * its repair; the reference holds the stream the document reads from.
	 */
	public static PdfDocument2 createMLPdfDocument(String userPassword, String ownerPassword,
			RepairOptions repairOptions, AtomicReference<ImageInputStream> stream) {
		// When an owner password is given, it is the only one tried.
		String password = (ownerPassword != null) ? ownerPassword : userPassword;
		PdfDocument2 document = null;
		String damage = null;
		try {
			document = new PdfDocument2(stream.get(), password);
			// Object offsets are checked only when repair is possible; without repair options a
			// misplaced object goes unnoticed here.
			damage = (repairOptions == null) ? null : document.findMisplacedObject();
		}
		catch (IncorrectPasswordException e) {
			// A wrong password is never taken for damage, so it is not repaired even when repair
			// options are given.
			throw e;
		}
		catch (PdfException e) {
			if (repairOptions == null)
				throw e;
			// The document stays null here. Unless the repair succeeds, a PdfParseException
			// carrying this message is thrown.
			damage = "The cross-reference table cannot be read: " + e.getMessage();
		}
		if (damage != null) {
			// Damage is only ever set when repair options exist, so repairOptions is not null
			// here.
			StructureRepairOptions structure = repairOptions.getStructureOptions();
			ReparationProblem problem = new ReparationProblem(document, "CrossReferenceTable", damage,
				PdfRepairConsequences.minor("The objects are found by reading the whole file"),
				new PdfRepairContext(document), new XrefRebuildTask(repairOptions, stream));
			if (report(problem, repairOptions, stream.get(), structure.getRebuildCrossReferenceTable())) {
				// The file is parsed afresh from whatever stream the reference holds after the
				// repair.
				document = new PdfDocument2(stream.get(), password);
				restoreOrphanedPages(document, repairOptions);
			}
			else if (document == null)
				throw new PdfParseException(damage);
		}
		// These are set after any reparse, so the returned document keeps the two passwords apart
		// and holds the options.
		document.userPassword = userPassword;
		document.ownerPassword = ownerPassword;
		document.repairOptions = repairOptions;
		return document;
	}

	public final RepairOptions getRepairOptions() {
		return repairOptions;
	}

	/**
	 * Returns what is wrong if an object in use is not defined at the offset its cross-reference entry gives.
	 */
	private String findMisplacedObject() {
		try {
			PdfCharacters scanner = new PdfCharacters(stream);
			// Object 0 heads the free list and is skipped. Only generation-0 entries are checked.
			for (int id = 1; id < xrefTable.getCount(); id++) {
				XrefEntry entry = xrefTable.get(id, 0);
				// Entries inside object streams have no file offset of their own.
				if (entry == null || entry.getIsFree() || entry.getStreamID() != -1)
					continue;
				scanner.seekTo(entry.getOffset());
				PdfToken number = scanner.getToken();
				PdfToken generation = scanner.getToken();
				PdfToken keyword = scanner.getToken();
				// The generation token is read but not compared; only the number and the obj
				// keyword must match.
				if (number == null || generation == null || keyword == null || !number.getText().equals("" + id)
						|| !keyword.getText().equals("obj"))
					return "Object " + id + " is not at the offset the cross-reference table gives";
			}
			return null;
		}
		catch (IOException e) {
			// A read error counts as damage, and its message becomes the description.
			return e.getMessage();
		}
	}

	/**
	 * Tells the repair options of a problem, which they may ignore, and repairs it if they choose to and the
	 * option allows it: without selectors, a problem whose repair is less severe than the options allow is
	 * repaired.
	 */
	private static boolean report(BaseProblem problem, RepairOptions options, Object source, boolean allowed) {
		// Without a problem selector, every problem is a candidate for repair.
		ProblemAction action = (options.getProblemSelector() == null) ? ProblemAction.REPAIR
			: options.getProblemSelector().select(source, problem);
		// An ignored problem fires no event at all.
		if (action == ProblemAction.IGNORE)
			return false;
		ProblemEvent event = new ProblemEvent(options, problem);
		options.fireProblemEncountered(event);
		// The severity must be strictly less than the maximum. A repair selector, when set,
		// replaces the severity test.
		boolean repair = allowed && action == ProblemAction.REPAIR && ((options.getRepairSelector() == null)
			? ((PdfRepairConsequences) problem.getConsequences()).getSeverity().isLessSevereThan(
				options.getMaximumAllowableSeverity())
			: options.getRepairSelector().select(source, problem) == RepairAction.REPAIR);
		if (!repair) {
			options.fireProblemSkipped(event);
			return false;
		}
		problem.repair();
		options.fireProblemRepaired(event);
		return true;
	}

	/**
	 * Puts the pages that the rebuilding of the cross-reference table found outside the page tree back at its end.
	 */
	private static void restoreOrphanedPages(PdfDocument2 document, RepairOptions options) {
		// This is a copy, so the list held by the structure options is not changed.
		ArrayList<com.ixleza.pdfdoc.repair.ObjectReference> orphans =
			new ArrayList<com.ixleza.pdfdoc.repair.ObjectReference>(options.getStructureOptions().getPagesFound());
		// Only the direct kids of the page tree are compared, and removal relies on
		// ObjectReference equality.
		for (MlProxy kid : document.getCatalog().getPages().getKids())
			orphans.remove(new com.ixleza.pdfdoc.repair.ObjectReference(kid.getXrefEntry().getID(),
				kid.getXrefEntry().getGeneration()));
		if (!orphans.isEmpty())
			report(new ReparationProblem(document, "OrphanedPages", orphans.size() + " pages are not in the page tree",
				PdfRepairConsequences.minor("The pages are added at the end of the document"),
				new PdfRepairContext(document), new PageKidsRepairTask(orphans)), options, document,
				options.getStructureOptions().getRestoreOrphanedPages());
	}

	/**
	 * Checks the password, as the user's or else the owner's, and makes the key that decrypts the strings and
	 * streams.
	 */
	private void openEncryption(PdfObject encrypt, String password) {
		AtomicReference<XrefEntry> entry = new AtomicReference<XrefEntry>();
		PdfObject dict = dereferenceFileObjectIfNeeded(encrypt, entry);
		if (!(dict instanceof PdfDictionary))
			throw new PdfException("The /Encrypt entry is not a dictionary");
		// The entry of the encryption dictionary is kept so that its own strings are never
		// decrypted.
		EncryptionDictionary e = PdfDictionary2.fromFilePdfDict(this, (PdfDictionary) dict, EncryptionDictionary.class, entry.get());
		encryptionEntry = entry.get();
		// The file /ID must be on the trailer before the passwords are checked, since the checks
		// and the key are computed with it.
		trailer.setID((PdfString[]) PdfSerializer.fromFilePdfObject(this, trailer.getFileDict().get("ID"), PdfString[].class, false, null));
		// This is a one-element holder: the owner check receives it, and the key is computed from
		// whatever it holds afterwards.
		String[] userPassword = { password };
		if (!PdfEncryption.isUserPasswordCorrect(password, e, trailer)
				&& !PdfEncryption.isOwnerPasswordCorrect(password, null, e, trailer, userPassword))
			throw new IncorrectPasswordException("The password does not open the document");
		e.setKey(PdfEncryption.computeEncryptionKey(userPassword[0], e, trailer));
		encryption = e;
	}

	private StreamEncryption cryptographer(XrefEntry xref) {
		// Nothing is decrypted for an unencrypted file, an object without an entry, the encryption
		// dictionary, or an object inside an object stream (that stream is decrypted as a whole).
		if (encryption == null || xref == null || xref == encryptionEntry || xref.getStreamID() != -1)
			return null;
		return PdfEncryption.getCryptographer(encryption, null, xref.getID(), xref.getGeneration());
	}

	/**
	 * Decrypts a string of the object of the entry (strings of an unencrypted document come back as they are).
	 */
	final byte[] decrypt(byte[] data, XrefEntry xref) {
		StreamEncryption c = cryptographer(xref);
		if (c == null)
			return data;
		try {
			InputStream in = c.getDecryptionStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b = in.read(); b >= 0; b = in.read())
				out.write(b);
			return out.toByteArray();
		}
		catch (IOException ex) {
			// Only the message of the I/O error is kept.
			throw new PdfException(ex.getMessage());
		}
	}

	/**
	 * The stream that decrypts the data of a stream of the object of the entry.
	 */
	final InputStream decryptStream(InputStream data, XrefEntry xref) {
		StreamEncryption c = cryptographer(xref);
		return (c == null) ? data : c.getDecryptionStream(data);
	}

	public final ImageInputStream getStream() {
		return stream;
	}

	public final String getUserPassword() {
		return userPassword;
	}

	public final String getOwnerPassword() {
		return ownerPassword;
	}

	public final ProxyCache getProxyCache() {
		return proxyCache;
	}

	public static ProxyCache getProxyCache(PdfDocument2 document) {
		return document.proxyCache;
	}

	public final XrefTable getXrefTable() {
		return xrefTable;
	}

	public static XrefTable getXrefTable(PdfDocument2 document) {
		return document.xrefTable;
	}

	public final PdfTrailer getTrailer() {
		return trailer;
	}

	/**
	 * The catalog (/Root), realized when it is first asked for.
	 */
	public PdfDocument3 getCatalog() {
		if (trailer.getRoot() == null) {
			PdfObject root = trailer.getFileDict().get("Root");
			if (root == null)
				throw new PdfException("The trailer has no /Root");
			// The catalog is realized once and kept on the trailer, so later calls return the same
			// object.
			trailer.setRoot((PdfDocument3) PdfSerializer.fromFilePdfObject(this, root, PdfDocument3.class, false, null));
		}
		return trailer.getRoot();
	}

	/**
	 * Loads the file object of the entry, or returns null if there is none.
	 */
	public PdfObject getFileObject(int id, int generation) {
		return reader.parse(id, generation);
	}

	/**
	 * Realizes an indirect object as the given class.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObject(int id, int generation, Class<T> type) {
		return (T) PdfSerializer.fromFilePdfObject(this, new ObjectReference(id, generation), type, false, null);
	}

	public PdfObject dereferenceFileObjectIfNeeded(PdfObject obj) {
		return dereferenceFileObjectIfNeeded(obj, new AtomicReference<XrefEntry>());
	}

	/**
	 * Follows a reference to the object it names (a definition gives its object); sets the entry to the one of
	 * the object reached. Other objects come back as they are.
	 */
	public PdfObject dereferenceFileObjectIfNeeded(PdfObject obj, AtomicReference<XrefEntry> xref) {
		if (!(obj instanceof ObjectReference))
			return obj;
		ObjectReference ref = (ObjectReference) obj;
		// A reference that already carries its object returns it and leaves the entry unset.
		if (ref.getObject(null) != null)
			return ref.getObject(null);
		XrefEntry entry = xrefTable.get(ref.getId(), ref.getGeneration());
		// A missing or free entry reads as the PDF null object, and the entry is left unset.
		if (entry == null || entry.getIsFree())
			return NullObject.getNull();
		xref.set(entry);
		PdfObject loaded = reader.parse(entry);
		// An entry that parses to nothing also reads as null, but in that case the entry has been
		// set.
		return (loaded == null) ? NullObject.getNull() : loaded;
	}

	public XrefEntry getXrefFromFilePdfObject(PdfObject obj) {
		return xrefTable.findEntry(obj);
	}

	final Object getRealizedObject(XrefEntry entry) {
		return (entry == null) ? null : realizedObjects.get(entry);
	}

	/**
	 * Both maps must change together. The reverse map is keyed by identity, so equal but distinct
	 * objects keep separate entries.
	 */
	final void registerRealizedObject(XrefEntry entry, Object obj) {
		realizedObjects.put(entry, obj);
		referencedObjects.put(obj, entry);
	}

	final void forgetRealizedObject(XrefEntry entry) {
		// Removes the entry from both maps, going through the realized object.
		referencedObjects.remove(realizedObjects.remove(entry));
	}

	public XrefEntry getXrefEntry(Object obj) {
		return referencedObjects.get(obj);
	}

	public boolean isReferencedObject(Object obj) {
		return referencedObjects.containsKey(obj);
	}

	/**
	 * Gives a writer the entries of the realized objects, so that an update refers to them instead of writing
	 * them again (the catalog, which an update's trailer names, among them).
	 */
	public void copyReferencedObjects(HashMap<Object, XrefEntry> references) {
		// The catalog is realized first so that it is among the entries copied.
		getCatalog();
		references.putAll(referencedObjects);
	}
}

/*
 * Acts as the procedure lookup for a content interpreter while a damaged PDF is parsed, answering
 * five registered keys with its own methods and passing every other key to the registry's
 * procedures. The dictionary, stream and object handlers share the inStream flag and the current
 * byte range. After streamEnd, any bytes up to objectEnd are gathered into a range and listed as
 * invalid. Per-interpreter depth counts, armed by setTermination, let dictEnd mark the interpreter
 * terminal when the outermost dictionary closes. streamBegin checks a declared stream length
 * against the token found at its end and scans for the real length when the check fails.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.ProcedureInvoker;
import com.ixleza.pdfdoc.midlevel.MarkObject;
import com.ixleza.pdfdoc.midlevel.MarkType;
import com.ixleza.pdfdoc.midlevel.NameObject;
import com.ixleza.pdfdoc.midlevel.NumberObject;
import com.ixleza.pdfdoc.midlevel.ObjectLookup;
import com.ixleza.pdfdoc.midlevel.ObjectReference;
import com.ixleza.pdfdoc.midlevel.ObjectType;
import com.ixleza.pdfdoc.midlevel.InvokableProcedure;
import com.ixleza.pdfdoc.midlevel.PdfContentInterpreter;
import com.ixleza.pdfdoc.midlevel.PdfDictionary;
import com.ixleza.pdfdoc.midlevel.PdfObject;
import com.ixleza.pdfdoc.midlevel.ParserRegistry;
import com.ixleza.pdfdoc.midlevel.PdfToken;
import com.ixleza.pdfdoc.midlevel.TokenType;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@AtalaInternal
public class RepairHandler implements ObjectLookup {
    /**
     * Holds the procedures registered by this class, looked up before the delegate.
     */
    private HashMap<String, PdfObject> handlers;
    private ObjectLookup delegate;
    /**
     * Nesting depth per interpreter. Only interpreters passed to setTermination have an entry, and
     * a count of 0 stops further counting.
     */
    private HashMap<PdfContentInterpreter, Integer> depthCounts;

    /**
     * Set by streamEnd and cleared by objectEnd. While it is set, dictEnd only extends
     * currentRange.
     */
    private boolean inStream;
    private ArrayList<ByteRange> invalidRanges;
    private ByteRange currentRange;

    public RepairHandler() {
        handlers = new HashMap<String, PdfObject>();
        invalidRanges = new ArrayList<ByteRange>();
        delegate = ParserRegistry.getProcs();
        depthCounts = new HashMap<PdfContentInterpreter, Integer>();
        registerHandlers();
    }
    
    @Override
    public PdfObject get(String key) {
        // A key registered here hides the delegate's procedure of the same name.
        PdfObject obj = handlers.get(key);
        if (obj != null) {
            return obj;
        }
        return delegate.get(key);
    }

    public final Collection<ByteRange> getInvalidRanges() {
        // Returns the list object itself, so ranges added later also show up in it.
        return invalidRanges;
    }

    public void setTermination(PdfContentInterpreter interp) {
        // Starting at 1 means the first dictionary raises the count to 2, and closing it brings
        // the count back to 1, which triggers termination.
        depthCounts.put(interp, 1);
    }

    private void registerHandlers() {
        handlers.put(strings[12], new InvokableProcedure(new ProcedureInvoker(this, strings[9], PdfContentInterpreter.class), false));
        handlers.put(strings[6], new InvokableProcedure(new ProcedureInvoker(this, strings[7], PdfContentInterpreter.class), false));
        handlers.put(strings[14], new InvokableProcedure(new ProcedureInvoker(this, strings[11], PdfContentInterpreter.class), false));
        handlers.put(strings[10], new InvokableProcedure(new ProcedureInvoker(this, strings[8], PdfContentInterpreter.class), false));
        // Each entry binds a key to a method of this object by name. Each takes the interpreter as
        // its only argument.
        handlers.put(strings[13], new InvokableProcedure(new ProcedureInvoker(this, strings[5], PdfContentInterpreter.class), true));
    }

    public final void dictBegin(PdfContentInterpreter interp) {
        MarkObject m = new MarkObject(MarkType.DICTIONARY);
        interp.push(m);
        if (!depthCounts.containsKey(interp)) {
            return;
        }
        // Example: 1 becomes 2 at the outer dictionary and 3 at a nested one. A count of 0 is left
        // as it is.
        if (depthCounts.get(interp) > 0) {
            depthCounts.put(interp, depthCounts.get(interp) + 1);
        }
    }

    public final void dictEnd(PdfContentInterpreter interp) {
        if (inStream) {
            try {
                // Bytes after a stream's end are not parsed as a dictionary. The range of skipped
                // bytes just grows to the scanner's current position.
                currentRange.extendTo(interp.getScanner().getStream().getStreamPosition());
            }
            catch (IOException e) {
                PdfErrorHelper.exception(e);
            }
            return;
        }
        PdfDictionary results = new PdfDictionary();
        PdfObject[] items = interp.popThroughMark(MarkType.DICTIONARY);
        // Entries pop as alternating key and value, so an odd count means one key has no value.
        if ((items.length & 1) != 0) {
            throw new PdfException(strings[4]);
        }
        for (int i = 0; i < items.length; i += 2) {
            PdfObject key = items[i];
            PdfObject value = items[i + 1];
            if (key.getType() != ObjectType.NAME) {
                throw new PdfException(strings[3]);
            }
            results.put((NameObject)key, value);
        }
        interp.push(results);
        if (!depthCounts.containsKey(interp)) {
            return;
        }
        if (depthCounts.get(interp) > 0) {
            depthCounts.put(interp, depthCounts.get(interp) - 1);
            // Back to 1 means the outermost dictionary has closed. The count is set to 0 so later
            // dictionaries in this interpreter are not counted.
            if (depthCounts.get(interp) == 1) {
                depthCounts.put(interp, 0);
                interp.setIsTerminal();
            }
        }
    }
    
    public final void streamBegin(PdfContentInterpreter interp) {
        try {
            // The dictionary that was just closed is expected at index 0 of the interpreter's
            // stack.
            PdfObject dictObj = interp.index(0);
            if (dictObj.getType() != ObjectType.DICTIONARY) {
                throw new PdfException(strings[0] + dictObj.getClass().getName());
            }
            PdfDictionary dict = (PdfDictionary)dictObj;
            //obtain streamStart position
            RepairScanner scanner = ObjectCasts.as(ObjectCasts.as(interp, RepairParser.class).getScanner(), RepairScanner.class);
            //step back one character before scanning to the stream data
            scanner.seekRelative(-1L);
            // The returned position, just past the newline, is where the stream data begins.
            long streamStart = scanner.scanThroughNextNewline();

            //attempt to read stream length property
            long streamLength = readStreamLength(interp, dict);

            dict.setIsStream(true);
            dict.setStreamStart(streamStart);
            boolean findLength = streamLength <= 0;
            //check read stream length to be valid
            if (streamLength > 0) {
                //valid stream length should be followed by the expected word token
                long streamEndPos = streamStart + streamLength;
                // Example: with a data start of 100 and a length of 50, the token is read at 150
                // and the scanner is then moved back to 150.
                scanner.seekTo(streamEndPos);
                PdfToken endToken = scanner.getToken();
                scanner.seekTo(streamEndPos);
                // The length is trusted only if the token at its end is a word with the expected
                // text. Any other token makes the stream be rescanned.
                findLength = ((endToken.getTokenType() != TokenType.WORD) || !endToken.getText().equals(strings[1]));
            }

            if (findLength) {
                //scan through the stream to find its length
                scanner.seekTo(streamStart);
                AtomicReference<Boolean> hitTerminal = new AtomicReference<Boolean>();
                hitTerminal.set(false);
                // hitTerminal reports whether the scan found the end it looked for.
                streamLength = ParserRegistry.findStreamLength(scanner, streamStart, streamLength, hitTerminal);
                if (!hitTerminal.get()) {
                    // No end was found. The interpreter stops, and streamEnd starts a range so the
                    // remaining bytes are recorded as invalid.
                    interp.setIsTerminal();
                    streamEnd(interp);
                }
                putStreamLength(dict, streamLength);
            }
        } catch (IOException e) {
            PdfErrorHelper.exception(strings[2], e);
        }
    }

    public final void streamEnd(PdfContentInterpreter interp) {
        try {
            // Marks that the stream has ended, so dictEnd calls up to objectEnd only extend the
            // new range, which starts at the current position.
            inStream = true;
            currentRange = new ByteRange(interp.getScanner().getStream().getStreamPosition());
        } catch (IOException e) {
            PdfErrorHelper.exception(e);
        }
    }

    public final void objectEnd(PdfContentInterpreter interp) {
        inStream = false;
        if (currentRange != null) {
            // A range with no bytes is not listed, and currentRange stays as it is.
            if (currentRange.getLength() > 0) {
                invalidRanges.add(currentRange);
                currentRange = null;
            }
        }
        PdfObject obj = interp.pop();
        // The object definition lies one slot below its value. The value is attached to it, and
        // the definition alone goes back on the stack.
        PdfObject objectId = interp.pop();
        if (objectId.getType() != ObjectType.OBJECT_DEF) {
            throw new PdfException(strings[16] + objectId);
        }
        ((ObjectReference)objectId).setObject(obj);
        interp.push(objectId);
    }
    
    private long readStreamLength(PdfContentInterpreter interp, PdfDictionary dict) {
        PdfObject lenObj = dict.get(strings[15]);
        if (lenObj == null) {
            // A missing length returns 0, which makes streamBegin scan for the length.
            return 0;
        }
        if (lenObj.getType() == ObjectType.NUMBER) {
            // Only a direct number is used as the length.
            return ((NumberObject)lenObj).getIValue();
        }
        //a length given by an object reference is not resolved
        if (lenObj.getType() == ObjectType.OBJECT_DEF) {
            return 0;
        }
        return 0;
    }
    
    private void putStreamLength(PdfDictionary dict, long streamLength) {
        //write stream length
        PdfObject val = new NumberObject((int)streamLength);
        // This key has the same encoded text as the one readStreamLength reads, so the scanned
        // length replaces the declared one in the dictionary.
        dict.put(strings[17], val);
    }

    private static final String[] strings;
    // the string table is stored encoded and decoded on class load
    static {
        String[] encoded = new String[] {
            "", "\006vu^N\021}p@", "", "", "", "\014z{HY\027]\177I", "]&", "\007qrY\177\015|", "\020lcH[\016]\177I",
            "\007qrYx\006\177xC", "\006vu^N\021}p@", "\020lcH[\016ZtJS\015", "_$", "\006vuBX\011", "\020lcH[\016", "/}\177JN\013", "", "/}\177JN\013"
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    private static String decode(String value) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5. The
        // result is interned.
        char[] chars = value.toCharArray();
        int length = chars.length;
        int pos = 0;
        while (pos < length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }
}

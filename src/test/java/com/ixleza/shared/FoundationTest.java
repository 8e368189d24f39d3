/*
 * Exercises shared helpers, one feature per test: casting that answers null instead of throwing,
 * finding bean-style properties by name, repairing a validation problem through its mechanism and
 * context, writing and reading in-memory image streams, and the lazy sequence helpers along with
 * operating-system detection. Each test builds its own objects and asserts on what they return.
 */
package com.ixleza.shared;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.internals.reflection.PropertyDescriptor;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.validation.BaseRepairConsequences;
import com.ixleza.validation.BasicRepairContext;
import com.ixleza.validation.Problem;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.ReparationMechanism;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class FoundationTest {
    @Test
    void castsAnswerNullForNullAndOtherTypes() {
        assertNull(ObjectCasts.as(null, String.class));
        // An Integer is not a String, so the answer is null rather than an exception; the next
        // line shows that a supertype target passes the value through.
        assertNull(ObjectCasts.as(1, String.class));
        assertEquals("a", ObjectCasts.as("a", CharSequence.class));
    }

    @Test
    void propertiesAreFoundByNameAndMissingOnesAreNull() {
        Date date = new Date(0);
        // The Date starts at 0, so reading back 5 shows that setValue wrote through the property.
        PropertyDescriptor time = PropertyDescriptor.fromName(Date.class, "time");
        time.setValue(date, 5L);
        assertEquals(5L, time.getValue(date));
        // A property that can only be read still resolves; writing the same property is expected
        // to throw UnsupportedOperationException further down.
        assertEquals(true, PropertyDescriptor.fromName(ArrayList.class, "empty").getValue(new ArrayList<Object>()));
        // Both an empty name and an unknown name give null instead of an exception.
        assertNull(PropertyDescriptor.fromName(Date.class, ""));
        assertNull(PropertyDescriptor.fromName(Date.class, "colour"));
        assertThrows(UnsupportedOperationException.class,
                () -> PropertyDescriptor.fromName(ArrayList.class, "empty").setValue(new ArrayList<Object>(), false));
    }

    @Test
    void aProblemIsRepairedByItsMechanismInItsContext() {
        List<Object> repaired = new ArrayList<Object>();
        BasicRepairContext<String> context = new BasicRepairContext<String>("document");
        ReparationMechanism<StringBuilder, BasicRepairContext<String>> mechanism =
                new ReparationMechanism<StringBuilder, BasicRepairContext<String>>() {
                    @Override
                    public void task(Problem<StringBuilder, BasicRepairContext<String>> problem, BasicRepairContext<String> c) {
                        // The resulting string shows that task receives both the problem, whose
                        // source it edits, and the context the problem was built with.
                        problem.getSource().append("fixed in ").append(c.getContent());
                    }
                };
        ProblemList problems = new ProblemList();
        problems.add(new Problem<StringBuilder, BasicRepairContext<String>>(new StringBuilder(), "P1", "broken",
                new BaseRepairConsequences("none"), context, mechanism));
        problems.get(0).repair();
        assertEquals("fixed in document", ((Problem<?, ?>) problems.get(0)).getSource().toString());
    }

    @Test
    void memoryStreamsReadBackWhatWasWritten() throws Exception {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        for (int i = 0; i < 300; i++) {
            // The cast wraps values past 127 to negative bytes, so each of the 300 writes fits in
            // one byte.
            out.write((byte) i);
        }
        out.seek(1);
        // Overwriting positions 1 and 2 after seeking back does not grow the stream, which stays
        // 300 bytes long.
        out.write(new byte[] {9, 9}, 0, 2);
        out.seek(0);
        assertEquals(0, out.read());
        assertEquals(9, out.read());
        assertEquals(300, out.toArray().length);
        ByteArrayImageInputStream in = new ByteArrayImageInputStream(new byte[] {1, 2, 3});
        byte[] buffer = new byte[5];
        // Asking for 5 bytes from a 3-byte stream yields 3 and leaves the last two buffer slots at
        // 0, and the next single read gives -1 for end of stream.
        assertEquals(3, in.read(buffer, 0, 5));
        assertArrayEquals(new byte[] {1, 2, 3, 0, 0}, buffer);
        assertEquals(-1, in.read());
    }

    @Test
    void sequencesCombineConvertAndFilterLazily() {
        Iterable<String> words = IterableHelper.combine(IterableHelper.single("a"), List.of("bb", "ccc"));
        // The sequence a, bb, ccc loses bb in the filter and maps to the lengths 1 and 3.
        Iterable<Integer> lengths = IterableHelper.convert(String::length, IterableHelper.filteredSequence(words, w -> !w.equals("bb")));
        assertEquals(List.of(1, 3), IterableHelper.convertToList(x -> x, lengths));
        // Combining an iterable of iterables flattens them in order, and an empty inner sequence
        // adds nothing.
        assertEquals(List.of("a", "bb"), IterableHelper.convertToList(x -> x,
                IterableHelper.combine(List.of(List.of("a"), IterableHelper.<String>empty(), List.of("bb")))));
        assertNull(IterableHelper.firstOrNull(IterableHelper.empty()));
        // The test expects getOS to answer the LINUX constant on the machine that runs it.
        assertSame(OperatingSystem.LINUX, OperatingSystem.getOS());
    }
}

/*
 * Loads and initialises every compiled class found under the location that holds the
 * internal-marker annotation, and collects each failure except a licence refusal. It then expects
 * no failures and more than 100 classes loaded.
 */
package com.ixleza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.products.AtalaInternal;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class ClassLoadingTest {
    @Test
    void everyCompiledClassLoads() throws Exception {
        Path root = Paths.get(AtalaInternal.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> failures = new ArrayList<String>();
        int loaded = 0;
        try (Stream<Path> files = Files.walk(root)) {
            // The cast turns the stream's iterator method into an Iterable, so a plain loop can
            // update the local counter, which a lambda could not.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // The path is taken relative to the root, '/' becomes '.', and the suffix is
                // removed; nested classes keep their '$' names, which Class.forName accepts.
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    // Passing true makes static initialisers run, which is where licence refusals
                    // surface.
                    Class.forName(name, true, getClass().getClassLoader());
                    loaded++;
                } catch (ExceptionInInitializerError e) {
                    // a class whose static initialiser checks the licence refuses to load unlicensed
                    // (and gives NoClassDefFoundError if another test met the refusal first)
                    if (!(e.getCause() instanceof IxlezaLicenseException))
                        failures.add(name + ": " + e);
                } catch (NoClassDefFoundError e) {
                    // Accepted only when the message names this very class as failing to
                    // initialise; any other missing class counts as a failure.
                    if (!e.getMessage().startsWith("Could not initialize class " + name))
                        failures.add(name + ": " + e);
                } catch (Throwable e) {
                    failures.add(name + ": " + e);
                }
            }
        }
        assertEquals(List.of(), failures);
        // Guards against a wrong root that would find few or no classes and still pass.
        assertTrue(loaded > 100, "only " + loaded + " classes found");
    }
}

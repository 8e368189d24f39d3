package org.jpedal.examples.viewer.utils;

import java.lang.reflect.Proxy;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Print services of the names a test gives (none otherwise), found by Java's print service lookup; they take any
 * document flavour and support no attributes, so a JavaFX printer job can be made on one (it prints nothing).
 */
public class TestPrintServices extends PrintServiceLookup {

    static volatile List<String> names = List.of();

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        return getPrintServices();
    }

    @Override
    public PrintService[] getPrintServices() {
        return names.stream().map(name -> (PrintService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PrintService.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "getName", "toString" -> name;
                    case "hashCode" -> name.hashCode();
                    case "equals" -> proxy == args[0];
                    case "isDocFlavorSupported" -> true;
                    case "isAttributeCategorySupported" -> false;
                    default -> null;
                })).toArray(PrintService[]::new);
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return null;
    }
}

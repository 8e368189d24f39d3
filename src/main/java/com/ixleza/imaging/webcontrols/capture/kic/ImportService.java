/*
 * Client-side JAX-WS service for the import endpoint. A class initializer decodes a four-entry
 * string table and builds the service and port QNames from it. The constructors hand a WSDL
 * location and service name to javax.xml.ws.Service, and the getters ask the base class for an
 * ImportPortType proxy bound to the port QName. Class initialization finishes before any
 * constructor or getter runs, so both QNames are always set by then.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import com.topcall._2005.solution_wsdl.ImportPortType;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "importService", 
                  targetNamespace = "http://www.topcall.com/2005/solution.wsdl")
public class ImportService 
    extends Service
{
    /**
     * Decoded constants, written once by the static block. Entries 0 and 3 are decoded from the
     * same literal, so the two QNames share one namespace.
     */
    private static final String[] strings;
    /**
     * Service name with namespace strings[3] and local part strings[1]; the one-argument
     * constructor uses it as the default.
     */
    public final static QName SERVICE;
    /**
     * Port name with namespace strings[0] and local part strings[2]; both getImportPort overloads
     * use it.
     */
    public final static QName ImportPort;

    // Decodes the string table, one entry per pass, then builds the QNames
    static {
        String[] table = new String[4];
        String[] target = table;
        int slot = 0;
        String encoded = "b-y[M%vz\134\000$-b[\024k5a\005\024e4\042\031G:l\042X\030f,yB\030dwzX\023f".intern();
        int step = -1;
        decode:
        for (;;) {
            // Snapshot the loop state so the branch below can store the string just decoded into
            // its slot while it loads the next literal.
            int currentStep = step;
            String currentEncoded = encoded;
            String[] currentTarget = target;
            int currentSlot = slot;
            char[] cs = currentEncoded.toCharArray();
            int length = cs.length;
            int pos = 0;
            // each character is XORed with the key character at pos % 5
            while (pos < length) {
                cs[pos] = (char) (cs[pos] ^ "\nY\r+w"
                    .charAt(pos % 5));
                pos++;
            }
            String decoded = new String(cs).intern();
            // Step -1 takes the default branch first, which fills slot 0. Each case stores the
            // value just decoded and sets up the next literal, so the slots fill in order 0, 1, 2,
            // 3, and case 2 ends the loop.
            switch (currentStep) {
                case 0:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 2;
                    encoded = "c4}D\005~\011bY\003".intern();
                    step = 1;
                    break;
                case 1:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 3;
                    encoded = "b-y[M%vz\134\000$-b[\024k5a\005\024e4\042\031G:l\042X\030f,yB\030dwzX\023f".intern();
                    step = 2;
                    break;
                case 2:
                    currentTarget[currentSlot] = decoded;
                    strings = table;
                    // Built only after the last slot is filled, because both QNames read entries
                    // of the finished table.
                    SERVICE = (new QName(ImportService.strings[3],
                                         ImportService.strings[1]));
                    ImportPort = (new QName(ImportService.strings[0],
                                            ImportService.strings[2]));
                    break decode;
                default:
                    currentTarget[currentSlot] = decoded;
                    target = table;
                    slot = 1;
                    encoded = "c4}D\005~\012hY\001c:h".intern();
                    step = 0;
                    break;
            }
        }
    }
    
    public ImportService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }
    
    public ImportService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }
    
    @WebEndpoint(name = "importPort")
    public ImportPortType getImportPort() {
        // Returns a proxy for the port named ImportPort. The WSDL must describe that port, or
        // getPort throws a WebServiceException.
        return super.getPort(ImportPort, ImportPortType.class);
    }
    
    @WebEndpoint(name = "importPort")
    public ImportPortType getImportPort(WebServiceFeature ... features) {
        // Works like the no-argument form, but the given features configure the proxy; an empty
        // varargs array adds none.
        return (super.getPort(ImportPort, ImportPortType.class, features));
    }
}

/*
 * Holds a licence's fields as package-level fields filled in by the deserializer. The expiration
 * date is parsed from XML Schema dateTime text.
 */
package com.ixleza.licensing;

import com.ixleza.products.AtalaInternal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

/**
 * The fields of a licence, as read by {@link LicenseVerifier#deserializeLicense(String)}.
 */
@AtalaInternal
class LicenseData {
    /**
     * Product names the licence covers; LicenseValidator also accepts a match on TiedAssembly.
     */
    List<String> Assembly = new ArrayList<String>();
    String Version;
    String SerialNumber;
    String Name;
    String WebDeployUrl;
    String MachineID;
    int ServerCPUs;
    String ServerIP;
    String Flags;
    String TiedAssembly;
    String Signature;
    String MachineName;
    String UserName;
    String PublicKey;
    /**
     * LicenseValidator looks flags up by upper-cased name.
     */
    Map<String, String> Flag = new HashMap<String, String>();
    /**
     * Stays null when no expiration is set; LicenseValidator then treats the licence as
     * non-expiring and not an evaluation.
     */
    private Date expirationDate;

    void setExpirationDate(String value) {
        // Parses xsd:dateTime text and throws IllegalArgumentException on malformed input.
        expirationDate = DatatypeConverter.parseDateTime(value).getTime();
    }

    Date getExpirationDate() {
        return expirationDate;
    }
}

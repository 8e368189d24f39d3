/*
 * Checks a license XML document against a signature and reads its fields into a LicenseData
 * object. verifyLicense calls deserializeLicenseToSign, which joins selected element and attribute
 * values into the signed text and also stores the signature element's text in signatureText. That
 * text is hashed and checked against the base64 signature by an RSA verifier that the constructor
 * builds once. deserializeLicense parses the same kind of document on its own, matching each child
 * element's tag to a LicenseData field. Tag names, charset names and key material all come from
 * STRINGS, which the static initializer fills through decode.
 */
package com.ixleza.licensing;

import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@AtalaInternal
class LicenseVerifier {
    /**
     * Set up once in the constructor; each verifyLicense call feeds it the signed bytes through
     * update.
     */
    private RsaSignatureVerifier _verifier;
    /**
     * deserializeLicenseToSign writes this from the signature element and verifyLicense reads it
     * right after, so the parse must come first.
     */
    private String signatureText = "";
    private String signedText = "";
    private byte[] signedBytes = null;
    private byte[] signatureBytes = null;

    /**
     * Needs the static initializer to have filled STRINGS and hexDigits, because the key numbers
     * are built from two STRINGS entries through convertToBigInteger.
     */
    public LicenseVerifier() throws IOException {
        BigInteger modulus = convertToBigInteger(STRINGS[5]);
        BigInteger exponent = convertToBigInteger(STRINGS[6]);

        // The false flag marks these as public key parameters in Bouncy Castle.
        RSAKeyParameters publicKeyParameter = new RSAKeyParameters(false, modulus, exponent);

        _verifier = new RsaSignatureVerifier(new SHA1Digest());

        _verifier.init(false, publicKeyParameter);
    }

    /**
     * Returns true only when every step completes and the signature matches. A parse error, an
     * unknown charset, bad base64 or a missing signature text node all land in the catch and yield
     * false.
     */
    public boolean verifyLicense(String xml){
        boolean verified = false;
        try{
            signedText = deserializeLicenseToSign(xml);
            signedBytes = signedText.getBytes(STRINGS[0]);
            signatureBytes = DatatypeConverter.parseBase64Binary(this.signatureText);

            _verifier.update(signedBytes, 0, signedBytes.length);
            verified = _verifier.verifySignature(signatureBytes);
        } catch (Exception ex){
            // if we have an exception, that means the signature did not verify
        }
        return verified;
    }

    /**
     * Only direct element children of the root count, so text between them is skipped. For two
     * tags, all attribute values are appended first, in attribute map order. Then every tag except
     * the signature tag adds the value of its first child node, and an element with no children
     * adds nothing. Example: one of those tags with x="1" and text foo, followed by another tag
     * with text bar, gives 1foobar.
     */
    public String deserializeLicenseToSign(String xml) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // These three features turn off external entities and external DTD loading, so parsing
        // reads only the given string.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(new ByteArrayInputStream(xml.getBytes(STRINGS[4]))));
        Element root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();

        StringBuilder sb = new StringBuilder();

        for (int k = 0; k < children.getLength(); k++) {
            Node currentChild = children.item(k);

            if (currentChild.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element)currentChild;
            String childTag = child.getTagName();
            if (childTag.equals(STRINGS[2]) || childTag.equals(STRINGS[3])) {
                NamedNodeMap attributes = child.getAttributes();
                for (int j = 0; j < attributes.getLength(); j++)
                    sb.append(attributes.item(j).getNodeValue());
            }
            if (!childTag.equals(STRINGS[1])) {
                Node child2 = child.getChildNodes().item(0);

                if (child2 != null) {
                    sb.append(child2.getNodeValue());
                }
            }
            else {
                // If the signature element is empty, item(0) is null and the resulting exception
                // reaches verifyLicense's catch.
                signatureText = child.getChildNodes().item(0).getNodeValue();
            }
        }

        return sb.toString();
    }


    /**
     * Decodes the base64 text to bytes, writes each byte as two digits from hexDigits, then parses
     * that string in base 16.
     */
    public static BigInteger convertToBigInteger(String s) throws IOException {
        s = toHexString(DatatypeConverter.parseBase64Binary(s)).replace("", "");
        return new BigInteger(s, 16);
    }

    /**
     * Digit table indexed by the nibble values 0 to 15 that toHexDigit receives.
     */
    private static String hexDigits;

    /**
     * Holds 27 entries, which the constructor and both parse methods pick by fixed position.
     */
    private static final String[] STRINGS;

    private static char toHexDigit(int i) {
        return hexDigits.charAt(i);
    }

    static {
        // Every entry goes through decode when the class loads, before any constructor can read
        // it.
        STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
        };
        hexDigits = decode("");
    }

    // strings are stored XOR-ed with a repeating five-value key
    private static String decode(String s) {
        // Position q uses key entry q % 5, so position 7 uses the third entry, 0x70. Applying
        // decode twice gives back the input, and intern returns the pooled instance.
        char k[] = s.toCharArray();
        for (int q = 0; q < k.length; q++)
            k[q] = (char)(k[q] ^ (q % 5 == 0 ? 0x72
             : q % 5 == 1 ? 0x29
             : q % 5 == 2 ? 0x70
             : q % 5 == 3 ? 0x36
             : 0x60));
        return new String(k).intern();
    }

    /**
     * Returns an empty string for null input; otherwise the output is twice as long as the byte
     * array.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();
        if (bytes == null) {
            return "";
        }

        for (int i = 0; i < bytes.length; i++) {
            // The mask maps negative bytes to 0..255 before the split into high and low nibbles.
            // For example, byte -1 gives v=255 and both nibbles are 15, so hexDigits index 15 is
            // appended twice.
            int v = bytes[i] & 0xFF;
            buffer.append(toHexDigit((v >> 4) & 0xF));
            buffer.append(toHexDigit(v & 0xF));
        }
        return buffer.toString();
    }

    /**
     * Checks no signature and only fills fields. Scalar fields keep the value of the last element
     * with their tag, while each Assembly element is appended to a list. A non-numeric CPU count
     * makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public LicenseData deserializeLicense(String xml)
            throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(new ByteArrayInputStream(xml.getBytes(STRINGS[21]))));
        Element root = doc.getDocumentElement();

        NodeList children = root.getChildNodes();
        LicenseData ld = new LicenseData();

        for (int k = 0; k < children.getLength(); k++) {
            Node currentChild = children.item(k);

            if (currentChild.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element child = (Element)currentChild;
            String childTag = child.getTagName();
            String childValue = "";
            // An element with no child node maps to an empty string.
            Node child2 = child.getChildNodes().item(0);

            if (child2 != null) {
                childValue = child2.getNodeValue();
            }

            if (childTag.equals(STRINGS[12])) {
                ld.Assembly.add(childValue);
            } else if (childTag.equals(STRINGS[9]))
                ld.Version = childValue;
            else if (childTag.equals(STRINGS[17]))
                ld.SerialNumber = childValue;
            else if (childTag.equals(STRINGS[15]))
                ld.Name = childValue;
            else if (childTag.equals(STRINGS[7]))
                ld.setExpirationDate(childValue);
            else if (childTag.equals(STRINGS[22]))
                ld.WebDeployUrl = childValue;
            else if (childTag.equals(STRINGS[8]))
                ld.MachineID = childValue;
            else if (childTag.equals(STRINGS[18]))
                ld.ServerCPUs = Integer.parseInt(childValue);
            else if (childTag.equals(STRINGS[25]))
                ld.ServerIP = childValue;
            else if (childTag.equals(STRINGS[13]))
                ld.Flags = childValue;
            else if (childTag.equals(STRINGS[20]))
                ld.TiedAssembly = childValue;
            else if (childTag.equals(STRINGS[10]))
                ld.Signature = childValue;
            else if (childTag.equals(STRINGS[14]))
                ld.MachineName = childValue;
            else if (childTag.equals(STRINGS[16])){ 
                ld.UserName = childValue;
            } else if (childTag.equals(STRINGS[26])) {
                Attr att = child.getAttributeNode(STRINGS[11]);
                String name;

                // Adds an entry only when the attribute exists and the map has no key equal to its
                // value as written. The element text is stored under the upper-cased name.
                if (att != null && !ld.Flag.containsKey(name = att.getValue()) && name != null)
                    ld.Flag.put(name.toUpperCase(), childValue);
            } else if (childTag.equals(STRINGS[19])) {
                // Same rule as the flag branch above, but it reads a different attribute name from
                // STRINGS.
                Attr att = child.getAttributeNode(STRINGS[24]);
                String name;

                if (att != null && !ld.Flag.containsKey(name = att.getNodeValue()) && name != null)
                    ld.Flag.put(name.toUpperCase(), childValue);
            } else if (childTag.equals(STRINGS[23])) {
                ld.PublicKey = childValue;
            }
        }
        return ld;
    }

}

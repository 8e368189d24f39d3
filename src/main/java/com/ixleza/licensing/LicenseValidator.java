package com.ixleza.licensing;

import com.ixleza.products.Identity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds and verifies the licence of a product. A product's licence is the signed licence XML found on the
 * class path as {@code <product name>.lic}; a licence that is missing, does not verify, does not list the
 * product, is for another version or has expired licenses nothing.
 */
public final class LicenseValidator {
    /**
     * Holds only licences that passed every check, so a failed lookup is retried on each call. A
     * cached licence is not checked again for expiry.
     */
    private static final Map<Identity, LicenseData> verified = new HashMap<Identity, LicenseData>();

    private LicenseValidator() {
    }

    /**
     * Whether the check that the SDK's classes carry the maker's signature is skipped: never.
     */
    public static boolean byPassJarSignCheck() {
        return false;
    }

    public static void throwIfNotLicensed(Identity identity) {
        if (!isLicensed(identity)) {
            throw new IxlezaLicenseException("No valid licence was found for " + identity.getName() + ".");
        }
    }

    public static boolean isLicensed(Identity identity) {
        return findLicense(identity) != null;
    }

    public static boolean containsFlag(Identity identity, String flagName) {
        LicenseData license = findLicense(identity);
        // The name is upper-cased before the lookup; a null name throws.
        return license != null && license.Flag.containsKey(flagName.toUpperCase());
    }

    public static String getFlagValue(Identity identity, String flagName) {
        LicenseData license = findLicense(identity);
        return license == null ? null : license.Flag.get(flagName.toUpperCase());
    }

    public static Date getExpirationDate(Identity identity) {
        LicenseData license = findLicense(identity);
        return license == null ? null : license.getExpirationDate();
    }

    /**
     * Whether the licence in effect is an evaluation licence, that is one that expires.
     */
    public static boolean getIsEvaluation(Identity identity) {
        return getExpirationDate(identity) != null;
    }

    private static synchronized LicenseData findLicense(Identity identity) {
        LicenseData license = verified.get(identity);
        if (license == null) {
            license = readLicense(identity);
            if (license != null) {
                verified.put(identity, license);
            }
        }
        return license;
    }

    private static LicenseData readLicense(Identity identity) {
        // For an identity named "Foo" this loads "Foo.lic" from the class path root.
        try (InputStream in = LicenseValidator.class.getClassLoader().getResourceAsStream(identity.getName() + ".lic")) {
            if (in == null) {
                return null;
            }
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            LicenseVerifier verifier = new LicenseVerifier();
            if (!verifier.verifyLicense(xml)) {
                return null;
            }
            LicenseData license = verifier.deserializeLicense(xml);
            // Listed means named in Assembly or equal to TiedAssembly. The version must also match
            // exactly.
            boolean listed = license.Assembly.contains(identity.getName()) || identity.getName().equals(license.TiedAssembly);
            // A licence with no expiration date never expires.
            boolean current = license.getExpirationDate() == null || license.getExpirationDate().after(new Date());
            return listed && current && identity.getVersion().equals(license.Version) ? license : null;
        } catch (Exception e) {
            // a licence that cannot be read or verified licenses nothing
            return null;
        }
    }
}

/*
 * Checks the licence gate of every product class when no valid licence is present. checkLicense
 * must throw, isLicensed must be false, metadata access with an anonymous token must be refused,
 * and a licence whose signature fails must license nothing. Lists of method references let one
 * loop cover all eight classes. The last test also queries the validator and one product class
 * directly for flags, evaluation state and expiry.
 */
package com.ixleza.products;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.barcoding.reading.BarcodingProduct;
import com.ixleza.products.imaging.ImagingProduct;
import com.ixleza.products.joltpdfencoder.JoltPdfEncoderProduct;
import com.ixleza.products.ocr.JoltOcrProduct;
import com.ixleza.products.ocr.JoltTesseractProduct;
import com.ixleza.products.office.JoltOfficeProduct;
import com.ixleza.products.pdfdoc.JoltPdfProduct;
import com.ixleza.products.webcapture.WebCaptureProduct;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ProductLicensingTest {
    /**
     * The token is an anonymous subclass defined in the test, so the metadata calls below come
     * from a class that is not signed.
     */
    private static final ProductToken TOKEN = new ProductToken() {
    };

    @Test
    void everyProductRefusesWithoutALicence() {
        List<Executable> checks = List.of(ImagingProduct::checkLicense, WebCaptureProduct::checkLicense,
                BarcodingProduct::checkLicense, JoltOfficeProduct::checkLicense, JoltOcrProduct::checkLicense,
                JoltPdfEncoderProduct::checkLicense, JoltPdfProduct::checkLicense, JoltTesseractProduct::checkLicense);
        for (Executable check : checks) {
            // Each class throws its licence exception rather than returning.
            assertThrows(IxlezaLicenseException.class, check);
        }
        List<BooleanSupplier> licensed = List.of(ImagingProduct::isLicensed, WebCaptureProduct::isLicensed,
                BarcodingProduct::isLicensed, JoltOfficeProduct::isLicensed, JoltOcrProduct::isLicensed,
                JoltPdfEncoderProduct::isLicensed, JoltPdfProduct::isLicensed, JoltTesseractProduct::isLicensed);
        for (BooleanSupplier isLicensed : licensed) {
            assertFalse(isLicensed.getAsBoolean());
        }
    }

    @Test
    void metadataIsRefusedToUnsignedClasses() {
        List<Executable> calls = List.of(() -> ImagingProduct.setMetadata(TOKEN, "k", "v"),
                () -> ImagingProduct.getMetadata(TOKEN, "k"), () -> WebCaptureProduct.getMetadata(TOKEN, "k"),
                () -> BarcodingProduct.setMetadata(TOKEN, "k", "v"), () -> JoltOfficeProduct.getMetadata(TOKEN, "k"),
                () -> JoltOcrProduct.setMetadata(TOKEN, "k", "v"), () -> JoltPdfEncoderProduct.getMetadata(TOKEN, "k"),
                () -> JoltPdfProduct.setMetadata(TOKEN, "k", "v"), () -> JoltTesseractProduct.getMetadata(TOKEN, "k"));
        for (Executable call : calls) {
            // Only RuntimeException is asserted, so any unchecked exception counts as a refusal.
            assertThrows(RuntimeException.class, call);
        }
        // containsFlag throws when there is no licence instead of returning false.
        assertThrows(IxlezaLicenseException.class, () -> JoltOcrProduct.containsFlag("OCR"));
    }

    @Test
    void aLicenceThatDoesNotVerifyLicensesNothing() {
        // src/test/resources/TestProduct.lic is a well-formed licence XML with a signature that does not verify
        Identity identity = new Identity("TestProduct", "1.0", new int[0]) {
        };
        assertFalse(LicenseValidator.isLicensed(identity));
        assertFalse(LicenseValidator.containsFlag(identity, "ocr"));
        assertNull(LicenseValidator.getFlagValue(identity, "ocr"));
        assertNull(LicenseValidator.getExpirationDate(identity));
        // With no verified licence the validator reports no flags, no flag value, no expiry and no
        // evaluation state, without throwing.
        assertFalse(LicenseValidator.getIsEvaluation(identity));
        IxlezaLicenseException e = assertThrows(IxlezaLicenseException.class,
                () -> LicenseValidator.throwIfNotLicensed(identity));
        // The message names the product from the identity.
        assertEquals("No valid licence was found for TestProduct.", e.getMessage());
        // The product class must also report no evaluation state and no expiry when unlicensed.
        assertFalse(JoltOcrProduct.getIsEvaluation());
        assertNull(JoltOcrProduct.getExpirationDate());
    }
}

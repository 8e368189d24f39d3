/*
 * Covers resource naming in a colour space manager and the colour classes. Adding a resource
 * assigns generated names, and merging renames clashes while reporting each rename through a
 * callback. Device colours check their components, keep a space name apart from their copies, and
 * convert from the mid-level colour representation.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixleza.pdfdoc.generating.color.ColorSpaceColor;
import com.ixleza.pdfdoc.generating.color.DeviceRgbColor;
import com.ixleza.pdfdoc.generating.color.PdfColorSpaceType;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfCalGrayColorSpaceResource;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfColorSpaceManager;
import com.ixleza.pdfdoc.midlevel.ColorSpaceSpec;
import com.ixleza.pdfdoc.midlevel.ColorSpaceType;
import com.ixleza.pdfdoc.midlevel.ColorValue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PdfResourceManagerTest {
    @Test
    void namesResourcesAndRenamesCollisionsOnMerge() {
        PdfColorSpaceManager target = new PdfColorSpaceManager();
        PdfCalGrayColorSpaceResource gray = new PdfCalGrayColorSpaceResource();
        assertEquals("ColorSpace0", target.add(gray));
        // Re-adding the same object returns its existing name, while a new object takes the next
        // number.
        assertEquals("ColorSpace0", target.add(gray), "the same resource keeps its name");
        assertEquals("ColorSpace1", target.add(new PdfCalGrayColorSpaceResource()));

        PdfColorSpaceManager other = new PdfColorSpaceManager();
        PdfCalGrayColorSpaceResource clash = new PdfCalGrayColorSpaceResource();
        // The other manager uses ColorSpace1 explicitly, which is already taken in the target, and
        // also holds gray under another name.
        other.add("ColorSpace1", clash);
        other.add("Extra", gray);
        List<String> renames = new ArrayList<String>();
        // Only the clashing name is reported, with kind COLORSPACES, and it moves to ColorSpace2,
        // the next number. Extra keeps its name even though gray is already in the target as
        // ColorSpace0.
        target.merge(other, (kind, oldName, newName) -> renames.add(kind + " " + oldName + " " + newName));
        assertEquals(List.of("COLORSPACES ColorSpace1 ColorSpace2"), renames);
        assertSame(clash, target.get("ColorSpace2"));
        assertSame(gray, target.get("Extra"));
        target.remove("Extra");
        assertFalse(target.contains("Extra"));
    }

    @Test
    void deviceColoursAndColourSpaceTypes() {
        ColorSpaceColor rgb = new DeviceRgbColor(0.5, 0, 1);
        assertTrue(rgb.isDeviceColorSpace());
        ColorSpaceColor copy = new ColorSpaceColor(rgb);
        copy.setColorSpaceResourceName("CS0");
        assertFalse(copy.isDeviceColorSpace(), "a colour in a named colour space");
        assertTrue(rgb.isDeviceColorSpace(), "the copy has its own name");
        // A component of 1.5 is refused at construction.
        assertThrows(IllegalArgumentException.class, () -> new DeviceRgbColor(1.5, 0, 0));

        ColorValue value = new ColorValue();
        value.setColorComponents(0.25, 0.5, 0.75);
        ColorSpaceSpec space = new ColorSpaceSpec();
        space.setColorSpace(ColorSpaceType.DEVICE_RGB);
        // A DEVICE_RGB spec turns the three components into a DeviceRgbColor, with the third as
        // blue.
        assertEquals(0.75, ((DeviceRgbColor) ColorSpaceColor.fromMLPdfColorRepresentation(value, space)).getB());

        // CAL_RGB maps to the plain RGB type, while PATTERN has no counterpart and throws.
        assertEquals(PdfColorSpaceType.RGB, PdfColorSpaceType.fromMLColorSpace(ColorSpaceType.CAL_RGB));
        assertThrows(IllegalArgumentException.class, () -> PdfColorSpaceType.fromMLColorSpace(ColorSpaceType.PATTERN));
    }
}

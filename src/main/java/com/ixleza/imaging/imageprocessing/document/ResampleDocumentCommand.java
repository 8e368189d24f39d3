/*
 * Resamples a rectangle of a 1-bit indexed image to a new size, writing either a 1-bit indexed
 * image or an 8-bit grayscale one. performActualCommand copies the stored source rectangle,
 * adjusts the copy against the image, and hands it to resampleImage. resampleImage opens pixel
 * accessors on both images and dispatches on the document method to a direct mapper, a cut-off
 * averager, a fast enlarger, or the scale-to-gray chain. That chain goes through resampleByMethod,
 * which picks a resample method, and then through resampleToGray or a filter resampler.
 * verifyProperties and constructFinalImage read the same fields, so the size checks and the output
 * format always match the method that is later run.
 */
package com.ixleza.imaging.imageprocessing.document;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.imageprocessing.ImageCommand;
import com.ixleza.imaging.imageprocessing.ImageResults;
import com.ixleza.imaging.imageprocessing.ResampleMethod;
import com.ixleza.imaging.internals.MathUtils;
import com.ixleza.imaging.internals.PixelSource;
import com.ixleza.imaging.internals.ProgressUtils;
import com.ixleza.imaging.internals.InternalUtilities;
import com.ixleza.imaging.internals.resample.CutOffResizer;
import com.ixleza.imaging.internals.resample.CutOffTransform;
import com.ixleza.imaging.internals.resample.DirectMapper;
import com.ixleza.imaging.internals.resample.ResampleFilterFactory;
import com.ixleza.imaging.internals.resample.FilterResampler;
import com.ixleza.imaging.internals.resample.OneBitGrayResizer;
import com.ixleza.imaging.internals.resample.OneBitGrayTransform;
import com.ixleza.imaging.internals.resample.ResampleFilter;
import com.ixleza.imaging.internals.resample.ResampleRoutines;
import com.ixleza.imaging.internals.resample.ScaleToGrayTechnique;
import com.ixleza.imaging.internals.resample.SmoothResizer;
import com.ixleza.imaging.internals.resample.SmoothTransform;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This command will generate a new image from a section of a given 1-bit image, resampled to a new destination size.
 * 
 * The document method chooses how the image is resampled: direct mapping, averaging with a cut-off,
 * scale to gray (8-bit grayscale result) or fast enlarging.
 */
public class ResampleDocumentCommand extends ImageCommand {
    /**
     * Region of the source to resample, copied on the way in; width and height both zero stand for
     * the whole image. The getter returns this live object, so callers that change it change the
     * command.
     */
    private Rectangle m_sourceRect;
    /**
     * Output size, copied on the way in; verifyProperties rejects a zero width or height, and
     * constructFinalImage sizes the new image from it.
     */
    private Dimension m_destSize;
    /**
     * Selects the resampling path in resampleImage and the output pixel format in
     * constructFinalImage.
     */
    private ResampleDocumentMethod m_documentMethod;
    /**
     * Only read on the SCALE_TO_GRAY path; DEFAULT lets resampleByMethod choose from the size
     * ratio.
     */
    private ResampleMethod m_scaleToGrayMethod;
    /**
     * Passed to CutOffResizer on the AREA_AVERAGE path only; setCutOff insists on a positive
     * value, but the constructors store any value, including 0.
     */
    private int m_cutOff;
    
    /**
     * Only 1-bit indexed input is accepted, which every byte-level routine below relies on (8
     * pixels per byte).
     */
    private static final PixelFormat [] supportedPixelFormats = new PixelFormat[] {
        PixelFormat.PIXEL_1BPP_INDEXED
    };

    /**
     * Constructs a ResampleDocumentCommand with specified parameters
     */
    public ResampleDocumentCommand(Rectangle sourceRect, 
                                   Dimension destSize, 
                                   ResampleDocumentMethod method, 
                                   int cutOff) {
        // Checking before copying turns a null argument into an IllegalArgumentException rather
        // than the exception the Rectangle copy constructor would raise.
        if (sourceRect == null)
            throw new IllegalArgumentException(messages[9]);
        m_sourceRect = new Rectangle(sourceRect);
        if (destSize == null)
            throw new IllegalArgumentException(messages[10]);
        m_destSize = new Dimension(destSize);
        m_documentMethod = method;
        // DEFAULT means no explicit scale-to-gray method, so resampleByMethod picks one from the
        // sizes.
        m_scaleToGrayMethod = ResampleMethod.DEFAULT;
        m_cutOff = cutOff;
    }
    
    /**
     * Constructs a ResampleDocumentCommand with specified parameters 
     * and a cutOff of 0.
     */
    public ResampleDocumentCommand(Rectangle sourceRect, 
                                   Dimension destSize,
                                   ResampleDocumentMethod method) {
        this(sourceRect, destSize, method, 0);
    }

    public ResampleDocumentCommand(Rectangle sourceRect, 
            Dimension destSize,
            ResampleMethod scaleToGrayMethod) {
        // The chained constructor first sets the scale-to-gray method to DEFAULT, so the
        // assignment that follows must come after it to take effect.
        this(sourceRect, destSize, ResampleDocumentMethod.SCALE_TO_GRAY);
        m_scaleToGrayMethod = scaleToGrayMethod;
    }
    
    /**
     * Constructs a ResampleDocumentCommand with zero destination size (requiring calling 
     * with specifics), an empty source rectangle (meaning the whole image), 
     * AREA_AVERAGE document method and a cutOff of 0.
     */
    public ResampleDocumentCommand() {
        // Leaves the destination size at zero, so verifyProperties fails until setDestSize
        // supplies a real size.
        this(new Rectangle(0, 0, 0, 0), new Dimension (0, 0), ResampleDocumentMethod.AREA_AVERAGE, 0);
    }

    /**
     * Gets or sets source Rectangle.  Width and Height of zero mean the whole image is used.
     */
    public final Rectangle getSourceRect() {
        // Returns the stored instance, not a copy.
        return m_sourceRect;
    }
    
    public final void setSourceRect(Rectangle value) {
        if (value == null)
            throw new IllegalArgumentException(messages[2]);        
        m_sourceRect = new Rectangle(value);
    }
    
    /**
     * Gets or sets the destination size.
     */
    public final Dimension getDestSize() {
        return m_destSize;
    }

    public final void setDestSize(Dimension value) {
        if (value == null)
            throw new IllegalArgumentException(messages[0]);
        m_destSize = new Dimension(value);
    }
    
    /**
     * Gets or sets the various resampling options.
     */
    public final ResampleDocumentMethod getDocumentMethod() {
        return m_documentMethod;
    }

    public final void setDocumentMethod(ResampleDocumentMethod value) {
        m_documentMethod = value;
    }
    
    public final ResampleMethod getScaleToGrayMethod() {
        return m_scaleToGrayMethod;
    }

    public final void setScaleToGrayMethod(ResampleMethod value) {
        m_scaleToGrayMethod = value;
    }

    /**
     * Gets or sets the cut-off for the resampling (used by some conversions).
     */
    public final int getCutOff() {
        return m_cutOff;
    }

    public final void setCutOff(int value) {
        // Zero and negative cut-offs are refused here, even though the constructors accept them.
        if (value <= 0)
            throw new IllegalArgumentException(messages[4]);
        m_cutOff = value;
    }


    /**
     * Returns the supported pixel formats for this ImageCommand.
     */
    @Override
    public PixelFormat[] getSupportedPixelFormats() {
        return supportedPixelFormats;
    }

    /**
     * Verifies the settings before processing occurs.
     */
    @Override
    protected void verifyProperties(AtalaImage src) {
        // The whole-image substitution applies only when both width and height are zero; for a
        // 100x80 image an empty rectangle becomes (0,0,100,80), while a rectangle with just one
        // zero side is used as it stands.
        Rectangle rect = m_sourceRect.getWidth() == 0 && m_sourceRect.getHeight() == 0 ?
                     new Rectangle(0, 0, src.getWidth(), src.getHeight())
                   : m_sourceRect;
        if (m_destSize.getWidth() == 0 || m_destSize.getHeight() == 0)
            throw new IllegalArgumentException(messages[6]);

        // Area averaging, either chosen directly or as the explicit scale-to-gray method, may only
        // shrink or keep the size. A 100-pixel-wide region resized to 120 throws, while 100 to 100
        // passes.
        if (m_documentMethod == ResampleDocumentMethod.AREA_AVERAGE ||
            (m_documentMethod == ResampleDocumentMethod.SCALE_TO_GRAY && 
                m_scaleToGrayMethod == ResampleMethod.AREA_AVERAGE)) {
            if (((int)m_destSize.getWidth()) > rect.getWidth() ||
                ((int)m_destSize.getHeight()) > rect.getHeight())
                throw new IllegalArgumentException(messages[5]);
        }
        else if (m_documentMethod == ResampleDocumentMethod.ENLARGE_FAST) {
            // ENLARGE_FAST is the opposite case: each side must stay equal or grow. DIRECT and the
            // other scale-to-gray methods get no size check here.
            if (((int)m_destSize.getWidth()) < rect.getWidth() ||
                ((int)m_destSize.getHeight()) < rect.getHeight())
                throw new IllegalArgumentException(messages[7]);
        }
    }

    @Override
    protected AtalaImage constructFinalImage(AtalaImage src) {
        // Scale to gray yields 8-bit grayscale; every other method keeps 1-bit indexed output.
        PixelFormat pf = m_documentMethod == ResampleDocumentMethod.SCALE_TO_GRAY ?
            PixelFormat.PIXEL_8BPP_GRAYSCALE : PixelFormat.PIXEL_1BPP_INDEXED;
        AtalaImage newDest = new AtalaImage((int)m_destSize.getWidth(), (int)m_destSize.getHeight(), pf);
        if (pf == PixelFormat.PIXEL_1BPP_INDEXED) {
            // The source palette is cloned so the output indices keep the same colours without
            // sharing the palette object.
            newDest.setPalette((Palette)src.getPalette().clone());
        }
        return newDest;
    }
    
    /**
     * Directly resample the image by mapping source pixels onto the destination.
     */
    private void resampleDirect(AtalaImage src, 
                                AtalaImage dst, 
                                Rectangle srcRect, 
                                PixelAccessor srcAccessor, 
                                PixelAccessor dstAccessor, 
                                ProgressEventHandler pseh) {        
        // The mapper gets the full source width plus the region's origin and size, so it can
        // address pixels of the region inside whole source rows.
        DirectMapper mapper = new DirectMapper(src.getWidth(), (int)srcRect.getMinX(), (int)srcRect.getMinY(), 
                (int)srcRect.getWidth(), (int)srcRect.getHeight(), 
                dst.getWidth(), dst.getHeight(), 
                srcAccessor, dstAccessor);
        mapper.mapItAll(pseh, this);
    }
    
    /**
     * Area-average path for 1-bit output: CutOffResizer works with m_cutOff over the
     * region-to-destination ratio, and genericResample1Bit drives it row by row into the
     * destination.
     */
    private void resampleOneBit(AtalaImage src, 
                                AtalaImage dst, 
                                Rectangle srcRect, 
                                PixelAccessor srcAccessor, 
                                PixelAccessor dstAccessor, 
                                ProgressEventHandler pseh) {
        // When shrinking vertically, the block height is the number of source rows per output row
        // plus one; for 300 source rows to 100 output rows that is 4. When not shrinking it is 16.
        int blockHeight = (int)srcRect.getHeight() > dst.getHeight() ? 
                              (int)srcRect.getHeight() / dst.getHeight() + 1 : 
                              16;
        PixelSource pixels = new PixelSource(srcAccessor, 
                                                   (int)srcRect.getMinX(), 
                                                   (int)srcRect.getMinY(),
                                                   1, 1, blockHeight);
        
        CutOffResizer resizer = new CutOffResizer((int) srcRect.getWidth(),  (int) srcRect.getHeight(), 
                dst.getWidth(), dst.getHeight(), m_cutOff);

        CutOffTransform xformer = new CutOffTransform(resizer);
      
        ResampleRoutines.genericResample1Bit(dst.getHeight(), 
                              dst.getWidth(),
                              xformer, pixels, dstAccessor, pseh, this);
   }
    
    /**
     * Enlarges the region using a single reusable destination row buffer and vertical and
     * horizontal scale factors.
     */
    private void enlargeFast(AtalaImage src,
                             AtalaImage dst, 
                             Rectangle srcRect, 
                             PixelAccessor srcAccessor, 
                             PixelAccessor dstAccessor, 
                             ProgressEventHandler pseh) {
        int blockHeight = (int)srcRect.getHeight() > dst.getHeight() ? 
                              (int)srcRect.getHeight() / dst.getHeight() + 1 : 
                              16;
        
        // One destination row sized to the accessor's stride, passed to enlargeImageFast to build
        // each output row in.
        byte [] destLine = new byte[dstAccessor.getRowStride()];
        // The scale factors are output over input size, so a 100-row region enlarged to 250 rows
        // gives 2.5. The vertical ratio is stored in sx and the horizontal one in sy, matching the
        // height-then-width order of the call below.
        double sx = (double) dst.getHeight() / (float)(int)srcRect.getHeight();
        double sy = (double) dst.getWidth() / (float)(int)srcRect.getWidth();
        PixelSource pixels = new PixelSource(srcAccessor, 
                (int)srcRect.getMinX(), (int)srcRect.getMinY(), 1, 1, blockHeight);
        
        ResampleRoutines.enlargeImageFast((int) srcRect.getHeight(), (int) srcRect.getWidth(), sx, sy, 
                pixels, destLine, dstAccessor, 0, pseh, this);

    }

    /**
     * Scale-to-gray technique for cases the prepass routines do not cover: OneBitGrayResizer turns
     * 1-bit pixels into gray levels, with whiteIsOne giving the polarity.
     */
    private void resampleOneBitFiltered(AtalaImage src, 
                               AtalaImage dst, 
                               Rectangle srcRect, 
                               PixelAccessor srcAccessor, 
                               PixelAccessor dstAccessor, 
                               boolean whiteIsOne,
                               ProgressEventHandler pseh) {
        int blockHeight = (int)srcRect.getHeight() > dst.getHeight() ? 
                              (int)srcRect.getHeight() / dst.getHeight() + 1 : 
                              16;
        PixelSource pixels = new PixelSource(srcAccessor, 
                                                   (int)srcRect.getMinX(), 
                                                   (int)srcRect.getMinY(),
                                                   1, 1, blockHeight);
        
        OneBitGrayResizer resizer = new OneBitGrayResizer((int) srcRect.getWidth(),  (int) srcRect.getHeight(), 
                              dst.getWidth(), dst.getHeight(), whiteIsOne);

        OneBitGrayTransform xformer = new OneBitGrayTransform(resizer);
      
        ResampleRoutines.genericResample1Bit(dst.getHeight(), 
                              dst.getWidth(),
                              xformer, pixels, dstAccessor, pseh, this);
   }

    /**
     * Halves both dimensions: each output pixel comes from a 2x2 block of source bits, two bits
     * from each of two adjacent rows.
     */
    private void ditherStgx2(AtalaImage src, 
                               AtalaImage dst, 
                               Rectangle srcRect, 
                               PixelAccessor srcAccessor, 
                               PixelAccessor dstAccessor, 
                               boolean whiteIsOne,
                               ProgressEventHandler pseh) {
        // Reusable buffers for the two source rows read on each pass.
        byte [] row0 = new byte[srcAccessor.getRowStride()];
        byte [] row1 = new byte[srcAccessor.getRowStride()];
        // Only the whole-byte part of the region's x origin is used; any bit offset within that
        // byte is dropped.
        int byteStart = (int)srcRect.getMinX() / 8;
        int [] stgPrecalc = new int[256];
        // makeSTGX2Luts fills stgPrecalc, indexed by masked but unshifted source bytes, and
        // returns the table that maps the summed block value to the output byte.
        byte [] ditherLut = ResampleRoutines.makeSTGX2Luts(whiteIsOne, stgPrecalc);
        int i = 0;
        while (i < dst.getHeight()) {
            // When makeProgress returns true the method stops at once and the remaining output
            // rows are left unwritten.
            if (ProgressUtils.makeProgress(pseh, this, i, dst.getHeight()))
                return;
            // Output row i draws on source rows 2i and 2i+1 below the region's top; output row 5
            // of a region starting at y=10 reads rows 20 and 21.
            int sourceY = i * 2 + (int)srcRect.getMinY();
            // Output rows are acquired strictly in sequence, one per iteration, so the loop cannot
            // skip or reorder rows.
            byte [] d = dstAccessor.acquireNextScanline();
            // Each source byte supplies four output pixels, so a 200-pixel output row reads 50
            // source bytes (400 source pixels). Widths that are not a multiple of four leave the
            // trailing output bytes untouched by this loop.
            int byteCount = dst.getWidth() / 4;
            srcAccessor.getReadOnlyScanline(sourceY, row0);
            srcAccessor.getReadOnlyScanline(sourceY + 1, row1);
            for (int x = 0; x < byteCount; x++) {
                int data0a = row0[byteStart + x] & 0xFF;
                int data0b = row1[byteStart + x] & 0xFF;
                // Masks 0xC0, 0x30, 0x0C and 0x03 take successive bit pairs from left to right;
                // the same pair from both rows forms one 2x2 block.
                int sum = stgPrecalc[data0a & 0xC0] + stgPrecalc[data0b & 0xC0];
                d[x * 4 + 0] = ditherLut[sum];
                sum = stgPrecalc[data0a & 0x30] + stgPrecalc[data0b & 0x30];
                d[x * 4 + 1] = ditherLut[sum];
                sum = stgPrecalc[data0a & 0x0C]  + stgPrecalc[data0b & 0x0C];
                d[x * 4 + 2] = ditherLut[sum];
                sum = stgPrecalc[data0a & 0x03]  + stgPrecalc[data0b & 0x03];
                d[x * 4 + 3] = ditherLut[sum];                
            }
            i++;
        }            
   }
    
    /**
     * Quarters both dimensions: each output pixel comes from a 4x4 block, one nibble from each of
     * four adjacent source rows.
     */
    private void ditherStgx4(AtalaImage src, 
                               AtalaImage dst, 
                               Rectangle srcRect, 
                               PixelAccessor srcAccessor, 
                               PixelAccessor dstAccessor, 
                               boolean whiteIsOne,
                               ProgressEventHandler pseh) {
        byte [] row0 = new byte[srcAccessor.getRowStride()];
        byte [] row1 = new byte[srcAccessor.getRowStride()];
        byte [] row2 = new byte[srcAccessor.getRowStride()];
        byte [] row3 = new byte[srcAccessor.getRowStride()];
        int byteStart = (int)srcRect.getMinX() / 8;
        int [] stgPrecalc = new int[256];
        byte [] ditherLut = ResampleRoutines.makeSTGX4Luts(whiteIsOne, stgPrecalc);
        int i = 0;
        while (i < dst.getHeight()) {
            if (ProgressUtils.makeProgress(pseh, this, i, dst.getHeight()))
                return;
            // Output row i reads source rows 4i through 4i+3 below the region's top.
            int sourceY = i * 4 + (int)srcRect.getMinY();
            byte [] d = dstAccessor.acquireNextScanline();
            // Each source byte yields two output pixels, one per nibble, so the byte count is half
            // the output width, rounded down.
            int byteCount = dst.getWidth() / 2;
            srcAccessor.getReadOnlyScanline(sourceY + 0, row0);
            srcAccessor.getReadOnlyScanline(sourceY + 1, row1);
            srcAccessor.getReadOnlyScanline(sourceY + 2, row2);
            srcAccessor.getReadOnlyScanline(sourceY + 3, row3);
            for (int x = 0; x < byteCount; x++) {
                int data0a = row0[byteStart + x] & 0xFF;
                int data0b = row1[byteStart + x] & 0xFF;
                int data0c = row2[byteStart + x] & 0xFF;
                int data0d = row3[byteStart + x] & 0xFF;
                // The high nibbles (0xF0) of the four rows form the left 4x4 block, and the low
                // nibbles (0x0F) form the right one.
                int sum = stgPrecalc[data0a & 0xF0] + stgPrecalc[data0b & 0xF0] +
                          stgPrecalc[data0c & 0xF0] + stgPrecalc[data0d & 0xF0];
                d[x * 2 + 0] = ditherLut[sum];
                sum = stgPrecalc[data0a & 0x0F] + stgPrecalc[data0b & 0x0F] +
                      stgPrecalc[data0c & 0x0F]  + stgPrecalc[data0d & 0x0F];
                  d[x * 2 + 1] = ditherLut[sum];                
            }
            i++;
        }        
   }
    
    /**
     * Averages blocks of the source (widthHeight pixels across, the scale factor down) into
     * one gray value each.  The sum is taken from the precalculated scale-to-gray table for
     * every source byte and divided by the block's pixel count.
     */
    private void averageGrayBlocks(int widthHeight, 
            AtalaImage src, 
            AtalaImage dst, 
            Rectangle srcRect,
            PixelAccessor srcAccessor,
            PixelAccessor dstAccessor,
            boolean whiteIsOne, ProgressEventHandler pseh) {
        // The number of source rows per output row comes from integer division of the region
        // height by the output height; any remainder rows are not read.
        int scaleHeight = (int) srcRect.getHeight();
        int destHeight = dst.getHeight();
        int destWidth = dst.getWidth();
        int averageAcross = scaleHeight / destHeight;
        // Pixels per block: with widthHeight 16 and 320 source rows to 20 output rows,
        // averageAcross is 16, average is 256, averageBytes is 2, and srcBuff holds 32 bytes.
        int average = widthHeight * averageAcross;
        int averageBytes = widthHeight / 8;
        // Per-byte table built with 255 as its argument; a block's gray level is the sum of its
        // bytes' table entries divided by the block pixel count.
        final int [] stgTable = ResampleRoutines.makeSTGPrecalc(255);
        int height = 0;
        int y = 0;
        byte [] srcBuff = new byte[averageBytes * averageAcross];
        while (y < destHeight) {
            if (ProgressUtils.makeProgress(pseh, this, y, dst.getHeight()))
                return;
            height = y * averageAcross + (int)srcRect.getMinY();
            byte [] d = dstAccessor.acquireNextScanline();
            int x = 0;
            while (x < destWidth) {
                int column = x * averageBytes;
                // Reads averageAcross rows of averageBytes bytes each, starting at this block's
                // byte column, into srcBuff, which is refilled in full for every block.
                srcAccessor.getReadOnlyColumnSection(height, 
                    averageAcross, column, 
                    srcBuff, 0, 
                    averageBytes);
                int sum = 0;
                for (byte bb : srcBuff) {
                    int data0 = bb & 0xff;
                    sum += stgTable[data0];
                }
                // Integer division truncates, and the clamp keeps the result within 0..255 before
                // it is stored as a byte.
                int gray = MathUtils.clamp(0, 255, (sum / average));
                // When index 1 is not white, the value is inverted so that white still maps to
                // 255.
                if (!whiteIsOne)
                    gray = 255 - gray;
                d[x] = (byte)gray;
                x++;
            }
            y++;
        }
    }

    private void resampleToGray(AtalaImage src, 
                                AtalaImage dst, 
                                Rectangle srcRect, 
                                PixelAccessor srcAccessor,
                                PixelAccessor dstAccessor,
                                ProgressEventHandler pseh) {
        boolean whiteIsOne = true;
        final Color white = new Color(255, 255, 255);
        // whiteIsOne holds only when palette index 1 is the entry closest to white; the routines
        // use it to read bit polarity.
        int whiteInd = src.getPalette().getClosestPaletteIndex(white);
        if (whiteInd == 1)
            whiteIsOne = true;
        else
            whiteIsOne = false;
        // The technique depends on the region's x origin, its size and the output size; any
        // technique without a case here throws.
        ScaleToGrayTechnique tech = ResampleRoutines.getScaleToGrayTechnique((int)srcRect.getMinX(),
                (int)srcRect.getWidth(), (int)srcRect.getHeight(),
                dst.getWidth(), dst.getHeight());
        switch (tech) {
        case OneBit:
            resampleOneBitFiltered(src, dst, srcRect, srcAccessor, dstAccessor, whiteIsOne, pseh);
            break;
        case AveragePrepassX2:
            ditherStgx2(src, dst, srcRect, srcAccessor, dstAccessor, whiteIsOne, pseh);
            break;
        case AveragePrepassX4:
            ditherStgx4(src, dst, srcRect, srcAccessor, dstAccessor, whiteIsOne, pseh);
            break;
        case AveragePrepass8:
            averageGrayBlocks(8, src, dst, srcRect, srcAccessor, dstAccessor, whiteIsOne, pseh);
            break;
        case AveragePrepass16:
            averageGrayBlocks(16, src, dst, srcRect, srcAccessor, dstAccessor, whiteIsOne, pseh);
            break;
        case AveragePrepass32:
            averageGrayBlocks(32, src, dst, srcRect, srcAccessor, dstAccessor, whiteIsOne, pseh);
            break;
        default:
            throw new IllegalArgumentException(messages[3]);
        }
        
    }
    
    /**
     * ONE_BIT_SMOOTH path: SmoothResizer and SmoothTransform run through the same generic 1-bit
     * row driver as the cut-off path, with polarity taken from the palette.
     */
    private void resampleOneBitSmooth(AtalaImage src, 
            AtalaImage dst, 
            Rectangle srcRect, 
            PixelAccessor srcAccessor, 
            PixelAccessor dstAccessor, 
            ProgressEventHandler pseh) {
        boolean whiteIsOne = true;
        final Color white = new Color(255, 255, 255);
        int whiteInd = src.getPalette().getClosestPaletteIndex(white);
        if (whiteInd == 1)
            whiteIsOne = true;
        else
            whiteIsOne = false;
  
        int blockHeight = (int)srcRect.getHeight() > dst.getHeight() ? 
                (int)srcRect.getHeight() / dst.getHeight() + 1 : 
                16;
        PixelSource pixels = new PixelSource(srcAccessor, 
                (int)srcRect.getMinX(), 
                (int)srcRect.getMinY(),
                1, 1, blockHeight);

        SmoothResizer resizer = new SmoothResizer(
                                                           (int) srcRect.getWidth(),
                                                           (int) srcRect.getHeight(), 
                                                           dst.getWidth(), 
                                                           dst.getHeight(), 
                                                           whiteIsOne);
        SmoothTransform xformer = new SmoothTransform(resizer);

        ResampleRoutines.genericResample1Bit(dst.getHeight(),
                                                     dst.getWidth(), 
                                                     xformer,
                                                     pixels, 
                                                     dstAccessor, pseh,
                                                     this);
    }

    
    private void resampleWithFilter(ResampleMethod method,
            AtalaImage src, 
            AtalaImage dst, 
            Rectangle srcRect,
            PixelAccessor srcAccessor,
            PixelAccessor dstAccessor, 
            ProgressEventHandler pseh) {

        // Get whiteIsOne from the palette so we know whether or not it needs to be reversed.
        boolean whiteIsOne = false;
        Color rgbWhite = new Color(255, 255, 255);
        int whiteInd = src.getPalette().getClosestPaletteIndex(rgbWhite);
        if (whiteInd == 1)
            whiteIsOne = true;

        int blockHeight = (int) srcRect.getHeight() > dst.getHeight() ? 
                (int) srcRect.getHeight() / dst.getHeight() + 1 : 16;

        PixelSource psPixels = new PixelSource(srcAccessor, 
                (int) srcRect.getMinX(), (int) srcRect.getMinY(), 1, 1, 
                blockHeight);

        // The engine, do the scaling with the settings that are currently
        // set up.
        ResampleFilter filter = ResampleFilterFactory.getFilter(method);
        // The filter's own constant is handed to FilterResampler along with the filter.
        double filterSign = filter.getFilterConstant();

        FilterResampler resizer = new FilterResampler(
                (int) srcRect.getWidth(),  (int) srcRect.getHeight(),
                dst.getWidth(), dst.getHeight(),
                1, 1, filter, filterSign);

        // Writes gray output from 1-bit input, with the polarity taken from the palette check
        // above.
        resizer.processImage1BitToGray(dstAccessor, psPixels, whiteIsOne, pseh, this);
    }

    private void resampleByMethod(AtalaImage src, 
                                  AtalaImage dst, 
                                  Rectangle srcRect,
                                  PixelAccessor srcAccessor,
                                  PixelAccessor dstAccessor,
                                  ProgressEventHandler pseh) {
        // An explicit scale-to-gray method always wins. With DEFAULT, area averaging is used only
        // when both sides shrink, for example a 400x300 region to 200x150. Otherwise bilinear is
        // used, for example 400x300 to 200x400.
        ResampleMethod resampleMethodToUse = ResampleMethod.BILINEAR;
        if (m_scaleToGrayMethod != ResampleMethod.DEFAULT)
            resampleMethodToUse = m_scaleToGrayMethod;
        else if ((int)m_destSize.getWidth() < (int)srcRect.getWidth() &&
                 (int)m_destSize.getHeight() < (int)srcRect.getHeight())
            resampleMethodToUse = ResampleMethod.AREA_AVERAGE;
        switch (resampleMethodToUse) {
        // AREA_AVERAGE continues to resampleToGray, which picks a prepass or one-bit technique;
        // every listed filter method shares the generic filter resampler.
        case AREA_AVERAGE:
            resampleToGray(src, dst, srcRect, srcAccessor, dstAccessor, pseh);
            break;
        case BICUBIC:
        case BILINEAR:
        case BILINEAR_SIGNED:
        case TABLE_FILTER:
        case TRAPEZOID:
        case TRAPEZOID_SIGNED:
        case SINC_FILTER:
        case CARDINAL:
        case MITCHELL_NETREVALLI:
        case BELL_SHAPE:
        case B_SPLINE:
        case IDEAL_TRAPEZOID:
        case IDEAL_TRAPEZOID_SIGNED:
        case SEMICIRCLE:
        case PARABOLIC:
            resampleWithFilter(resampleMethodToUse, src, dst, srcRect, srcAccessor, dstAccessor, pseh);
            break;
        case ONE_BIT_SMOOTH:
            resampleOneBitSmooth(src, dst, srcRect, srcAccessor, dstAccessor, pseh);
            break;
        default:
            throw new IllegalArgumentException(messages[1]);
        }
    }
    
    /**
     * Acquires the pixel accessors and runs the resampler chosen by the document method.
     */
    private void resampleImage(AtalaImage src, 
                               AtalaImage dst, 
                               Rectangle srcRect, 
                               ResampleDocumentMethod method, ProgressEventHandler pseh) {
        // Both start as null so the finally block can tell which accessors were actually acquired
        // if acquisition throws partway.
        PixelAccessor srcAccessor = null;
        PixelAccessor dstAccessor = null;
        try {
            srcAccessor = src.getPixelMemory().acquirePixelAccessor();
            dstAccessor = dst.getPixelMemory().acquirePixelAccessor();
            switch (method) {
                case DIRECT:
                    resampleDirect(src, dst, srcRect, srcAccessor, dstAccessor, pseh);
                    break;
                case AREA_AVERAGE:
                    resampleOneBit(src, dst, srcRect, srcAccessor, dstAccessor, pseh);
                    break;
                case SCALE_TO_GRAY:
                    resampleByMethod(src, dst, srcRect, srcAccessor, dstAccessor, pseh);
                    break;
                case ENLARGE_FAST:
                    enlargeFast(src, dst, srcRect, srcAccessor, dstAccessor, pseh);
                    break;
                default:
                    throw new IllegalArgumentException(messages[8]);
            }
        }
        finally {
            if (srcAccessor != null)
                srcAccessor.dispose();
            if (dstAccessor != null)
                dstAccessor.dispose();
        }
    }

    @Override
    protected AtalaImage performActualCommand(AtalaImage src, 
                                              AtalaImage dst,
                                              Rectangle activeRect, 
                                              AtomicReference<ImageResults> results) {
        // The copy keeps correctRect's changes out of the stored setting, so an empty rectangle
        // keeps its whole-image meaning on later runs.
        Rectangle actualSrcRect = new Rectangle(m_sourceRect);        
        InternalUtilities.correctRect(src, actualSrcRect);
        
        // The output is written into dst in place; activeRect and results are not used here.
        resampleImage(src, dst, actualSrcRect, 
                      getDocumentMethod(), getProgress());
        
        // Returns null after the resample has filled dst.
        return null;
    }

    // Reverses the XOR applied to the message strings.
    private static String decode(String s) {
        // Works on a character copy, so the argument string is not altered.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by position, so characters five apart share a
            // mask; applying the same XOR twice restores a character.
            switch (i % 5) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 4;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The result is interned, so equal messages share one String instance.
        return new String(chars).intern();
    }

    /**
     * Exception texts, indexed by the argument checks above; each slot is filled once by the
     * static block below.
     */
    private static final String[] messages;
    static {
        // The array size of 11 covers the highest index used, messages[10] in the constructor.
        String [] strings = new String[11];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        messages = strings;
    }
}

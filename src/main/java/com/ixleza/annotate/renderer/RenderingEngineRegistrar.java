/*
 * Maps annotation data classes to the engine classes that draw them, in one shared instance filled
 * when the class loads. A lookup walks from the asked class up its superclass chain, so the
 * nearest registered ancestor wins, and each hit builds a fresh engine through its public
 * no-argument constructor.
 */
package com.ixleza.annotate.renderer;

import com.ixleza.annotate.EllipseData;
import com.ixleza.annotate.EmbeddedImageData;
import com.ixleza.annotate.FreehandData;
import com.ixleza.annotate.LineData;
import com.ixleza.annotate.LinesData;
import com.ixleza.annotate.PolygonData;
import com.ixleza.annotate.RectangleData;
import com.ixleza.annotate.ReferencedImageData;
import com.ixleza.annotate.RubberStampData;
import com.ixleza.annotate.TextData;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows which rendering engine draws which kind of annotation data.
 */
public class RenderingEngineRegistrar {
    private static final RenderingEngineRegistrar instance = new RenderingEngineRegistrar();

    private final Map<Class<?>, Class<? extends AnnotationRenderingEngine>> engines =
            new HashMap<Class<?>, Class<? extends AnnotationRenderingEngine>>();

    private RenderingEngineRegistrar() {
        engines.put(EllipseData.class, EllipseRenderingEngine.class);
        engines.put(RectangleData.class, RectangleRenderingEngine.class);
        engines.put(PolygonData.class, PolygonRenderingEngine.class);
        engines.put(FreehandData.class, FreehandRenderingEngine.class);
        engines.put(LinesData.class, LinesRenderingEngine.class);
        engines.put(LineData.class, LineRenderingEngine.class);
        engines.put(TextData.class, TextRenderingEngine.class);
        engines.put(RubberStampData.class, RubberStampRenderingEngine.class);
        engines.put(ReferencedImageData.class, ReferencedImageRenderingEngine.class);
        engines.put(EmbeddedImageData.class, EmbeddedImageRenderingEngine.class);
    }

    public static RenderingEngineRegistrar getInstance() {
        return instance;
    }

    /**
     * Makes a new engine for the given kind of annotation data (or the nearest kind it extends), or answers null
     * if none is registered.
     */
    public AnnotationRenderingEngine getRenderingEngine(Class<?> dataType) {
        // The exact class is tried first: FreehandData is a PolygonData but finds
        // FreehandRenderingEngine at once, while a subclass of LineData with no entry of its own
        // would get LineRenderingEngine on the second step.
        for (Class<?> type = dataType; type != null; type = type.getSuperclass()) {
            Class<? extends AnnotationRenderingEngine> engine = engines.get(type);
            if (engine != null) {
                try {
                    // An engine class without a public no-argument constructor, or whose
                    // constructor throws, ends the lookup with IllegalStateException rather than
                    // null.
                    return engine.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}

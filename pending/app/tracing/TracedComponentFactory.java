package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Wraps component instantiation with trace sections.
 */
public final class TracedComponentFactory implements ComponentFactory {

    public final String traceName;
    public final Component component;

    public TracedComponentFactory(String traceName, Component component) {
        this.traceName = traceName;
        this.component = component;
    }

    @Override
    public final Object create(ComponentContainer container) {
        String name = traceName;
        Component c = component;

        try {
            Trace.beginSection(name);
            return c.f.create(container);
        } finally {
            Trace.endSection();
        }
    }
}

package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps services with traced component factories.
 */
public final class TracingComponentProcessor implements ComponentRegistrarProcessor {

    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar accumulator) {
        List<Component<?>> components = accumulator.getComponents();

        List<Component<?>> result = new ArrayList<>();
        for (Component<?> component : components) {
            String name = component.a;

            // Without a name there is no section label, so the component is passed through
            // unchanged.
            if (name != null) {
                ComponentFactory factory = new TracedComponentFactory(name, component);
                // b, c, d, e and g are copied as they are; only the factory changes, and a is also
                // the section name.
                Component<?> tracedComponent = new Component<>(name,
                        component.b,
                        component.c,
                        component.d,
                        component.e,
                        factory,
                        component.g);
                result.add(tracedComponent);
            } else {
                result.add(component);
            }

        }

        return result;
    }
}

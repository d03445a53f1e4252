package android.databinding;

/**
 * Stand-in for the data binding library's component type (library 3.x; only 1.3.x is served):
 * the binding adapters given to generated bindings. No module declares any.
 */
public interface DataBindingComponent {
}

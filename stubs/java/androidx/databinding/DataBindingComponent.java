// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served by Maven Central).
package androidx.databinding;

/**
 * Holder of binding adapters handed to the binding classes. The app's layouts use no adapter
 * instances, so it has no members.
 */
public interface DataBindingComponent {
}

/*
 * Stand-in for the AndroidX data-binding runtime (not served by a registry), written from the
 * calls of the generated binding classes. The app has no instance binding adapters, so the
 * component has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

/*
 * Stand-in for androidx.databinding:databinding-runtime (not served here): the component handed to
 * the binding classes; the app declares no binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

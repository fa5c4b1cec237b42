/*
 * Stand-in for androidx.databinding's runtime (not served on Maven Central): a small working
 * replacement, see README. Binding adapters are static here, so the component holds nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

// Stand-in for the data binding runtime's component type (androidx.databinding:databinding-runtime
// is not served by Maven Central). Written from this app's calls: the app declares no binding
// adapters, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

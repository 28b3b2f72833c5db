// Shim for Ion only: Ion.with(...) has an overload taking the support library's Fragment, so javac must see
// this type to resolve Ion.with(context). The app never passes a support Fragment, so nothing here runs.
package android.support.v4.app;

public class Fragment {
}

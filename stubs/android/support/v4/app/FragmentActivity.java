// Shim for Ion only: Ion's overload for the support library's Fragment hands getActivity()'s FragmentActivity
// on as a Context, so the JVM's verifier loads this type when it loads Ion. The app never uses it.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}

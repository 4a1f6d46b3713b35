/*
 * A Fragment that adds no fields or methods of its own.
 */
package in.fennelia.fennelia.fragments;

import android.support.v4.app.Fragment;

public class PravachanaluFragment extends Fragment {
}

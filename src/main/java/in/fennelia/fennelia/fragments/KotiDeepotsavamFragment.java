package in.fennelia.fennelia.fragments;

import android.support.v4.app.Fragment;

/**
 * <h>KotiDeepotsavam Fragment</h>
 */

public class KotiDeepotsavamFragment extends Fragment
{
    /**
     * A public no-argument constructor is needed so the framework can recreate the fragment.
     */
    public KotiDeepotsavamFragment()
    {
       // Required empty public constructor
    }
}

package com.solnorix.salon.Core;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens MainActivity swaps into R.id.content_frame; MainActivity.switchFragment and
 * switchFragmentWithoutBackStack take only these.
 */
public abstract class CoreFragment extends Fragment {
}

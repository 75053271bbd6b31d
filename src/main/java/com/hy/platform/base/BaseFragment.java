/*
 * Base class for the app's Fragments; it adds nothing to androidx Fragment.
 */
package com.hy.platform.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}

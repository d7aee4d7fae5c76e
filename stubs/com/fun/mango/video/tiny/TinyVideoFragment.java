// Stand-in for the Fun mango video SDK's short video fragment (no registry serves it): a plain empty fragment.
package com.fun.mango.video.tiny;

import androidx.fragment.app.Fragment;

public class TinyVideoFragment extends Fragment {
}

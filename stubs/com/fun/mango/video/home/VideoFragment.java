// Stand-in for the Fun mango video SDK's video list fragment (no registry serves it): a plain empty fragment.
package com.fun.mango.video.home;

import androidx.fragment.app.Fragment;

public class VideoFragment extends Fragment {
}

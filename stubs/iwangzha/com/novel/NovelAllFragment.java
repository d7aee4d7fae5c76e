// Stand-in for the novel content SDK's main fragment (no registry serves it): a plain empty fragment.
package iwangzha.com.novel;

import androidx.fragment.app.Fragment;

public class NovelAllFragment extends Fragment {
    public boolean canGoBack() {
        return false;
    }

    public void goBack() {
    }
}

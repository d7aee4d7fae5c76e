/*
 * Renders a ping result as one text row per delay, pairing each delay with the host name at the
 * same index of R.array.ping_cn_array. newInstance stores the bean as a serializable argument, and
 * the fragment's arguments outlive re-creation of the fragment.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.bean.PingDataBean;

import java.util.List;

/** The ping result: each host of R.array.ping_cn_array with its delay. */
public class PingFuncFragment extends Fragment {
    private static final String ARG_DATA = "ping_data";
    /**
     * Delays at or above this value show the timeout text instead of a number; for example, 999
     * and 1200 both print ping_timeout, while 998 prints ping_delay with 998.
     */
    private static final long TIMEOUT = 999L;

    public static PingFuncFragment newInstance(PingDataBean data) {
        PingFuncFragment fragment = new PingFuncFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // requireArguments throws if the fragment was built without arguments, so newInstance is
        // the expected way to create it.
        PingDataBean data = (PingDataBean) requireArguments().getSerializable(ARG_DATA);
        String[] hosts = getResources().getStringArray(R.array.ping_cn_array);
        List<Long> delays = data.getDelays();
        // Rows follow the delays, not the hosts: 5 hosts and 3 delays give 3 rows, and delays
        // beyond the last host get an empty host name.
        for (int i = 0; i < delays.size(); i++) {
            TextView row = new TextView(inflater.getContext());
            String host = i < hosts.length ? hosts[i] : "";
            long delay = delays.get(i);
            row.setText(host + "  " + (delay >= TIMEOUT ? getString(R.string.ping_timeout) : getString(R.string.ping_delay, delay)));
            list.addView(row);
        }
        return list;
    }
}

/*
 * setDelays stores a copy, so later changes to the caller's list do not reach the bean, while
 * getDelays hands out the stored list itself. Passing null to setDelays throws.
 */
package com.app.booster.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The delays (ms) of one ping run, one per host of R.array.ping_cn_array, in order. */
public class PingDataBean implements Serializable {
    private List<Long> delays = new ArrayList<>();

    public List<Long> getDelays() {
        return delays;
    }

    public void setDelays(List<Long> delays) {
        this.delays = new ArrayList<>(delays);
    }
}

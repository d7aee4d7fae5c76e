/*
 * Holds one ad record as public fields that AdJsonHelper.parseAdList fills from JSON, together
 * with a list of name/value Extra pairs and an attached AdData. toString joins most fields and
 * every extra into one string, which the parser logs in debug mode.
 */
package app.ad;

import java.util.ArrayList;
import java.util.List;

public class AdItem {
    public String title = StringDecoder.decode("");

    public long expireTime;
    public String clickUrl;
    public String imageUrl;
    public int status;
    public String sign;
    public long timestamp;
    public String md5;
    public int duration;
    public String extra;
    public int priority;
    public int itemType;
    public int action;
    /**
     * 默认1
     */
    public int version;
    /**
     * Starts empty so the parser can append extras directly; items of type 1 keep it empty.
     */
    public List<Extra> extras = new ArrayList<>();

    private AdData adData;

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    // Runs the refresh while the feed that shows this ad is still on screen.
    public void whenLoaded(Runnable refresh, androidx.fragment.app.Fragment feed) {
        // isAdded only checks that the fragment is attached; when it is not, the refresh is
        // dropped, not queued for later.
        if (feed.isAdded()) {
            refresh.run();
        }
    }

    /**
     * Extra is an inner class, so creating one needs an AdItem instance; this method supplies it.
     */
    public Extra createExtra() {
        return new Extra();
    }

    @Override
    public String toString() {
        StringBuffer ex = new StringBuffer();
        for (int i = 0; i < extras.size(); i++) {
            StringBuffer strb = new StringBuffer(StringDecoder.decode(""));
            Extra etra = extras.get(i);
            ex.append(
                    strb.append(etra.name).append(StringDecoder.decode("") + etra.value).append(StringDecoder.decode("")));
        }
        // Leaves out sign, timestamp, priority, action and adData.
        return StringDecoder.decode("") + title + StringDecoder.decode("") + expireTime + StringDecoder.decode("") + clickUrl + StringDecoder.decode("") + imageUrl
                + StringDecoder.decode("") + status + StringDecoder.decode("") + md5 + StringDecoder.decode("") + duration + StringDecoder.decode("") + extra
                + StringDecoder.decode("") + itemType + StringDecoder.decode("") + version + StringDecoder.decode("") + ex;
    }

    public class Extra {
        public String value;
        public String name;
    }
}

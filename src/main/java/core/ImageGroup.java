/*
 * A mutable list of similar pictures under a string key; callers add pictures through getImages,
 * which returns the live list.
 */
package core;

import java.util.ArrayList;
import java.util.List;

// Pictures that look alike; the key is the first picture's path.
public class ImageGroup {
    private final String key;
    private final List<ImageEntry> images = new ArrayList<>();

    public ImageGroup(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public List<ImageEntry> getImages() {
        return images;
    }
}

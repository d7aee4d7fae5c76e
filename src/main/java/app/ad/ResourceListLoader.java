/*
 * Reads a text asset into trimmed, non-empty lines.
 */
package app.ad;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ResourceListLoader {

    // The non-blank lines of an asset file; none when it cannot be read.
    public static String[] load(Context context, String name) {
        List<String> lines = new ArrayList<>();
        // The reader uses the platform default charset, and try-with-resources closes the asset
        // stream on every path.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) lines.add(line);
            }
        } catch (Exception ignored) {
        }
        // Lines read before a failure are kept, so an error partway through returns a partial
        // array rather than an empty one.
        return lines.toArray(new String[0]);
    }
}

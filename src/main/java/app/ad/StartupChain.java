/*
 * A builder collects steps, and build hands them with a context to a chain whose start runs them
 * in insertion order on the calling thread.
 */
package app.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Runs the app's startup steps one after another. */
public class StartupChain {
    public interface Startup {
        void run(Context context);
    }

    private final Context context;
    private final List<Startup> startups;

    private StartupChain(Context context, List<Startup> startups) {
        this.context = context;
        // The builder's list is kept as is, not copied, so steps added to the builder after build
        // still run.
        this.startups = startups;
    }

    public void start() {
        for (Startup startup : startups) {
            // An exception from one step ends start, and the later steps do not run.
            startup.run(context);
        }
    }

    public static class StartupChainBuilder {
        private final List<Startup> startups = new ArrayList<>();

        public StartupChainBuilder add(Startup startup) {
            startups.add(startup);
            return this;
        }

        public StartupChain build(Context context) {
            return new StartupChain(context, startups);
        }
    }
}

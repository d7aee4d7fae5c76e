package app.ad;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Supplies an executor, an event callback and a thread count.
 */
public interface ExecutorConfig {

    /**
     * Filter for events, by name alone or by name and a second string.
     */
    public static interface Filter {
        /**
         * @param eventName Event identifier
         * @return true to accept
         */
        boolean accept(String eventName);

        /**
         * @param eventName Event identifier
         * @param args Event arguments/details
         * @return true to accept
         */
        boolean accept(String eventName, String args);
    }

    /**
     * Callback interface for events.
     */
    public static interface Callback {
        /**
         * Called for an event with a string payload.
         *
         * @param eventName Event identifier
         * @param payload Event data as string
         */
        void onEvent(@NonNull String eventName, @NonNull String payload);

        /**
         * Called for an event with a token payload.
         *
         * @param eventName Event identifier
         * @param payload Event data as token
         */
        void onEvent(@NonNull String eventName, @NonNull Token payload);

        /**
         * Token passed to the second callback method.
         */
        public static interface Token {
        }
    }

    /**
     * @return number of threads
     */
    int getThreadCount();

    /**
     * @return the executor instance
     */
    @NonNull
    Executor getExecutor();

    /**
     * @return the callback implementation
     */
    @NonNull
    Callback getCallbacks();
}

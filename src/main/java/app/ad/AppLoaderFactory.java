/*
 * Builds an AppLoader for a given Context; the static create() just returns a new factory.
 */
package app.ad;

import android.content.Context;

public class AppLoaderFactory extends Factory<AppLoader> {

    public static AppLoaderFactory create() {
        return new AppLoaderFactory();
    }

    @Override
    public AppLoader create(Context context) {
        return new AppLoader(context);
    }

}

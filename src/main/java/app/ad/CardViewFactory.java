/*
 * createCard always returns null, whatever context, type, data or force flag it gets, so every
 * caller must handle a missing card.
 */
package app.ad;

import android.content.Context;

import com.lemon.sweetcandy.ad.extra.BaseCardView;

// Makes the lock-screen ad card; the SweetCandy SDK never fills here, so there is no card.
public class CardViewFactory {
    public static BaseCardView createCard(Context context, AdCardManager.AdCardType type, Object data, boolean force) {
        return null;
    }
}

package app.ad;

import android.content.Context;

import com.lemon.sweetcandy.ad.extra.BaseCardView;

public class AdCardManager {
    private static final String TAG = "n63";

    private Context context;
    private int cardType;
    private AdStateListener adListener;

    private BaseCardView cardView;

    /**
     * 广告卡片类型
     */
    public enum AdCardType {
        SCREENLOCKBIGCARD/* 锁屏大卡片广告 */
    }

    /**
     * 构造方法
     * @param context {@link Context}
     * @param cardType 卡片类型
     */
    public AdCardManager(Context context, int cardType) {
        this(context, cardType, 1);
    }

    public AdCardManager(Context context, int cardType, int style) {
        this.context = context.getApplicationContext();
        this.cardType = cardType;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * 创建卡片视图：外部调用
     * @param adCardType 卡片类型
     * @return 卡片视图 {@link BaseCardView}
     */
    public BaseCardView createCard(AdCardType adCardType) {
        return buildCard(adCardType, false);
    }

    public void preload(AdCardType adCardType) {
    }

    /**
     * 创建卡片视图：外部调用
     * @param adCardType 卡片类型
     * @param force 传给卡片工厂的标志
     * @return 卡片视图 {@link BaseCardView}
     */
    public BaseCardView buildCard(AdCardType adCardType, boolean force) {
        return CardViewFactory.createCard(context, adCardType, null, force);
    }

    /**
     * 绑定点击监听
     *
     * @param view Cardview {@link BaseCardView}
     * @param inMobiController 点击监听 {@link CardClickListener}
     */
    public void bindClickListener(BaseCardView view, final CardClickListener inMobiController) {
        if (view == null){
            return;
        }
        view.setDXClickListener(inMobiController);
    }

    /**
     * 设置广告状态监听
     * @param adListener {@link AdStateListener}
     */
    public void setAdListener(AdStateListener adListener) {
        this.adListener = adListener;
    }

    public void requestPermissions(String[] modKeys){
    }

}

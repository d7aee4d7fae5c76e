// Stand-in for the Fun ad SDK (not served by any registry): an ad request's slot settings.
package com.fun.ad.sdk;

public class FunAdSlot {
    private String sid;
    private int expressWidth;
    private int expressHeight;
    private int adCount = 1;
    private boolean smallImgStyle;

    public String getSid() {
        return sid;
    }

    public static class Builder {
        private final FunAdSlot slot = new FunAdSlot();

        public Builder setSid(String sid) {
            slot.sid = sid;
            return this;
        }

        public Builder setExpressWidth(int width) {
            slot.expressWidth = width;
            return this;
        }

        public Builder setExpressHeight(int height) {
            slot.expressHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setSmallImgStyle(boolean smallImgStyle) {
            slot.smallImgStyle = smallImgStyle;
            return this;
        }

        public FunAdSlot build() {
            return slot;
        }
    }
}

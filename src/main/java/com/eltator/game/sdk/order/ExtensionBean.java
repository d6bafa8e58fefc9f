package com.eltator.game.sdk.order;

/**
 * The order's extension: the discount the server gives this pay.
 */
public class ExtensionBean {
    /**
     * Only getters. The snake_case names follow the extension's keys. after_discount_money is kept
     * as text.
     */
    private int has_discount;
    private String discount_label;
    private String after_discount_money;

    public int getHas_discount() {
        return has_discount;
    }

    public String getDiscount_label() {
        return discount_label;
    }

    public String getAfter_discount_money() {
        return after_discount_money;
    }
}

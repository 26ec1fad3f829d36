package com.android.billingclient.api;

/** Test code alone marks a product as bought in the billing stand-in. */
public final class TestStore {
    public static void own(String sku) {
        BillingClient.owned.add(new Purchase(sku));
    }

    public static void reset() {
        BillingClient.owned.clear();
    }
}

// Not part of the Play Billing Library: the switch and the owned purchases of the Play billing
// stand-in. Every purchase ends unpaid (the user cancelled) until test code calls
// setPaid(true); a purchase made while paid stays owned until it is consumed. No main code calls
// setPaid or reset.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingStandIn {

    private static volatile boolean sPaid = false;

    private static final List<Purchase> sOwned = new ArrayList<Purchase>();

    private BillingStandIn() {
    }

    /**
     * For tests only: true makes the next purchases end paid.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * For tests only: back to unpaid, with no owned purchases.
     */
    public static void reset() {
        sPaid = false;
        synchronized (sOwned) {
            sOwned.clear();
        }
    }

    static boolean isPaid() {
        return sPaid;
    }

    static void addOwned(Purchase purchase) {
        synchronized (sOwned) {
            sOwned.add(purchase);
        }
    }

    /**
     * Returns false when no owned purchase has that token.
     */
    static boolean removeOwned(String purchaseToken) {
        synchronized (sOwned) {
            for (int i = 0; i < sOwned.size(); i++) {
                if (sOwned.get(i).getPurchaseToken().equals(purchaseToken)) {
                    sOwned.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    static List<Purchase> getOwned() {
        synchronized (sOwned) {
            return new ArrayList<Purchase>(sOwned);
        }
    }
}

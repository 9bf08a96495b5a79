/*
 * Adds purchase details to a reported event: basket, quantity, item price and incentive, all plain
 * values with no range checks.
 */
package com.talrevan.engagement;

/**
 * An in-app purchase event as the application reports it.
 */
public class ReportIAPEvent extends ReportEvent {

    private String basketId;
    /**
     * Quantity and price start at 0 until set, and negative values are stored as given.
     */
    private int itemQuantity;
    private double itemPrice;
    private String incentiveId;

    public ReportIAPEvent(String eventName) {
        super(eventName);
    }

    public String getBasketId() { return basketId; }
    public void setBasketId(String basketId) { this.basketId = basketId; }
    public int getItemQuantity() { return itemQuantity; }
    public void setItemQuantity(int itemQuantity) { this.itemQuantity = itemQuantity; }
    public double getItemPrice() { return itemPrice; }
    public void setItemPrice(double itemPrice) { this.itemPrice = itemPrice; }
    public String getIncentiveId() { return incentiveId; }
    public void setIncentiveId(String incentiveId) { this.incentiveId = incentiveId; }
}

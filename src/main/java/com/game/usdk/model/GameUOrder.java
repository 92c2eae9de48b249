/*
 * The game's purchase, as Platform.pay sends it to the SDK server when placing the order.
 */
package com.game.usdk.model;

public class GameUOrder {
    private String cpOrderId;
    private String productId;
    private String productName;
    // 金额（元）
    private int money;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}

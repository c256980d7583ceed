/*
 * Plain data holder for one purchasable product: its id, its display name, its price as display
 * text and the same price as a long in micros. It can be filled either through the no-arg
 * constructor and setters or through the four-argument constructor.
 */
package com.bratato.payment.model;

public class ProductBean {
    private String productId;       // 产品ID
    private String name;            // 商品名称
    private String price;           // 商品价格
    private long   priceAmountMicros;   // 商品价格(单位：微)


    public ProductBean() {
    }

    /**
     * The arguments come in name, productId order, unlike the field order, so callers must not
     * swap the first two strings.
     */
    public ProductBean(String name, String productId, String price, long priceAmountMicros) {
        this.name = name;
        this.productId = productId;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }
}

/*
 * Serializable holder for an item's id, type, name, price, image and date. All fields are set
 * through setters, and price and image are whole numbers.
 */
package com.belvavio.aroma.models;

import java.io.Serializable;

public class ActiveItem implements Serializable {

    private int id;
    private int type;
    private String name;
    private int price;
    private int image;
    private String date;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

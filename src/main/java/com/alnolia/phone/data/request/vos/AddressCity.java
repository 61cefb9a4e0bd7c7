/*
 * One city: a numeric id and a name, both read-only.
 */
package com.alnolia.phone.data.request.vos;

public class AddressCity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

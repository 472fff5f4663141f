/*
 * Holds one selectable choice as an id and a display label; ordering uses the id, while toString
 * and getCode are derived from the label.
 */
package com.torbetia.moneytransferr3app.model;

public class Option implements Comparable<Option>{
    String label;
    String id;

    public Option(String id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public int compareTo(Option o) {
        return this.getId().compareTo(o.getId());
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the label up to its first underscore, so "USD_Dollar" gives "USD"; a label without
     * an underscore is returned whole.
     */
    public String getCode() {
        String temp = this.label;
        if (temp.contains("_")) {
            int endIndex = temp.indexOf("_");
            temp = temp.substring(0, endIndex);
        }
        return temp;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public String toString() {
        return this.label;
    }
}

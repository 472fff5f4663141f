/*
 * Groups a list of Option items under a name and a title, keeping the list reference as passed in;
 * sorting compares names only, so titles never affect order.
 */
package com.torbetia.moneytransferr3app.model;

import java.util.List;

public class Section implements Comparable<Section> {
    String name;
    String title;
    List<Option> items;

    public Section(String name, String title, List<Option> items) {
        this.name = name;
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int compareTo(Section o) {
        return this.getName().compareTo(o.getName());
    }

    public String getName() {
        return this.name;
    }

    public List<Option> getItems() {
        return this.items;
    }
}

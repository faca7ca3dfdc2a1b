/*
 * Holds a named item with its SubClass children and can flatten those children into a list of
 * their names.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;

public class ItemBean {
    private int id;
    private String ids;
    private String name;
    private ArrayList<SubClass> sub;

    public int getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SubClass> getSub() {
        return sub;
    }

    /**
     * Returns a newly constructed SubClass on every call; the object is neither taken from sub nor
     * added to it.
     */
    public SubClass getSubClass() {
        return new SubClass();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub(ArrayList<SubClass> sub) {
        this.sub = sub;
    }

    // 生成这个二级list
    public ArrayList<String> subToList() {
        // A new list is built on each call, so a null sub yields an empty list and names keep
        // sub's order; for example, children named A and B give [A, B].
        ArrayList<String> subStr = new ArrayList<String>();
        if (sub != null) {
            for (SubClass sc : sub) {
                subStr.add(sc.getName());
            }
        }
        return subStr;
    }
}

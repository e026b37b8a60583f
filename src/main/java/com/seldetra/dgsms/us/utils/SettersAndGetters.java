/*
 * Holds a string array and four string fields with plain accessors; the strings start empty and
 * the array starts null, so getArray returns null until setArray is called.
 */
package com.seldetra.dgsms.us.utils;

public class SettersAndGetters {

    private String[] array= null;
    private String unType= "";
    private String name = "";
    private String pp = "";
    private String unclassid = "";

    public String getUnType() {
        return unType;
    }

    public void setUnType(String unType) {
        this.unType = unType;
    }

    public String[] getArray() {
        return array;
    }

    /**
     * Keeps the caller's array itself, so later edits to it show through getArray; a null argument
     * throws NullPointerException at array.length.
     */
    public void setArray(String[] array) {
        this.array = new String[array.length];
        this.array = array;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getUnclassid() {
        return unclassid;
    }

    public void setUnclassid(String unclassid) {
        this.unclassid = unclassid;
    }
}

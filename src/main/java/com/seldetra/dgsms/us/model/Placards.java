/*
 * Plain data holder for one placard: UN number, group name and placard name. The placard name
 * starts as "classsempty" while the other two start empty.
 */
package com.seldetra.dgsms.us.model;

/**
 * modal Placards contains the attributes of placards image  class.
 */
public class Placards {

    private String unNumber = "";
    private String groupName = "";
    /**
     * This default is used until setPlacardName is called.
     */
    private String placardName = "classsempty";

    public String getPlacardName() {
        return placardName;
    }

    public String getUnNumber() {
        return unNumber;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setUnNumber(String unNumber) {
        this.unNumber = unNumber;
    }

    public void setPlacardName(String placardName) {
        this.placardName = placardName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}

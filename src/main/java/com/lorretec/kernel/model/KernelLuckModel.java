/*
 * Describes one ad slot that CoreResource's load methods wrap in an AdLoader. All fields are
 * public and also have plain getters and setters, so they can be read or written either way.
 * Strings default to empty, and the int ids luckSource, luckTypeId and extLuckTypeId default to
 * -1, so an unset id reads -1 rather than a valid-looking 0.
 */
package com.lorretec.kernel.model;

public class KernelLuckModel {
    /**
     * -1 marks an unset source; setLuckSource accepts any int and checks no range.
     */
    public int luckSource = -1;
    /**
     * Stored as a String, not a number, so any numeric use has to parse it.
     */
    public String weight = "";
    public String positionId = "";
    public String positionName = "";
    public String luckId = "";
    public String luckSize = "";

    public int luckTypeId = -1;
    public String luckTypeName = "";
    public String luckAppId = "";
    /**
     * The ext fields form a second set that mirrors luckTypeId, luckTypeName, luckId and luckAppId
     * with the same defaults: -1 for the type id and empty strings for the rest.
     */
    public int extLuckTypeId = -1;
    public String extLuckTypeName = "";
    public String extLuckId = "";
    public String extLuckAppId = "";
    public String ext1 = "";
    public String ext2 = "";
    public String ext3 = "";
    /**
     * Held apart from luckAppId and extLuckAppId, and no setter here keeps these app ids in step
     * with one another.
     */
    public String adAppId = "";

    public String getAdAppId() {
        return adAppId;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExtLuckAppId() {
        return extLuckAppId;
    }

    public String getExtLuckId() {
        return extLuckId;
    }

    public int getExtLuckTypeId() {
        return extLuckTypeId;
    }

    public String getExtLuckTypeName() {
        return extLuckTypeName;
    }

    public String getLuckAppId() {
        return luckAppId;
    }

    public String getLuckId() {
        return luckId;
    }

    public String getLuckSize() {
        return luckSize;
    }

    public int getLuckSource() {
        return luckSource;
    }

    public int getLuckTypeId() {
        return luckTypeId;
    }

    public String getLuckTypeName() {
        return luckTypeName;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Each setter stores its argument as given, including null, which replaces the empty-string or
     * -1 default.
     */
    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setExtLuckAppId(String extLuckAppId) {
        this.extLuckAppId = extLuckAppId;
    }

    public void setExtLuckId(String extLuckId) {
        this.extLuckId = extLuckId;
    }

    public void setExtLuckTypeId(int extLuckTypeId) {
        this.extLuckTypeId = extLuckTypeId;
    }

    public void setExtLuckTypeName(String extLuckTypeName) {
        this.extLuckTypeName = extLuckTypeName;
    }

    public void setLuckAppId(String luckAppId) {
        this.luckAppId = luckAppId;
    }

    public void setLuckId(String luckId) {
        this.luckId = luckId;
    }

    public void setLuckSize(String luckSize) {
        this.luckSize = luckSize;
    }

    public void setLuckSource(int luckSource) {
        this.luckSource = luckSource;
    }

    public void setLuckTypeId(int luckTypeId) {
        this.luckTypeId = luckTypeId;
    }

    public void setLuckTypeName(String luckTypeName) {
        this.luckTypeName = luckTypeName;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}

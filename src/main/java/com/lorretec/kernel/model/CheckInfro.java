/*
 * Plain holder that pairs a package name and a brand with a boolean checkState; the strings start
 * empty and checkState starts false.
 */
package com.lorretec.kernel.model;

public class CheckInfro {
    public String pkg = "";
    public String brand = "";
    public boolean checkState;

    public String getBrand() {
        return brand;
    }

    public String getPkg() {
        return pkg;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}

/*
 * Plain config holder whose public fields also have matching getters and setters. Every string
 * field starts empty, simState starts at 1, and pkgCheckList stays null until it is set. The
 * setters store values as given, so a null passed in replaces an empty-string default.
 */
package com.lorretec.kernel.model;

import java.util.List;

public class KernelAppConfigModel {
    public String installApp = "";
    public String keyBehaviors = "";
    public String jhsbyqpz = "";
    public String ttArpu = "";
    public int simState = 1;
    /**
     * Null by default, unlike the string fields, so code that iterates it needs a null check
     * first.
     */
    public List<CheckInfro> pkgCheckList;

    public String getInstallApp() {
        return installApp;
    }

    public String getJhsbyqpz() {
        return jhsbyqpz;
    }

    public String getKeyBehaviors() {
        return keyBehaviors;
    }

    public List<CheckInfro> getPkgCheckList() {
        return pkgCheckList;
    }

    public int getSimState() {
        return simState;
    }

    public String getTtArpu() {
        return ttArpu;
    }

    public void setInstallApp(String installApp) {
        this.installApp = installApp;
    }

    public void setJhsbyqpz(String jhsbyqpz) {
        this.jhsbyqpz = jhsbyqpz;
    }

    public void setKeyBehaviors(String keyBehaviors) {
        this.keyBehaviors = keyBehaviors;
    }

    public void setPkgCheckList(List<CheckInfro> pkgCheckList) {
        this.pkgCheckList = pkgCheckList;
    }

    public void setSimState(int simState) {
        this.simState = simState;
    }

    public void setTtArpu(String ttArpu) {
        this.ttArpu = ttArpu;
    }
}

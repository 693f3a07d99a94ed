package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Holds user settings for sync in public fields with matching accessors, so callers can read or
 * write the fields directly and bypass the setters. Five values (maintance, dpt, mode, goalWeight,
 * askedSelectWeightMode) each have a paired long field with the LMD suffix, and nothing here
 * updates that pair when the value changes. toString joins all thirteen fields into one string.
 */
public class SyncUserInfo {

    /**
     * Primitive fields start at 0 (0.0f for goalWeight), so an unset value cannot be told apart
     * from an explicit zero.
     */
    public int maintance;
	public int dpt; //daily points target
	public int mode;
	public float goalWeight;
    public int askedSelectWeightMode;
    /**
     * Each LMD field is a separate long that defaults to 0; the value setters never touch it, so a
     * caller who changes a value must set its partner too if the two should agree.
     */
    public long  maintanceLMD;
    public long dptLMD;
    public long modeLMD;
    public long goalWeightLMD;
    public long askedSelectWeightModeLMD;
    /**
     * These three are boxed and may be null, unlike the primitive fields above.
     */
    public Integer fit_points_goal;
    public Integer change_fit_points;
    public Integer orderActive;

    /**
     * An explicit no-argument constructor that leaves every field at its default.
     */
    public SyncUserInfo() {
    }

	public int getMaintance() {
		return maintance;
	}

	public void setMaintance(int maintance) {
		this.maintance = maintance;
	}

	public int getDpt() {
		return dpt;
	}

	public void setDpt(int dpt) {
		this.dpt = dpt;
	}



    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    /**
     * Stored as a float, so a decimal weight such as 72.5 is kept, but only with float precision.
     */
    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }

    public int getAskedSelectWeightMode() {
        return askedSelectWeightMode;
    }

    public void setAskedSelectWeightMode(int askedSelectWeightMode) {
        this.askedSelectWeightMode = askedSelectWeightMode;
    }

    public long getMaintanceLMD() {
        return maintanceLMD;
    }

    public void setMaintanceLMD(long maintanceLMD) {
        this.maintanceLMD = maintanceLMD;
    }

    public long getDptLMD() {
        return dptLMD;
    }

    public void setDptLMD(long dptLMD) {
        this.dptLMD = dptLMD;
    }

    public long getModeLMD() {
        return modeLMD;
    }

    public void setModeLMD(long modeLMD) {
        this.modeLMD = modeLMD;
    }

    public long getGoalWeightLMD() {
        return goalWeightLMD;
    }

    public void setGoalWeightLMD(long goalWeightLMD) {
        this.goalWeightLMD = goalWeightLMD;
    }

    public long getAskedSelectWeightModeLMD() {
        return askedSelectWeightModeLMD;
    }

    public void setAskedSelectWeightModeLMD(long askedSelectWeightModeLMD) {
        this.askedSelectWeightModeLMD = askedSelectWeightModeLMD;
    }

    public Integer getFit_points_goal() {
        return fit_points_goal;
    }

    public void setFit_points_goal(Integer fit_points_goal) {
        this.fit_points_goal = fit_points_goal;
    }

    public Integer getChange_fit_points() {
        return change_fit_points;
    }

    public void setChange_fit_points(Integer change_fit_points) {
        this.change_fit_points = change_fit_points;
    }

    public Integer getOrderActive() {
        return orderActive;
    }

    public void setOrderActive(Integer orderActive) {
        this.orderActive = orderActive;
    }

    @Override
    public String toString() {
        // Null Integer fields appear as the text null, and goalWeight prints in Java float form,
        // for example 72.5 as 72.5.
        return "SyncUserInfo{" +
                "maintance=" + maintance +
                ", dpt=" + dpt +
                ", mode=" + mode +
                ", goalWeight=" + goalWeight +
                ", askedSelectWeightMode=" + askedSelectWeightMode +
                ", maintanceLMD=" + maintanceLMD +
                ", dptLMD=" + dptLMD +
                ", modeLMD=" + modeLMD +
                ", goalWeightLMD=" + goalWeightLMD +
                ", askedSelectWeightModeLMD=" + askedSelectWeightModeLMD +
                ", fit_points_goal=" + fit_points_goal +
                ", change_fit_points=" + change_fit_points +
                ", orderActive=" + orderActive +
                '}';
    }
}

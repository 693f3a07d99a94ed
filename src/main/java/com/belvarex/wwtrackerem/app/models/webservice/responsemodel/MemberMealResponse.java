package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * memberMeal is public, so code can read or replace it without the accessors.
 */
public class MemberMealResponse extends BaseBean {

	public MemberMealBean memberMeal;

	/**
	 * @return the memberMealBean
	 */
	public MemberMealBean getMemberMeal() {
		return memberMeal;
	}

	/**
	 * @param memberMealBean
	 *            the memberMealBean to set
	 */
	public void setMemberMeal(MemberMealBean memberMealBean) {
		this.memberMeal = memberMealBean;
	}

}

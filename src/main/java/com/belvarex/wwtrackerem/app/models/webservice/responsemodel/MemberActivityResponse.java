/*
 * Response wrapper that pairs the inherited status string with one Activity payload stored as
 * memberActivity; the field is null until setMemberActivity runs.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class MemberActivityResponse extends BaseBean {

	private static final long serialVersionUID = -2959503023836940299L;
	private Activity memberActivity;

	public Activity getMemberActivity() {
		return memberActivity;
	}

	public void setMemberActivity(Activity memberActivity) {
		this.memberActivity = memberActivity;
	}

}

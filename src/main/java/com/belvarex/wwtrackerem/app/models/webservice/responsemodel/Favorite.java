/*
 * Response wrapper that pairs BaseBean's status string with one FavoriteBean payload, read and
 * written through getFavorite and setFavorite.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class Favorite extends BaseBean {

	private static final long serialVersionUID = 6670677475392148825L;

	private FavoriteBean favorite;

	public FavoriteBean getFavorite() {
		return favorite;
	}

	public void setFavorite(FavoriteBean favorite) {
		this.favorite = favorite;
	}
}

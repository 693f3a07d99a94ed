/*
 * Category definition record that xUtils maps to express_category_def, holding a name and an
 * obsolete value; both are boxed and may be null.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "express_category_def")
public class ExpressCategoryDef extends IdEntity {
	public String name;
	public Integer obsolete;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getObsolete() {
		return obsolete;
	}

	public void setObsolete(Integer obsolete) {
		this.obsolete = obsolete;
	}

}

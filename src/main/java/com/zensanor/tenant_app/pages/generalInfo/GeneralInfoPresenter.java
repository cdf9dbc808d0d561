/*
 * Lets a view start fetching general-info entries and read the configured base URL.
 */
package com.zensanor.tenant_app.pages.generalInfo;

public interface GeneralInfoPresenter {

	String getBaseURL();
	void fetchGeneralInfo();

}

/*
 * Callbacks a general-info screen gives its presenter: a connection check, entries received, no
 * entries, and a network error alert.
 */
package com.zensanor.tenant_app.pages.generalInfo;

import com.zensanor.model.fusion_config.nodes.GeneralInfoConfig;

import java.util.ArrayList;

public interface GeneralInfoView {

    boolean isNetworkAvailable();

    void onGeneralInfoReceived(ArrayList<GeneralInfoConfig> generalInfoList);

	void onNoGeneralInfo();

	void showNetworkErrorDialog(String operation);

}

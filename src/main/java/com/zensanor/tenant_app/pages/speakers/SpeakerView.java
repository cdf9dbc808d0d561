/*
 * Lets the presenter check the network, show a network error for a named action, and deliver
 * speakers with their display type.
 */
package com.zensanor.tenant_app.pages.speakers;

import com.zensanor.Constants;
import com.zensanor.model.fusion_config.nodes.SpeakerConfig;

import java.util.ArrayList;

public interface SpeakerView {
    boolean isNetworkAvailable();
    void showNetworkErrorDialog(String action);
    void onSpeakersReceived(ArrayList<SpeakerConfig> speakers, Constants.SpeakerDisplayType displayType);
}

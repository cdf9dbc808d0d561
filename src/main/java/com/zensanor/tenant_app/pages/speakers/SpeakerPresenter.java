/*
 * What the speakers page asks of its presenter: config lookups, loading speakers, and following or
 * unfollowing one speaker.
 */
package com.zensanor.tenant_app.pages.speakers;

import com.zensanor.model.fusion_config.nodes.SpeakerConfig;

public interface SpeakerPresenter {
    String getBaseURL();
    void fetchSpeakers();
    boolean keyContactsEnabled();
    void followSpeaker(SpeakerConfig speaker);
    void unfollowSpeaker(SpeakerConfig speaker);
}

// Stand-in for Fabric Answers (host service not available here): logged events are kept in memory
// instead of being sent; tests read them back.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Answers {
    private static final Answers INSTANCE = new Answers();

    private final List<AnswersEvent<?>> events = new ArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    private void log(AnswersEvent<?> event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /** Test hook: the events logged so far, oldest first. */
    public List<AnswersEvent<?>> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /** Test hook: forgets the logged events. */
    public void reset() {
        synchronized (events) {
            events.clear();
        }
    }
}

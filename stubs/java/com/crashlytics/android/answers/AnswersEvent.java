// Stand-in for Fabric Answers' event base (host service not available here): the custom attributes
// of an event.
package com.crashlytics.android.answers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
    private final Map<String, String> customAttributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return (T) this;
    }

    /** Test hook: the attributes put on this event. */
    public Map<String, String> getCustomAttributes() {
        return Collections.unmodifiableMap(customAttributes);
    }
}

// Stand-in for the OneSignal SDK (host service not available here: it needs Google Play services and
// OneSignal's push server). This device's player id is made once per process; there is no push
// token, so the registration id is null. Tags sent are kept in memory; tests read them back.
package com.onesignal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static final String PLAYER_ID = UUID.randomUUID().toString();
    private static final Map<String, String> TAGS = new LinkedHashMap<>();

    private OneSignal() {
    }

    /** Hands the ids to the handler at once (the player id is always known here). */
    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(PLAYER_ID, null);
    }

    /**
     * Sets the tags of a JSON object; a null or empty value deletes its tag. Malformed JSON is
     * ignored, as the real SDK logs and drops it.
     */
    public static void sendTags(String jsonString) {
        JsonObject json;
        try {
            json = new JsonParser().parse(jsonString).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return;
        }
        synchronized (TAGS) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                String text = value.isJsonPrimitive() ? value.getAsString()
                        : value.isJsonNull() ? "" : value.toString();
                if (text.isEmpty()) {
                    TAGS.remove(entry.getKey());
                } else {
                    TAGS.put(entry.getKey(), text);
                }
            }
        }
    }

    /** Test hook: this device's player id, as idsAvailable gives it. */
    public static String getPlayerId() {
        return PLAYER_ID;
    }

    /** Test hook: the tags sent so far. */
    public static Map<String, String> getTags() {
        synchronized (TAGS) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(TAGS));
        }
    }
}

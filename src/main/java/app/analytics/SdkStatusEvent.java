/*
 * Models an SDK status event that carries only a timestamp, which it also exposes as its generic
 * value. Its numeric values, keys and parameter filling are delegated to EventHelper, and its JSON
 * form is produced by JsonUtils.Serializer.
 */
package app.analytics;

import java.util.List;

import org.json.JSONObject;

public final class SdkStatusEvent implements Event {

    public final long timestamp;

    public SdkStatusEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getPriority() {
        return 7;
    }

    @Override
    public String getInitName() {
        return "sdk_init";
    }

    @Override
    public String getUsageName() {
        return "sdk_usage";
    }

    @Override
    public Object getValue() {
        // Autoboxes the long timestamp to a Long, so a generic value reader gets the same number
        // as getTimestamp.
        return getTimestamp();
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public List<Number> getValues() {
        return EventHelper.numbers();
    }

    @Override
    public List<String> getKeys() {
        return EventHelper.keys();
    }

    @Override
    public void fill(JSONObject params) {
        EventHelper.fill(this, params);
    }

    @Override
    public JSONObject toJson() {
        return JsonUtils.Serializer.serialize(this);
    }
}

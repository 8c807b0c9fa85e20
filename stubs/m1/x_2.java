// Stand-in for the Tauri Android library's Jackson ObjectMapper (obfuscated m1.x_2); hands on to jackson-databind.
package m1;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class x_2 {
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Reads json into a cls; bad json or values throw IllegalArgumentException. */
    public <T> T e(Class<T> cls, String json) {
        try {
            return mapper.readValue(json, cls);
        } catch (JsonProcessingException ex) {
            throw new IllegalArgumentException(ex.getOriginalMessage(), ex);
        }
    }
}

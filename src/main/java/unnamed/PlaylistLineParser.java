/*
 * Parses one text line per call into a key-to-long entry of a shared LinkedHashMap, returning Unit
 * so it can be applied line by line. The mode byte chooses the line format: 0 reads a number, a
 * tab and a key; 1 reads a key, a tab and a number; any other value reads a JSON object with
 * filePath and fileModTime. A repeated key overwrites the earlier value but keeps its first
 * insertion position, and lines that do not fit the format add nothing.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class PlaylistLineParser implements Function1 {
    public final byte mode;
    public final LinkedHashMap entries;

    public PlaylistLineParser(LinkedHashMap linkedHashMap, byte b) {
        this.mode = b;
        this.entries = linkedHashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = mode;
        Map map = entries;
        String buffer = (String) obj;
        switch (b) {
            case 0:
            {
                buffer.getClass();
                if (StringsKt.isBlank(buffer)) {
                    break;
                } else {
                    int tabIndex = StringsKt.indexOf(buffer, '\t', 0, false);
                    // The tab must be neither first nor last, so both sides are non-empty; for
                    // example "120\tsong.mp3" stores song.mp3 → 120, and an unparsable number
                    // stores 0.
                    if (tabIndex > 0 && tabIndex < buffer.length() - 1) {
                        Long parsedTime = StringsKt.toLongOrNull(buffer.substring(0, tabIndex));
                        long longValue = parsedTime != null ? parsedTime.longValue() : 0L;
                        String substring = buffer.substring(tabIndex + 1);
                        if (substring.length() > 0) {
                            map.put(substring, Long.valueOf(longValue));
                        }
                    }
                }
                break;
            }
            case 1:
            {
                buffer.getClass();
                int tabIndex = StringsKt.indexOf(buffer, '\t', 0, false);
                // A line with no tab after its first character is skipped; "a\tx" is also skipped
                // because toLongOrNull yields null for "x".
                if (tabIndex <= 0) {
                    break;
                } else {
                    String substring2 = buffer.substring(0, tabIndex);
                    Long parsedValue = StringsKt.toLongOrNull(buffer.substring(tabIndex + 1));
                    if (parsedValue != null) {
                        map.put(substring2, Long.valueOf(parsedValue.longValue()));
                    }
                }
                break;
            }
            default:
            {
                buffer.getClass();
                if (StringsKt.isBlank(buffer)) {
                    break;
                } else {
                    try {
                        JSONObject jSONObject = new JSONObject(buffer);
                        String optString = jSONObject.optString("filePath", "");
                        optString.getClass();
                        String filePath = StringsKt.trim((CharSequence) optString).toString();
                        if (!StringsKt.isBlank(filePath)) {
                            long optLong = jSONObject.optLong("fileModTime", 0L);
                            // Cuts the path at the "#track" marker so every track of one file maps
                            // to the same key, e.g. "disc.cue#track3" becomes "disc.cue"; a
                            // missing fileModTime stores 0.
                            int trackIndex = StringsKt.indexOf(filePath, "#track", 0, false);
                            if (trackIndex > 0) {
                                filePath = filePath.substring(0, trackIndex);
                            }
                            map.put(filePath, Long.valueOf(optLong));
                        }
                    } catch (Exception e) {
                        // Lines that are not valid JSON are skipped.
                    }
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Serves ExoPlayer subtitle queries from a parsed cue node. Event times are read from the node
 * once, at construction. Cue lookups pass the time, together with the region and style maps, back
 * to the node.
 */
package unnamed;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class CueSubtitle implements Subtitle {
    private final long[] eventTimes;
    private final CueNode parser;
    private final Map<String, CueRegion> regions;
    private final Map<String, CueStyle> styles;

    public CueSubtitle(CueNode node, Map<String, CueRegion> map, Map<String, CueStyle> styles) {
        this.parser = node;
        this.styles = styles;
        // A null region map becomes an empty one, and the map is wrapped read-only before it is
        // handed to the node on each lookup.
        this.regions = map != null ? Collections.unmodifiableMap(map) : Collections.emptyMap();
        this.eventTimes = node.getEventTimes();
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public int getNextEventTimeIndex(long timeUs) {
        int index = com.google.android.exoplayer2.util.w.a(this.eventTimes, timeUs, false, false);
        // An index at or past the end means no event lies after timeUs, which is reported as -1.
        if (index >= this.eventTimes.length) {
            return -1;
        }
        return index;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public int getEventTimeCount() {
        return this.eventTimes.length;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public long getEventTime(int i) {
        return this.eventTimes[i];
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public List<Cue> getCues(long timeUs) {
        return this.parser.getCues(timeUs, this.regions, this.styles);
    }
}

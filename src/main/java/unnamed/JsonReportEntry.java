package unnamed;

import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Writes a report entry whose "output" conforms to the desired report output: a JSON
 * formatted string.
 */
class JsonReportEntry implements ReportWriter.FileWriteAction {
    final String title;
    final String message;
    final long timestamp;
    final ReportWriter target;

    JsonReportEntry(ReportWriter target, String title, String message, long timestamp) {
        this.target = target;
        this.title = title;
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public void write(FileOutputStream output) throws Exception {
        // The field map built from this entry decides which keys appear in the JSON.
        final JSONObject obj = new JSONObject(new ReportEntryMap(this));
        // Uses the platform default charset and writes no separator between entries.
        output.write(obj.toString().getBytes());
    }
}

/*
 * Holds a record's title, remark, file path, source type, timestamps and a deleted flag that
 * starts false.
 */
package running.tracker.gps.map.vo;

public class TrackRecordVo {
    public String title;
    public String remark;
    public boolean deleted = false;
    public int sourceType;
    public String filePath;
    public long createdAt;
    public long updatedAt;
}

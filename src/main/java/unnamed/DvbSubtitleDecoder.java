/*
 * Subtitle decoder that builds one DvbParser from page ids in its configuration data and turns
 * each sample's bytes into a DvbSubtitle.
 */
package unnamed;

import java.util.List;

/**
 * A {@link com.google.android.exoplayer2.text.b} for Dvb.
 */
public final class DvbSubtitleDecoder extends com.google.android.exoplayer2.text.b {

  private final DvbParser decoder;

  public DvbSubtitleDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // Parsing configuration data

    com.google.android.exoplayer2.util.m subtitleInfo =
        new com.google.android.exoplayer2.util.m(initializationData.get(0));
    // The first two values read from the first initialization entry become the subtitle page id
    // and then the ancillary page id; an empty list throws at get(0).
    int subtitlePageId = subtitleInfo.y();
    int ancillaryPageId = subtitleInfo.y();
    decoder = new DvbParser(subtitlePageId, ancillaryPageId);
  }

  @Override
  protected DvbSubtitle a(byte[] data, int size, boolean reset) {
    if (reset) {
      decoder.reset();
    }
    return new DvbSubtitle(decoder.parse(data, size));
  }
}

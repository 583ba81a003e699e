/*
 * ExoPlayer factory returning a fresh one-element array with a new ContainerExtractor on each
 * call, so only that extractor is tried.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

final class SingleExtractorFactory implements ExtractorsFactory {
    SingleExtractorFactory() {
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new ContainerExtractor()};
    }
}

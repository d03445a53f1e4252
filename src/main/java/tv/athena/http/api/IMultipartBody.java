/*
 * Exposes a shared DEFAULT holding the sole MultipartBodyHolder, whose private constructor allows
 * no other instance to be made outside it.
 */
package tv.athena.http.api;

import kotlin.Metadata;

@Metadata
public interface IMultipartBody {
    MultipartBodyHolder DEFAULT = MultipartBodyHolder.INSTANCE;

    /**
     * 单例
     */
    @Metadata
    final class MultipartBodyHolder {
        static final MultipartBodyHolder INSTANCE = new MultipartBodyHolder();

        private MultipartBodyHolder() {}
    }
}

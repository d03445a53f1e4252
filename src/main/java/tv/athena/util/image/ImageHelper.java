package tv.athena.util.image;

import kotlin.Metadata;

/**
 * 图片帮助类
 */
@Metadata
public final class ImageHelper {

}

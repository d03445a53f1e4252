package tv.athena.util.image;

import kotlin.x;

/**
 * 图片帮助类
 */
@x
public final class ImageHelper {

}

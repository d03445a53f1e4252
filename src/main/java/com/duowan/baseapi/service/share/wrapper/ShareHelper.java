/*
 * Class with no fields or methods, only the implicit default constructor.
 */
package com.duowan.baseapi.service.share.wrapper;

public class ShareHelper {
}

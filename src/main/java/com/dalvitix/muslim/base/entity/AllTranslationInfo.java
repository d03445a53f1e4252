/*
 * Groups available text sources into three lists: original text, transliterations and
 * translations.
 */
package com.dalvitix.muslim.base.entity;

import java.util.List;

public class AllTranslationInfo {

    public List<TranslationInfo> original;

    public List<TranslationInfo> transliteration;

    public List<TranslationInfo> translation;

}

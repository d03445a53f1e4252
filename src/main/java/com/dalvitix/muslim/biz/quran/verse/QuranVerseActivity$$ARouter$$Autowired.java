/*
 * Copies the routing extras from the target QuranVerseActivity's launch intent into its fields.
 * chapterTitle is taken as is, while chapterId and verseId keep their current field values when
 * their extras are absent.
 */
package com.dalvitix.muslim.biz.quran.verse;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuranVerseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is fetched from ARouter on each inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.dalvitix.muslim.biz.quran.verse.QuranVerseActivity substitute = (com.dalvitix.muslim.biz.quran.verse.QuranVerseActivity)target;
    substitute.chapterTitle = substitute.getIntent().getStringExtra("chapterTitle");
    substitute.chapterId = substitute.getIntent().getIntExtra("chapterId", substitute.chapterId);
    substitute.verseId = substitute.getIntent().getIntExtra("verseId", substitute.verseId);
  }
}

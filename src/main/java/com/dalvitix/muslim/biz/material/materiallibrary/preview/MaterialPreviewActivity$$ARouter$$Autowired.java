/*
 * Copies the "url", "width" and "height" extras of the starting intent into the matching fields of
 * a MaterialPreviewActivity when ARouter injects it. An absent "url" leaves pageUrl null, while an
 * absent width or height keeps the field's current value.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.preview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MaterialPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MaterialPreviewActivity substitute = (MaterialPreviewActivity)target;
    substitute.pageUrl = substitute.getIntent().getStringExtra("url");
    // The field's own value is passed as the default, so a missing extra leaves it unchanged (0
    // unless set earlier).
    substitute.pageWidth = substitute.getIntent().getIntExtra("width", substitute.pageWidth);
    substitute.pageHeight = substitute.getIntent().getIntExtra("height", substitute.pageHeight);
  }
}

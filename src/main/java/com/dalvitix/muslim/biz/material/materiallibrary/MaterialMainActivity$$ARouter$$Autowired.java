/*
 * Field injector run by ARouter.inject; it copies the ext_image_progress intent extra into
 * MaterialMainActivity.imageProgress, keeping the field's current value when the extra is absent.
 */
package com.dalvitix.muslim.biz.material.materiallibrary;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MaterialMainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MaterialMainActivity substitute = (MaterialMainActivity)target;
        substitute.imageProgress = substitute.getIntent().getIntExtra("ext_image_progress", substitute.imageProgress);
    }
}

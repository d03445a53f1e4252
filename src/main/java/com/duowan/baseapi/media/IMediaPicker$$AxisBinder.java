/*
 * Builds the media picker service: every buildAxisPoint call returns a new MediaPickerImpl and
 * ignores the class argument.
 */
package com.duowan.baseapi.media;

import com.dalvitix.muslim.biz.material.MediaPickerImpl;

import tv.athena.base.service.AxisPointBuilder;

public final class IMediaPicker$$AxisBinder implements AxisPointBuilder<IMediaPicker> {
	@Override
	public IMediaPicker buildAxisPoint(Class<IMediaPicker> interfaceClass) {
		return new MediaPickerImpl();
	}
}

/*
 * Turns a template's InputBean list into InputComponent editors placed in one container view. For
 * each bean, the type string picks a component class and a handler, and the component then
 * receives the bean, the fragment, the media picker, the resource path and the cancel callback.
 * Handlers for string, image, video and music inputs are created once per parser and shared by
 * every component of that type, while each effect input gets its own CopyComponent. Beans of an
 * unknown type are logged and left out of the result.
 */
package com.yy.bi.videoeditor.inputui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.duowan.baseapi.media.IMediaPicker;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.component.ComponentCallback;
import com.yy.bi.videoeditor.component.CopyComponent;
import com.yy.bi.videoeditor.component.DropdownComponent;
import com.yy.bi.videoeditor.component.ImageComponent;
import com.yy.bi.videoeditor.component.InputComponent;
import com.yy.bi.videoeditor.component.InputImageComponent;
import com.yy.bi.videoeditor.component.InputMediaComponent;
import com.yy.bi.videoeditor.component.InputMusicComponent;
import com.yy.bi.videoeditor.component.InputStringComponent;
import com.yy.bi.videoeditor.component.InputStringHandler;
import com.yy.bi.videoeditor.component.InputTTSHandler;
import com.yy.bi.videoeditor.component.MusicFileCopyComponent;
import com.yy.bi.videoeditor.component.VideoSource;
import com.yy.bi.videoeditor.component.VideoSourceHelper;

import java.util.ArrayList;
import java.util.List;

import tv.athena.klog.api.KLog;

/**
 * @className: InputUIParser
 * @packageName: com.yy.bi.videoeditor.inputui
 */

public class InputUIParser {

    /**
     * Fragment handed to every component; context is used to build both components and handlers.
     */
    private Fragment fragment;
    private Context context;

    /**
     * stringSource, imageSource, musicSource and videoSource are created on first use and reused
     * afterwards, keeping the resource path of that first request.
     */
    private InputStringHandler stringSource = null;
    private InputImageComponent imageSource = null;
    private MusicFileCopyComponent musicSource = null;
    private VideoSourceHelper effectSource = null;
    private VideoSource videoSource = null;

    public InputUIParser(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public List<InputComponent> parseInputs(@NonNull List<InputBean> inputs,
                                            @NonNull ViewGroup body,
                                            @NonNull IMediaPicker mediaPicker,
                                            @NonNull String inputResourcePath,
                                            @NonNull ComponentCallback cancelToken) {

        // The position passed on is the bean's index in inputs, so when a bean is skipped the
        // positions of the returned components are no longer contiguous.
        List<InputComponent> components = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            InputBean inputBean = inputs.get(i);
            InputComponent component = createInputComponentByType(
                    inputBean.type, body, inputResourcePath, i);

            // Null means the type was not recognised; the bean is dropped instead of failing the
            // whole parse.
            if (component == null) {
                KLog.info("InputUIParser", "parse input == null");
                continue;
            }
            component.setInputBean(inputBean);
            component.setFragment(fragment);
            component.setMediaPicker(mediaPicker);
            component.setInputResourcePath(inputResourcePath);
            component.setCancelToken(cancelToken);

            components.add(component);
        }
        return components;
    }


    /**
     * Compares type with the TYPE_ constants ignoring case, so "Image" and "image" both map to
     * ImageComponent; a null or unknown type falls through to the error log and returns null.
     */
    private InputComponent createInputComponentByType(String type, @NonNull ViewGroup container,
                                                      @NonNull String inputResourcePath, int position) {
        KLog.info("InputUIParser", "createInputComponentByType type=%s, inputResourcePath=%s", type, inputResourcePath);
        InputComponent component = null;
        if (InputBean.TYPE_STRING.equalsIgnoreCase(type)) {
            component = new InputStringComponent(context, container, position);
            component.setHandler(createStringSource(inputResourcePath));
        } else if (InputBean.TYPE_IMAGE.equalsIgnoreCase(type)) {
            component = new ImageComponent(context, container, position);
            component.setHandler(createImageSource(inputResourcePath));
        } else if (InputBean.TYPE_EFFECT.equalsIgnoreCase(type)) {
            component = new DropdownComponent(context, container, position);
            // Not cached: every effect input builds a fresh CopyComponent with the current
            // resource path.
            component.setHandler(new CopyComponent(context, inputResourcePath));
        } else if (InputBean.TYPE_VIDEO.equalsIgnoreCase(type)) {
            component = new InputMediaComponent(context, container, position);
            component.setHandler(createVideoSource(inputResourcePath));
        } else if (InputBean.TYPE_MUSIC.equalsIgnoreCase(type)) {
            component = new InputMusicComponent(context, container, position);
            component.setHandler(createMusicSource(inputResourcePath));
        } else {
            KLog.error("InputUIParser", "createInputComponentByType: 不支持的类型" + type);
        }
        return component;
    }


    /**
     * The string handler is chained to a TTS handler through setNext; the chain is built only
     * once, so all string inputs share the same pair.
     */
    private InputStringHandler createStringSource(@NonNull String inputResourcePath) {
        if (stringSource == null) {
            stringSource = new InputStringHandler(context, inputResourcePath);
            stringSource.setNext(new InputTTSHandler(context, inputResourcePath));
        }
        return stringSource;
    }

    /**
     * Like the string handler, returns the cached instance and ignores inputResourcePath after the
     * first call.
     */
    private InputImageComponent createImageSource(@NonNull String inputResourcePath) {
        if (imageSource == null) {
            imageSource = new InputImageComponent(context, inputResourcePath);
        }
        return imageSource;
    }

    private MusicFileCopyComponent createMusicSource(@NonNull String inputResourcePath) {
        if (musicSource == null) {
            musicSource = new MusicFileCopyComponent(context, inputResourcePath);
        }
        return musicSource;
    }


    /**
     * Same lazy caching as the other handlers: one VideoSource serves every video input of this
     * parser.
     */
    private VideoSource createVideoSource(@NonNull String inputResourcePath) {
        if (videoSource == null) {
            videoSource = new VideoSource(context, inputResourcePath);

        }
        return videoSource;
    }
}

/*
 * Builds one shader program per ProgramType on first request and caches it. getProgram looks in
 * the map and calls createProgram on a miss. createProgram picks the hard-coded GLSL sources for
 * the type and builds them; only on success does bindAttributes set the two attribute locations
 * and store the program. deInit releases every cached program and empties the map, so later
 * requests build fresh programs. Every GL call inside needs the context to be current on the
 * calling thread.
 */
package com.zalsaza.toolbox.gles.shaders;

import com.zalsaza.toolbox.gles.program.ShaderProgram;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * program manager
 *
 */
public class GLProgramManager {
    private static final String TAG = "GLProgramManager";

    /**
     * Each constant selects one vertex/fragment pair in createProgram and also serves as its cache
     * key.
     */
    public enum ProgramType {
        ORIGIN_TEXTURE_PROGRAM,
        ORIGIN_TEXTURE_EXT_PROGRAM,
        YUV_PROGRAM,
        NV12_PROGRAM,
        MVP_TEXTURE_PROGRAM,
        MVP_TEXTURE_EXT_PROGRAM,
        FADE_BLEND_PROGRAM;
    }

    /**
     * Holds only programs whose build succeeded, because failed builds never reach bindAttributes.
     */
    private HashMap<ProgramType, ShaderProgram> programs = new HashMap<ProgramType, ShaderProgram>();

    public GLProgramManager() {
    }

    /**
     * On a miss, the new program is returned even if its build failed. Such an instance has
     * program id 0 and is not cached, so the next call tries to build it again.
     */
    public ShaderProgram getProgram(ProgramType type) {
        ShaderProgram program = programs.get(type);
        if (program == null) {
            return createProgram(type);
        }
        return program;
    }

    public void deInit() {
        Iterator<Map.Entry<ProgramType, ShaderProgram>> iter = programs.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<ProgramType, ShaderProgram> entry = iter.next();
            ShaderProgram program = entry.getValue();
            // Deletes each program's GL objects before the map is cleared.
            program.deInit();
        }
        programs.clear();
    }

    /**
     * The default branch returns a ShaderProgram that was never built and is not cached.
     */
    private ShaderProgram createProgram(ProgramType type) {
        ShaderProgram program = new ShaderProgram();
        switch (type) {
            case ORIGIN_TEXTURE_PROGRAM:
                // Plain 2D texture: the position is multiplied by uModelViewProjMatrix and the
                // sampled color is written out unchanged.
                if (program.buildProgram("precision mediump float;\nattribute vec4 aPosition;\nattribute vec2 aTextureCoordinate;\nvarying vec2 vTextureCoordinate;\nuniform mat4 uModelViewProjMatrix;\nvoid main() {\n   gl_Position = uModelViewProjMatrix * aPosition;\n   vTextureCoordinate = aTextureCoordinate;\n}\n",
                        "precision mediump float;\nvarying mediump vec2 vTextureCoordinate;\nuniform sampler2D uInputImageTexture;\nvoid main() {\n   vec4 textureColor = texture2D(uInputImageTexture, vTextureCoordinate);\n   gl_FragColor = textureColor;\n}\n")) {
                    bindAttributes(program, type);
                }
                break;
            case ORIGIN_TEXTURE_EXT_PROGRAM:
                //preprocess fragment shader first
                String fragmentShaderExt = GLShaders.toExternalOesShader("precision mediump float;\nvarying mediump vec2 vTextureCoordinate;\nuniform sampler2D uInputImageTexture;\nvoid main() {\n   vec4 textureColor = texture2D(uInputImageTexture, vTextureCoordinate);\n   gl_FragColor = textureColor;\n}\n");
                // Uses the same sources as ORIGIN_TEXTURE_PROGRAM, except that the fragment shader
                // is rewritten to sample an external OES texture through uInputImageTexture.
                if (program.buildProgram("precision mediump float;\nattribute vec4 aPosition;\nattribute vec2 aTextureCoordinate;\nvarying vec2 vTextureCoordinate;\nuniform mat4 uModelViewProjMatrix;\nvoid main() {\n   gl_Position = uModelViewProjMatrix * aPosition;\n   vTextureCoordinate = aTextureCoordinate;\n}\n", fragmentShaderExt)) {
                    bindAttributes(program, type);
                }
                break;
            case YUV_PROGRAM:
                // Three-plane YUV to RGB: Y, U and V each come from the red channel of their own
                // texture. U and V are centred by subtracting 0.5, and Y loses 0.0625 unless
                // uIsFullRange is 1, so a Y of 0.5 becomes 0.4375 in that case. The
                // uColorConversionMatrix supplied by the caller then maps the vector to RGB.
                if (program.buildProgram("precision mediump float;\nprecision mediump int;\nattribute vec4 aPosition;\nattribute vec2 aTextureCoordinate;\nvarying vec2 vTextureCoordinate;\nuniform mat4 uModelViewProjMatrix;\nvoid main() {\n   gl_Position = uModelViewProjMatrix * aPosition;\n   vTextureCoordinate = aTextureCoordinate;\n}\n",
                        "precision mediump float;\nprecision mediump int;\nvarying vec2 vTextureCoordinate;\nuniform sampler2D uInputTextureY;\nuniform sampler2D uInputTextureU;\nuniform sampler2D uInputTextureV;\nuniform int uIsFullRange;\nuniform mat3 uColorConversionMatrix; \nvoid main(void) {\n   vec3 rgb, yuv;\n   if (uIsFullRange == 1) {\n       yuv.x = texture2D(uInputTextureY, vTextureCoordinate).r;\n   } else {\n       yuv.x = texture2D(uInputTextureY, vTextureCoordinate).r - 0.0625;\n   }\n   yuv.y = texture2D(uInputTextureU, vTextureCoordinate).r - 0.5;\n   yuv.z = texture2D(uInputTextureV, vTextureCoordinate).r - 0.5;\n   rgb = uColorConversionMatrix * yuv;\n   gl_FragColor = vec4(rgb, 1.0);\n}\n")) {
                    bindAttributes(program, type);
                }
                break;
            case NV12_PROGRAM:
                // Two-plane variant: Y comes from one texture, and U and V come from the red and
                // alpha channels of uInputTextureUV, with the same offsets as YUV_PROGRAM. Unlike
                // YUV_PROGRAM, the output writes rgb in reversed order (z, y, x).
                if (program.buildProgram("precision mediump float;\nprecision mediump int;\nattribute vec4 aPosition;\nattribute vec2 aTextureCoordinate;\nvarying vec2 vTextureCoordinate;\nuniform mat4 uModelViewProjMatrix;\nvoid main() {\n   gl_Position = uModelViewProjMatrix * aPosition;\n   vTextureCoordinate = aTextureCoordinate;\n}\n",
                        "precision mediump float;   \nprecision mediump int;     \nvarying vec2 vTextureCoordinate;   \nuniform sampler2D uInputTextureY;  \nuniform sampler2D uInputTextureUV; \nuniform int uIsFullRange;\nuniform mat3 uColorConversionMatrix; \nvoid main(void) {\n   vec3 rgb, yuv; \n   if (uIsFullRange == 1) {\n       yuv.x = texture2D(uInputTextureY, vTextureCoordinate).r;\n   } else {\n       yuv.x = texture2D(uInputTextureY, vTextureCoordinate).r - 0.0625;\n   }\n   yuv.yz = texture2D(uInputTextureUV, vTextureCoordinate).ra - vec2(0.5, 0.5); \n   rgb = uColorConversionMatrix * yuv;\n   gl_FragColor = vec4(rgb.z, rgb.y, rgb.x, 1.0);  \n}\n")) {
                    bindAttributes(program, type);
                }
                break;
            case MVP_TEXTURE_PROGRAM:
                // aTextureCoordinate is a vec4 here and is multiplied by uTextureMatrix, keeping
                // xy, so the caller's matrix can crop, flip or rotate the sampling.
                if (program.buildProgram("precision mediump float;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoordinate;\nvarying vec2 vTextureCoordinate;\nuniform mat4 uModelViewProjMatrix;\nuniform mat4 uTextureMatrix;\nvoid main() {\n    gl_Position = uModelViewProjMatrix * aPosition;\n    vTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;\n}",
                        "precision mediump float;\nvarying mediump vec2 vTextureCoordinate;\nuniform sampler2D uInputImageTexture;\nvoid main() {\n   vec4 textureColor = texture2D(uInputImageTexture, vTextureCoordinate);\n   gl_FragColor = textureColor;\n}\n")) {
                    bindAttributes(program, type);
                }
                break;
            case MVP_TEXTURE_EXT_PROGRAM:
                //preprocess fragment shader first
                String fragmentShaderExt2 = GLShaders.toExternalOesShader("precision mediump float;\nvarying mediump vec2 vTextureCoordinate;\nuniform sampler2D uInputImageTexture;\nvoid main() {\n   vec4 textureColor = texture2D(uInputImageTexture, vTextureCoordinate);\n   gl_FragColor = textureColor;\n}\n");
                // Same as MVP_TEXTURE_PROGRAM, with the fragment shader switched to an external
                // OES sampler.
                if (program.buildProgram("precision mediump float;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoordinate;\nvarying vec2 vTextureCoordinate;\nuniform mat4 uModelViewProjMatrix;\nuniform mat4 uTextureMatrix;\nvoid main() {\n    gl_Position = uModelViewProjMatrix * aPosition;\n    vTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;\n}", fragmentShaderExt2)) {
                    bindAttributes(program, type);
                }
                break;
            case FADE_BLEND_PROGRAM:
                // No MVP matrix is applied, so positions pass straight through. The fragment
                // shader mixes the two textures by uTweenFactor: 0 gives only uInputImageTexture,
                // 1 gives only uInputImageTexture2, and 0.25 gives 75% of the first plus 25% of
                // the second.
                if (program.buildProgram("attribute vec4 aPosition;\nattribute vec4 aTextureCoordinate;\nvarying vec2 vTextureCoordinate;\nuniform mat4 uTextureMatrix;\nvoid main() {\n\tgl_Position = aPosition;\n\tvTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;\n}\n",
                        "precision mediump float; \nvarying mediump vec2 vTextureCoordinate; \nuniform float uTweenFactor; \nuniform sampler2D uInputImageTexture; \nuniform sampler2D uInputImageTexture2; \nvoid main() {\n   gl_FragColor = mix(texture2D(uInputImageTexture, vTextureCoordinate), texture2D(uInputImageTexture2, vTextureCoordinate), uTweenFactor);\n}\n")){
                    bindAttributes(program,type);
                }
                break;
            default:
                break;
        }

        return program;
    }

    /**
     * Binds aPosition to 0 and aTextureCoordinate to 1, the same values as
     * GLShaders.AttributeType, then caches the program. This is the only place where entries enter
     * the map.
     */
    private void bindAttributes(ShaderProgram program, ProgramType type) {
        program.bindAttribLocation("aPosition", 0);
        program.bindAttribLocation("aTextureCoordinate", 1);
        programs.put(type, program);
    }
}

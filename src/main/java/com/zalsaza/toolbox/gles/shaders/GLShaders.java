/*
 * Holds the shared shader attribute indices and turns a 2D-texture fragment shader into one that
 * samples an external OES texture.
 */
package com.zalsaza.toolbox.gles.shaders;

public class GLShaders {
    private static final String TAG = "GLShaders";

    public enum AttributeType {
        /**
         * Values 0 and 1 match the locations GLProgramManager binds for aPosition and
         * aTextureCoordinate.
         */
        ATTRIBUTE_POSITION(0),
        ATTRIBUTE_TEXTURECOORDINATE(1);

        private final int value;

        AttributeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Convert normal 2d Texture Shader to OES Texture Shader
     */
    public static String toExternalOesShader(String fragmentShader) {
        String shader = new String(fragmentShader);
        // Only this exact declaration text is replaced. The #extension line is prepended because
        // GLSL ES requires extension directives before any other code.
        shader = shader.replace("uniform sampler2D uInputImageTexture;", "uniform samplerExternalOES uInputImageTexture;");
        String header = "#extension GL_OES_EGL_image_external : require\n";
        shader = header + shader;
        return shader;
    }

}

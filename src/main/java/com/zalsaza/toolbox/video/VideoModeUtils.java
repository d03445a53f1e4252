package com.zalsaza.toolbox.video;

public class VideoModeUtils {
    private static final String TAG = VideoModeUtils.class.getSimpleName();

    // AspectFill is keep video's aspect ratio, fill the whole canvas, without black lines
    // but part of video may not be shown, especially on vertical and horizontal direction.
    // AspectFit is keep video's aspect ratio, fill the part of the canvas with the big video side.
    // ScaleToFill is fill with the whole canvas.
    public enum VideoMode {
        AspectFill,
        AspectFit,
        ScacleToFill,
    }

    public static class VideoRect {
        public VideoRect(int srcWidth, int srcHeight) {
            width = srcWidth;
            height = srcHeight;
        }
        public VideoRect() {
            width = 0;
            height = 0;
        }
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /**
     * Returns the rect where a frame of the source size is drawn on the canvas. With AspectFill, x
     * or y turns negative where the frame overflows. A null or unmatched mode returns the source
     * size at 0,0.
     */
    public static VideoRect computeLayout(int srcWidth, int srcHeight, int canvasWidth, int canvasHeight, VideoMode videoMode) {
        VideoRect out = new VideoRect(srcWidth, srcHeight);
        if (VideoMode.AspectFill == videoMode || VideoMode.AspectFit == videoMode) {
            // A zero srcWidth or srcHeight gives an infinite or NaN scale rather than throwing.
            float widthScale = ((float)canvasWidth / (float)srcWidth);
            float heightScale = ((float)canvasHeight / (float)srcHeight);
            float scale;
            if (VideoMode.AspectFit == videoMode) {
                // scale to fit, the border useful.
                scale = Math.min(widthScale, heightScale);
            } else {
                // scale to fill, the border not useful.
                scale = Math.max(widthScale, heightScale);
            }
            // Casting truncates, so a side can come out a pixel short. For example, 1280x720 into
            // 1080x1920 with AspectFit scales by 0.84375 to 1080x607 at y=656. With AspectFill it
            // scales by 2.667 to 3413x1920 at x=-1166.
            int nWidth = (int)(srcWidth * scale);
            int nHeight = (int)(srcHeight * scale);
            int marginLeft = (canvasWidth - nWidth)/2;
            int marginTop = (canvasHeight - nHeight)/2;
            out.x = marginLeft;
            out.y = marginTop;
            out.width = nWidth;
            out.height = nHeight;
        } else if (VideoMode.ScacleToFill == videoMode) {
            out.x = 0;
            out.y = 0;
            out.width = canvasWidth;
            out.height = canvasHeight;
        }
        return out;
    }
}

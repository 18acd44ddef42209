/*
 * Carries the crop screen's input: the recorded video plus ratio, crop mode, quality, GOP, frame
 * rate, resolution mode and codec. Build fills one instance field by field, and build hands that
 * instance out. The class is Serializable so it can travel as an Intent extra, which needs
 * MediaInfo to be Serializable as well.
 */
package cn.mivetia.yyny.component.fashion;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

// What the crop screen works on: the video and the output settings; travels in the Intent.
public class AlivcSvideoEditParam implements Serializable {

    /**
     * The fields are package-private, so only code in this package, such as the crop screen, reads
     * them directly.
     */
    MediaInfo mediaInfo;
    int ratio;
    VideoDisplayMode cropMode;
    VideoQuality videoQuality;
    int gop;
    int frameRate;
    int resolutionMode;
    VideoCodecs videoCodec;

    public static class Build {
        /**
         * Every setter writes into this single instance and build returns it without a copy. A
         * setter called after build therefore changes the object already handed out.
         */
        private final AlivcSvideoEditParam param = new AlivcSvideoEditParam();

        public Build setMediaInfo(MediaInfo mediaInfo) {
            param.mediaInfo = mediaInfo;
            return this;
        }

        public Build setRatio(int ratio) {
            param.ratio = ratio;
            return this;
        }

        public Build setCropMode(VideoDisplayMode cropMode) {
            param.cropMode = cropMode;
            return this;
        }

        public Build setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Build setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Build setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Build setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Build setVideoCodec(VideoCodecs videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public AlivcSvideoEditParam build() {
            return param;
        }
    }
}
